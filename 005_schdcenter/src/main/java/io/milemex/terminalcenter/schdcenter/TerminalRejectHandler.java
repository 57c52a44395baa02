/*
 * On a TerminalRejectTask, logs a warning with the remote endpoint. It then builds a kick command
 * addressed to the client, carrying device id, device platform and the kick operation. It asks the
 * session service to kick the session at the task's endpoints with that message as reason. As an
 * EndingHandler it returns nothing, so no follow-up task is produced.
 */
package io.milemex.terminalcenter.schdcenter;

import io.atworkcommons.logging.Loggers;
import io.milemex.msgcenter.api.Message;
import io.milemex.schdcenter.spi.EndingHandler;
import io.milemex.sessioncenter.api.SessionKickRequest;
import io.milemex.sessioncenter.api.SessionService;

import org.dayatang.utils.Assert;

public class TerminalRejectHandler extends EndingHandler<TerminalRejectTask> {

	private static final String SYSTEM = "system";
	private static final String DEVICE_ID = "device_id";
	private static final String DEVICE_PLATFORM = "device_platform";
	private static final String KICK = "kick";
	private SessionService sessionService;
	
	public TerminalRejectHandler(SessionService sessionService) {
		super();
		Assert.notNull(sessionService, "sessionService must not be null.");
		this.sessionService = sessionService;
	}
	
	@Override
	protected void endingHandle(TerminalRejectTask task) {
		Loggers.me().warn(getClass(), "kick session[{}].", task.remoteEndpoint());
		// 向设备发出会话踢出指令
		Message reason = Message.cmdType().
			from(SYSTEM).
			to(task.clientId()).
			body(DEVICE_ID, task.deviceId()).
			body(DEVICE_PLATFORM, task.devicePlatform()).
			body("operation", KICK).
			build();
		
		SessionKickRequest kickRequest = SessionKickRequest.newBuilder().
			accessEndpoint(task.accessEndpoint()).
			remoteEndpoint(task.remoteEndpoint()).
			reason(reason).
			build();
		// The task's tenantId and doCleanDevice are not read in this handler.
		sessionService.kick(kickRequest);
	}


}
