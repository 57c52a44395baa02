/*
 * Handles a TerminalQuiesceTask in two ordered steps. First it posts a command message to the
 * terminal's session carrying the reset operation and the task's quiesce flag. Then it returns a
 * stream holding one DeviceQuiesceTask built from the same tenant, client and device ids and the
 * same flag.
 */
package io.milemex.terminalcenter.schdcenter;

import io.milemex.msgcenter.api.Message;
import io.milemex.schdcenter.spi.TaskStream;
import io.milemex.schdcenter.spi.TypedTaskHandler;
import io.milemex.sessioncenter.api.SessionPostRequest;
import io.milemex.sessioncenter.api.SessionService;
import io.milemex.usercenter.schdcenter.DeviceQuiesceTask;

import org.dayatang.utils.Assert;

public class TerminalQuiesceHandler extends TypedTaskHandler<TerminalQuiesceTask> {

	private static final String SYSTEM = "system";
	private static final String QUIESCE = "quiesce";
	private static final String RESET_QUIESCE = "reset_quiesce";
	private SessionService sessionService;

	public TerminalQuiesceHandler(SessionService sessionService) {
		super();
		Assert.notNull(sessionService, "sessionService must not be null.");
		this.sessionService = sessionService;
	}

	/**
	 * The session post runs before the follow-up stream is built, so if post throws, the exception
	 * propagates and no DeviceQuiesceTask is returned.
	 */
	@Override
	protected TaskStream doHandle(TerminalQuiesceTask task) {
		// 向终端发出可用性状态重置指令
		Message message = Message.cmdType().
			from(SYSTEM).
			to(task.clientId()).
			body("operation", RESET_QUIESCE).
			body(QUIESCE, task.quiesce()).
			build();
		
		// The session is located by the access and remote endpoints copied from the task; the
		// message itself is addressed by client id.
		SessionPostRequest request = SessionPostRequest.newBuilder().
			accessEndpoint(task.accessEndpoint()).
			remoteEndpoint(task.remoteEndpoint()).
			message(message).
			build();
		sessionService.post(request);

		// 向设备中心发出可用性标识重置指令
		return quiesceDevice(task);
	}
	
	private TaskStream quiesceDevice(TerminalQuiesceTask task) {
		// Only tenant, client, device and flag are carried over; devicePlatform and both endpoints
		// stay with the terminal step.
		return TaskStream.of(
			DeviceQuiesceTask.newBuilder().
				tenantId(task.tenantId()).
				clientId(task.clientId()).
				deviceId(task.deviceId()).
				quiesce(task.quiesce()).
				build()
		);
	}


}
