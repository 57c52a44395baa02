/*
 * Keeps mobile terminals quiet while a PC terminal of the same tenant and client is connected. For
 * each event with known tenant and client ids, it submits per-terminal quiesce tasks first, then
 * device-level ones. A PC opening quiesces the listed mobile terminals, a mobile terminal opening
 * quiesces itself if a PC is listed, and a PC closing lifts quiescence from the listed mobile
 * terminals. All effects go through the task service; no state is kept between events.
 */
package io.milemex.terminalcenter.spi.builtins;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import io.milemex.schdcenter.api.TaskService;
import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.api.TerminalListRequest;
import io.milemex.terminalcenter.api.TerminalService;
import io.milemex.terminalcenter.schdcenter.TerminalQuiesceTask;
import io.milemex.terminalcenter.spi.event.TerminalEvent;
import io.milemex.terminalcenter.spi.event.TerminalListener;
import io.milemex.usercenter.schdcenter.DeviceQuiesceTask;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.dayatang.utils.Assert;

public class TerminalQuiesceListener implements TerminalListener {
    private TaskService taskService;
    private TerminalService terminalService;
    /**
     * Platforms are upper-cased before lookup, so these entries must stay upper case.
     */
    private static final List<String> PC = ImmutableList.of("PC", "PCWEB");
    private static final List<String> MOBILE = ImmutableList.of("IOS", "ANDROID", "WINPHONE");

    public TerminalQuiesceListener(TaskService taskService, TerminalService terminalService) {
        Assert.notNull(taskService, "taskService must not be null.");
        Assert.notNull(terminalService, "terminalService must not be null.");
        this.taskService = taskService;
        this.terminalService = terminalService;
    }

    @Override
    public void onEvent(TerminalEvent event) {

        Terminal accessing = event.terminal();

        if (isUnknownTerminal(accessing)) {
            return;
        }

        doTerminalQuiesceOps(event);

        doDeviceQuiesceOps(event);
    }

    private void doDeviceQuiesceOps(TerminalEvent event) {
        // Device tasks go out only for PC terminals, and only on OPENED or CLOSED; other event
        // types submit none here.
        if (isPc(event.terminal()) && event.type() == TerminalEvent.Type.CLOSED) {
            unQuiesceDevice(event.terminal());
        }
        if (isPc(event.terminal()) && event.type() == TerminalEvent.Type.OPENED) {
            quiesceDevice(event.terminal());
        }
    }

    private void doTerminalQuiesceOps(TerminalEvent event) {
        Terminal accessing = event.terminal();
        // Any type other than CLOSED falls through and is treated as an open.
        if (event.type() == TerminalEvent.Type.CLOSED) {
            doTerminalClose(accessing);
            return;
        }
        // Both lists leave out the accessing device id, so a PC's own other sessions on the same
        // device are never counted or quiesced.
        TerminalDto dto = filterTerminals(accessing);
        if(isPc(accessing)) {
            dto.mobileTerminals.forEach(this::quiesceTerminal);
            return;
        }
        // Only a mobile, or otherwise non-PC, terminal reaches here. It quiesces itself when any
        // PC of another device is listed; PCs never quiesce each other.
        if(isPcOnline(dto)) {
            quiesceTerminal(accessing);
        }
    }

    private void doTerminalClose(Terminal terminal) {
        // Closing a non-PC terminal submits nothing. Closing a PC un-quiesces all listed mobile
        // terminals, even if another PC is still listed.
        if(!isPc(terminal)) return;
        filterTerminals(terminal).mobileTerminals.forEach(this::unQuiesceTerminal);
    }

    private void quiesceDevice(Terminal accessing) {
        doDeviceQuiesceTask(accessing, true);
    }

    private void unQuiesceDevice(Terminal accessing) {
        doDeviceQuiesceTask(accessing, false);
    }

    /**
     * The task carries only tenant, client, a new ArrayList copy of the mobile platforms and the
     * flag, with no device id. So it addresses the client's mobile platforms as a whole, not the
     * triggering PC device.
     */
    private void doDeviceQuiesceTask(Terminal terminal, boolean quiesce) {
        DeviceQuiesceTask task = DeviceQuiesceTask.newBuilder()
                .tenantId(terminal.tenantId())
                .clientId(terminal.clientId())
                .devicePlatforms(Lists.newArrayList(MOBILE))
                .quiesce(quiesce)
                .build();
        taskService.submit(task);
    }

    private void quiesceTerminal(Terminal terminal) {
        doTerminalQuiesceTask(terminal, true);
    }

    private void unQuiesceTerminal(Terminal terminal) {
        doTerminalQuiesceTask(terminal, false);
    }

    private void doTerminalQuiesceTask(Terminal terminal, boolean quiesce) {
        TerminalQuiesceTask task = TerminalQuiesceTask.newBuilder().tenantId(terminal.tenantId())
                .clientId(terminal.clientId())
                .deviceId(terminal.deviceId())
                .devicePlatform(terminal.devicePlatform())
                .remoteEndpoint(terminal.remoteEndpoint())
                .accessEndpoint(terminal.accessEndpoint())
                .quiesce(quiesce)
                .build();
        taskService.submit(task);
    }

    private List<Terminal> terminalList(Terminal terminal) {
        TerminalListRequest terminalRequest = TerminalListRequest.newBuilder()
                .tenantId(terminal.tenantId())
                .clientIds(terminal.clientId())
                .build();
        return terminalService.terminalList(terminalRequest).terminals();
    }

    /**
     * Splits the listed terminals by upper-cased platform into mobile and PC, after dropping those
     * whose device id equals the given one ignoring case. For example, platforms "android" and
     * "pcweb" go to mobile and PC, while null or unknown platforms land in neither list.
     */
    private TerminalDto filterTerminals(Terminal terminal) {
        List<Terminal> terminals = terminalList(terminal);
        List<Terminal> mobileTerminals = terminals.stream()
                .filter(it -> !StringUtils.equalsIgnoreCase(terminal.deviceId(), it.deviceId()))
                .filter(it -> MOBILE.contains(StringUtils.upperCase(it.devicePlatform())))
                .collect(Collectors.toList());
        List<Terminal> pcTerminals = terminals.stream()
                .filter(it -> !StringUtils.equalsIgnoreCase(terminal.deviceId(), it.deviceId()))
                .filter(it -> PC.contains(StringUtils.upperCase(it.devicePlatform())))
                .collect(Collectors.toList());
        return new TerminalDto(mobileTerminals, pcTerminals);
    }

    private boolean isUnknownTerminal(Terminal accessing) {
        return StringUtils.isBlank(accessing.tenantId())
                || StringUtils.isBlank(accessing.clientId());
    }

    private boolean isPc(Terminal terminal) {
        return PC.contains(StringUtils.upperCase(terminal.devicePlatform()));
    }

    private boolean isPcOnline(TerminalDto dto) {
        return !dto.pcTerminals.isEmpty();
    }

    /**
     * Holds the two lists built by filterTerminals. The package-visible fields are read directly
     * by the listener.
     */
    public static class TerminalDto {
        List<Terminal> mobileTerminals;
        List<Terminal> pcTerminals;

        public TerminalDto(List<Terminal> mobileTerminals, List<Terminal> pcTerminals) {
            this.mobileTerminals = mobileTerminals;
            this.pcTerminals = pcTerminals;
        }
    }
}
