/*
 * Exercises the built-in TerminalAccessListener and TerminalQuiesceListener, and
 * TerminalAccessStrategy, over a TerminalServiceImpl on an in-memory MongoDB. Terminals are opened
 * through the engine so the listeners can look up what is online. Events are then handed straight
 * to a listener, and the tasks it submits are caught in a list through submitted::add. The engine
 * is given no listener here, so only the events passed by hand reach the listeners. Tasks are
 * compared by their toString form, which pins every field and their order.
 */
package io.milemex.terminalcenter.spi.builtins;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import io.milemex.schdcenter.api.Task;
import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.api.TerminalCloseRequest;
import io.milemex.terminalcenter.api.TerminalOpenRequest;
import io.milemex.terminalcenter.engine.TerminalServiceImpl;
import io.milemex.terminalcenter.impl.mongodb.MongoTerminalOperations;
import io.milemex.terminalcenter.schdcenter.TerminalQuiesceTask;
import io.milemex.terminalcenter.schdcenter.TerminalRejectTask;
import io.milemex.terminalcenter.spi.event.TerminalEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

/** The built-in listeners over the engine and the MongoDB store (in-process stand-in). */
class TerminalListenersTest {
    /**
     * The expected platform-wide quiesce task: deviceId is unset, the three mobile platforms are
     * listed, and %s takes the quiesce flag.
     */
    private static final String QUIESCE_MOBILES = "DeviceQuiesceTask[clientId=client-1,deviceId=<null>,"
            + "devicePlatforms=[IOS, ANDROID, WINPHONE],quiesce=%s,tenantId=tenant-1]";
    private static MongoServer server;
    private static MongoClient client;
    /**
     * A new list per test instance, so each test sees only its own tasks.
     */
    private final List<Task> submitted = new ArrayList<>();
    private TerminalServiceImpl terminalService;

    @BeforeAll
    static void start() {
        server = new MongoServer(new MemoryBackend());
        client = MongoClients.create(server.bindAndGetConnectionString());
    }

    @AfterAll
    static void stop() {
        client.close();
        server.shutdownNow();
    }

    @BeforeEach
    void newStore() {
        // A random database per test keeps terminals opened by earlier tests out of the lookups.
        terminalService = new TerminalServiceImpl(
                new MongoTerminalOperations(new MongoTemplate(client, "db-" + UUID.randomUUID())));
    }

    @Test
    void anOpeningCleansItsDeviceAndRejectsTheOtherMobiles() {
        Terminal oldPhone = open("phone-1", "IOS", "ws://phone-old:7001/session");
        open("tablet-1", "ANDROID", "ws://tablet:7002/session");
        open("pc-1", "PC", "ws://pc:7003/session");
        // phone-1 reopens at another host, so the old and new phone terminals, the tablet and the
        // PC are all stored.
        Terminal newPhone = open("phone-1", "IOS", "ws://phone-new:7000/session");
        TerminalAccessListener listener = new TerminalAccessListener(submitted::add, terminalService);

        // The expected first task cleans the opening terminal's own device; the tasks after it are
        // rejects.
        listener.onEvent(TerminalEvent.of(TerminalEvent.Type.OPENED, newPhone));

        assertEquals("DeviceCleanTask[clientId=client-1,deviceId=phone-1,devicePlatform=IOS,tenantId=tenant-1]",
                submitted.get(0).toString());
        // skip(1) drops the clean task and casts the rest to reject tasks, mapped from endpoint to
        // doCleanDevice; a repeated endpoint would make toMap throw.
        Map<String, Boolean> rejected = submitted.stream().skip(1).map(TerminalRejectTask.class::cast)
                .collect(Collectors.toMap(TerminalRejectTask::remoteEndpoint, TerminalRejectTask::doCleanDevice));
        // Only the old phone on the same device (without cleaning) and the tablet on another
        // device (with cleaning) are expected to be rejected; the PC and the new phone are not.
        assertEquals(Map.of(oldPhone.remoteEndpoint(), false, "ws://tablet:7002/session", true), rejected);
    }

    @Test
    void accessIgnoresClosingsAndTerminalsWithoutTenantOrClient() {
        Terminal phone = open("phone-1", "IOS", "ws://phone:7001/session");
        open("phone-2", "IOS", "ws://phone-2:7002/session");
        TerminalAccessListener listener = new TerminalAccessListener(submitted::add, terminalService);

        listener.onEvent(TerminalEvent.of(TerminalEvent.Type.CLOSED, phone));
        // A tenant of one space, like the missing client in the next event, must lead to no task;
        // the CLOSED event before it must not either.
        listener.onEvent(TerminalEvent.of(TerminalEvent.Type.OPENED,
                Terminal.newBuilder().tenantId(" ").clientId("client-1").remoteEndpoint("ws://x:1/s").build()));
        listener.onEvent(TerminalEvent.of(TerminalEvent.Type.OPENED,
                Terminal.newBuilder().tenantId("tenant-1").remoteEndpoint("ws://x:1/s").build()));

        assertTrue(submitted.isEmpty());
    }

    @Test
    void eachStrategyPicksItsTerminals() {
        Terminal phone = terminal("phone-1", "IOS", "ws://phone:7000/session");
        // Lowercase "ios" is there to show that strategies compare platforms without regard to
        // case.
        Terminal samePlatform = terminal("phone-2", "ios", "ws://phone-2:7001/session");
        Terminal tablet = terminal("tablet-1", "ANDROID", "ws://tablet:7002/session");
        Terminal pc = terminal("pc-1", "PC", "ws://pc:7003/session");
        Terminal web = terminal("web-1", "pcweb", "ws://web:7004/session");
        List<Terminal> online = List.of(phone, samePlatform, tablet, pc, web);

        assertEquals(List.of(), TerminalAccessStrategy.ALL_PERMIT.reject(phone, online));
        // The opening terminal comes first and then every online one, so phone appears twice
        // because it is also in the online list.
        assertEquals(List.of(phone, phone, samePlatform, tablet, pc, web), TerminalAccessStrategy.ALL_REJECT.reject(phone, online));
        // Everything online except the opening terminal itself.
        assertEquals(List.of(samePlatform, tablet, pc, web), TerminalAccessStrategy.AT_MOST_ONE.reject(phone, online));
        // Only the other terminal on the same platform: "ios" counts as IOS, and ANDROID, PC and
        // pcweb are kept.
        assertEquals(List.of(samePlatform), TerminalAccessStrategy.ONE_PLATFORM_ONE_EACH.reject(phone, online));
        // IOS and ANDROID count as one mobile group, so both other mobiles are rejected while the
        // PC and pcweb stay.
        assertEquals(List.of(samePlatform, tablet), TerminalAccessStrategy.MOBILE_PC_ONE_EACH.reject(phone, online));
        // For a PC, pcweb counts in the same group, so only web is rejected and the mobiles stay.
        assertEquals(List.of(web), TerminalAccessStrategy.MOBILE_PC_ONE_EACH.reject(pc, online));
    }

    @Test
    void mobilesOnOtherDevicesStayQuiescedWhileAPcIsOnline() {
        open("phone-1", "IOS", "ws://phone:7001/session");
        // Device pc-1 carries an ANDROID terminal and then the PC, so the listener sees a mobile
        // on the PC's own device.
        open("pc-1", "ANDROID", "ws://tablet-on-pc:7002/session");
        Terminal pc = open("pc-1", "PC", "ws://pc:7003/session");
        TerminalQuiesceListener listener = new TerminalQuiesceListener(submitted::add, terminalService);

        listener.onEvent(TerminalEvent.of(TerminalEvent.Type.OPENED, pc));
        // Opening the PC quiesces the phone on another device, then submits the platform-wide task
        // with true; the ANDROID terminal on pc-1 is left alone.
        assertEquals(List.of("ws://phone:7001/session quiesce=true", QUIESCE_MOBILES.formatted(true)), summary());

        submitted.clear();
        // A mobile opened while the PC is online is quiesced alone, with no second platform-wide
        // task.
        listener.onEvent(TerminalEvent.of(TerminalEvent.Type.OPENED, open("phone-2", "WINPHONE", "ws://phone-2:7004/session")));
        assertEquals(List.of("ws://phone-2:7004/session quiesce=true"), summary());

        submitted.clear();
        // The PC must be gone from the store before its CLOSED event is handled, so the listener
        // no longer finds a PC online.
        terminalService.terminalClosed(TerminalCloseRequest.newBuilder().tenantId("tenant-1").clientId("client-1")
                .remoteEndpoint(pc.remoteEndpoint()).build());
        listener.onEvent(TerminalEvent.of(TerminalEvent.Type.CLOSED, pc));
        // The expected order is each quiesced mobile on another device released first, then the
        // platform-wide task with false.
        assertEquals(List.of("ws://phone:7001/session quiesce=false", "ws://phone-2:7004/session quiesce=false",
                QUIESCE_MOBILES.formatted(false)), summary());
    }

    private List<String> summary() {
        return submitted.stream().map(task -> task instanceof TerminalQuiesceTask quiesce
                ? quiesce.remoteEndpoint() + " quiesce=" + quiesce.quiesce() : task.toString()).toList();
    }

    private Terminal open(String deviceId, String platform, String endpoint) {
        terminalService.terminalOpened(TerminalOpenRequest.newBuilder().tenantId("tenant-1").clientId("client-1")
                .deviceId(deviceId).devicePlatform(platform).remoteEndpoint(endpoint).accessEndpoint("gateway-1").build());
        // Builds the Terminal from the same values instead of reading it back from the store;
        // callers use it as an event payload.
        return terminal(deviceId, platform, endpoint);
    }

    private static Terminal terminal(String deviceId, String platform, String endpoint) {
        return Terminal.newBuilder().tenantId("tenant-1").clientId("client-1").deviceId(deviceId)
                .devicePlatform(platform).remoteEndpoint(endpoint).accessEndpoint("gateway-1").build();
    }
}
