/*
 * Drives TerminalRejectHandler and TerminalQuiesceHandler through a LocalTaskService. It uses a
 * SessionService that only records post and kick requests, plus an extra typed handler that
 * records any DeviceQuiesceTask it receives. Each test submits one task and reads the recorded
 * lists right after submit, so it relies on the handlers having run by then. A reject task is
 * expected to give one kick whose reason is a kick command for the device. A quiesce task is
 * expected to post a reset_quiesce command and pass a DeviceQuiesceTask for the same device on to
 * the task service.
 */
package io.milemex.terminalcenter.schdcenter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.milemex.schdcenter.api.TaskService;
import io.milemex.schdcenter.spi.LocalTaskService;
import io.milemex.schdcenter.spi.TaskStream;
import io.milemex.schdcenter.spi.TypedTaskHandler;
import io.milemex.sessioncenter.api.SessionKickRequest;
import io.milemex.sessioncenter.api.SessionPostRequest;
import io.milemex.sessioncenter.api.SessionService;
import io.milemex.usercenter.schdcenter.DeviceQuiesceTask;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The handlers run through the scheduling center's stand-in, as the terminal center joins them. */
class TerminalTaskHandlersTest {
    /**
     * Instance fields, and JUnit builds a new instance per test, so each test starts with empty
     * recordings.
     */
    private final List<SessionPostRequest> posts = new ArrayList<>();
    private final List<SessionKickRequest> kicks = new ArrayList<>();
    private final List<DeviceQuiesceTask> deviceTasks = new ArrayList<>();
    private final SessionService sessionService = new SessionService() {
        @Override
        public void post(SessionPostRequest request) {
            posts.add(request);
        }

        @Override
        public void kick(SessionKickRequest request) {
            kicks.add(request);
        }
    };
    private final TaskService taskService = new LocalTaskService(List.of(
            new TerminalRejectHandler(sessionService),
            new TerminalQuiesceHandler(sessionService),
            new TypedTaskHandler<DeviceQuiesceTask>() {
                @Override
                protected TaskStream doHandle(DeviceQuiesceTask task) {
                    deviceTasks.add(task);
                    return TaskStream.of();
                }
            }));

    @Test
    void aRejectTaskKicksItsRemoteEndpoint() {
        taskService.submit(TerminalRejectTask.newBuilder().tenantId("tenant-1").clientId("client-1")
                .deviceId("phone-1").devicePlatform("IOS").remoteEndpoint("ws://host-a:7001/session")
                .accessEndpoint("gateway-1").doCleanDevice(true).build());

        assertEquals(1, kicks.size());
        SessionKickRequest kick = kicks.get(0);
        assertEquals("ws://host-a:7001/session", kick.remoteEndpoint());
        assertEquals("gateway-1", kick.accessEndpoint());
        // The whole string form of the reason is compared, so the sender, the receiver and the key
        // names and order of the body are all pinned; doCleanDevice does not show up in it.
        assertEquals("cmd{from=system, to=client-1, body={device_id=phone-1, device_platform=IOS, operation=kick}}",
                kick.reason().toString());
        // A reject must neither post a message nor lead to a device task.
        assertTrue(posts.isEmpty() && deviceTasks.isEmpty());
    }

    @Test
    void aQuiesceTaskPostsTheResetCommandThenSubmitsTheDeviceTask() {
        taskService.submit(TerminalQuiesceTask.newBuilder().tenantId("tenant-1").clientId("client-1")
                .deviceId("phone-1").devicePlatform("IOS").remoteEndpoint("ws://host-a:7001/session")
                .accessEndpoint("gateway-1").quiesce(true).build());

        assertEquals(1, posts.size());
        SessionPostRequest post = posts.get(0);
        assertEquals("ws://host-a:7001/session", post.remoteEndpoint());
        assertEquals("gateway-1", post.accessEndpoint());
        assertEquals("cmd{from=system, to=client-1, body={operation=reset_quiesce, quiesce=true}}",
                post.message().toString());
        // The follow-up names the device by id and leaves devicePlatforms unset, unlike the
        // platform-wide form that TerminalListenersTest expects.
        assertEquals("[DeviceQuiesceTask[clientId=client-1,deviceId=phone-1,devicePlatforms=<null>,quiesce=true,tenantId=tenant-1]]",
                deviceTasks.toString());
        assertTrue(kicks.isEmpty());
    }
}
