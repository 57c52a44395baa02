/*
 * Handles terminal open events by scheduling background work. First it submits a device clean task
 * for the opening terminal. Then it lists the terminals the terminal service returns for the same
 * tenant and client, and asks the configured access strategy which of them to reject, submitting
 * one reject task for each. Events of other types, and terminals with a blank tenant or client id,
 * are ignored. The strategy defaults to MOBILE_PC_ONE_EACH and can be swapped through the setter.
 */
package io.milemex.terminalcenter.spi.builtins;

import io.milemex.schdcenter.api.TaskService;
import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.api.TerminalListRequest;
import io.milemex.terminalcenter.api.TerminalService;
import io.milemex.terminalcenter.schdcenter.TerminalRejectTask;
import io.milemex.terminalcenter.spi.event.TerminalEvent;
import io.milemex.terminalcenter.spi.event.TerminalListener;
import io.milemex.usercenter.schdcenter.DeviceCleanTask;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.dayatang.utils.Assert;

/**
 * 终端接入控制，终端接入时按接入策略拒绝同一租户同一客户端下的其他在线终端
 */
public class TerminalAccessListener implements TerminalListener {
    private TaskService taskService;
    private TerminalService terminalService;
    /**
     * By default a PC terminal rejects other PC and PCWEB terminals, and any other terminal
     * rejects listed mobile ones. The setter refuses null, so this field is never null.
     */
    private TerminalAccessStrategy terminalAccessStrategy = TerminalAccessStrategy.MOBILE_PC_ONE_EACH;

    public TerminalAccessListener(TaskService taskService, TerminalService terminalService) {
        Assert.notNull(taskService, "taskService must not be null.");
        Assert.notNull(terminalService, "terminalService must not be null.");
        this.taskService = taskService;
        this.terminalService = terminalService;
    }

    /**
     * 终端接入时，提交设备清理任务，并对接入策略选出的在线终端提交拒绝任务
     *
     * @param event A terminal event.
     */
    @Override
    public void onEvent(TerminalEvent event) {

        if (event.type() != TerminalEvent.Type.OPENED) {
            return;
        }

        Terminal accessing = event.terminal();

        // The list request below is scoped by these two ids, so a terminal missing either one gets
        // neither the clean task nor any rejection.
        if (isUnknownTerminal(accessing)) {
            return;
        }

        // The clean task is queued before the strategy runs, so it is submitted even when nothing
        // ends up rejected.
        unbindDevice(event);

        TerminalListRequest terminalRequest = TerminalListRequest.newBuilder()
                .tenantId(accessing.tenantId())
                .clientIds(accessing.clientId())
                .build();
        List<Terminal> accessList = terminalService.terminalList(terminalRequest).terminals();

        // The list may include the opening terminal itself. Every strategy that filters drops
        // entries sharing its remote endpoint, so only ALL_REJECT can reject the new session.
        List<Terminal> rejectList = terminalAccessStrategy.reject(accessing, accessList);
        if (rejectList.isEmpty()) return;
        rejectList.forEach(it -> reject(accessing, it));
    }

    private void unbindDevice(TerminalEvent event) {
        taskService.submit(new DeviceCleanTask(
                event.terminal().tenantId(),
                event.terminal().clientId(),
                event.terminal().deviceId(),
                event.terminal().devicePlatform()
        ));
    }

    private boolean isUnknownTerminal(Terminal accessing) {
        return StringUtils.isBlank(accessing.tenantId())
                || StringUtils.isBlank(accessing.clientId());
    }

    private void reject(Terminal accessing, Terminal terminal) {
        // doCleanDevice is true only when the two device ids differ ignoring case. For example,
        // "abc" rejecting an old "ABC" session sends false, so the same device is not asked to
        // clean itself.
        TerminalRejectTask task = TerminalRejectTask.newBuilder()
                .tenantId(terminal.tenantId())
                .clientId(terminal.clientId())
                .deviceId(terminal.deviceId())
                .devicePlatform(terminal.devicePlatform())
                .remoteEndpoint(terminal.remoteEndpoint())
                .accessEndpoint(terminal.accessEndpoint())
                .doCleanDevice(!StringUtils.equalsIgnoreCase(accessing.deviceId(), terminal.deviceId()))
                .build();
        taskService.submit(task);
    }

    public void setTerminalAccessStrategy(TerminalAccessStrategy terminalAccessStrategy) {
        Assert.notNull(terminalAccessStrategy, "terminalAccessStrategy must not be null.");
        this.terminalAccessStrategy = terminalAccessStrategy;
    }
}
