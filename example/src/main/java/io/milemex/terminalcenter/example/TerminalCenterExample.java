/*
 * Builds a whole terminal center around one store and walks it through a short session. main picks
 * MongoDB when the URI scheme is mongodb and treats any other URI as a Redis host and port; either
 * client is closed once run returns. run routes the engine's events to a TerminalListenerStream of
 * the access and quiesce listeners. Their tasks go to a LocalTaskService whose reject and quiesce
 * handlers call a logging SessionService. Every open and close then waits in awaitEvent for the
 * callback to release a permit.
 */
package io.milemex.terminalcenter.example;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import io.milemex.schdcenter.api.TaskService;
import io.milemex.schdcenter.spi.LocalTaskService;
import io.milemex.sessioncenter.api.LoggingSessionService;
import io.milemex.sessioncenter.api.SessionService;
import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.api.TerminalCloseRequest;
import io.milemex.terminalcenter.api.TerminalList;
import io.milemex.terminalcenter.api.TerminalListRequest;
import io.milemex.terminalcenter.api.TerminalOpenRequest;
import io.milemex.terminalcenter.engine.TerminalServiceImpl;
import io.milemex.terminalcenter.impl.mongodb.MongoTerminalOperations;
import io.milemex.terminalcenter.impl.redis.RedisTerminalOperations;
import io.milemex.terminalcenter.schdcenter.TerminalQuiesceHandler;
import io.milemex.terminalcenter.schdcenter.TerminalRejectHandler;
import io.milemex.terminalcenter.spi.TerminalOperations;
import io.milemex.terminalcenter.spi.builtins.TerminalAccessListener;
import io.milemex.terminalcenter.spi.builtins.TerminalQuiesceListener;
import io.milemex.terminalcenter.spi.event.TerminalListenerStream;

import java.net.URI;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * Wires the terminal center on a store given as redis://host:port (the default, localhost:6379)
 * or mongodb://host:port/database, then opens, lists and closes terminals of one tenant and client.
 */
public final class TerminalCenterExample {
    private static final String TENANT = "tenant-1", CLIENT = "client-1";
    /** One permit for each event that the listeners have handled. */
    private static final Semaphore HANDLED = new Semaphore(0);

    public static void main(String[] args) {
        // With no argument the example uses Redis on localhost port 6379.
        URI store = URI.create(args.length > 0 ? args[0] : "redis://localhost:6379");
        if ("mongodb".equals(store.getScheme())) {
            try (MongoClient client = MongoClients.create(store.toString())) {
                run(new MongoTerminalOperations(new MongoTemplate(client, store.getPath().substring(1))));
            }
            return;
        }
        // Any scheme other than mongodb lands here, and only the host and port are used.
        LettuceConnectionFactory factory = new LettuceConnectionFactory(store.getHost(), store.getPort());
        factory.afterPropertiesSet();
        try {
            RedisTemplate<String, Terminal> template = new RedisTemplate<>();
            template.setConnectionFactory(factory);
            template.setKeySerializer(RedisSerializer.string());
            template.afterPropertiesSet();
            run(new RedisTerminalOperations(template));
        } finally {
            factory.destroy();
        }
    }

    private static void run(TerminalOperations store) {
        TerminalServiceImpl terminalService = new TerminalServiceImpl(store);
        SessionService sessionService = new LoggingSessionService();
        TaskService taskService = new LocalTaskService(List.of(
                new TerminalRejectHandler(sessionService), new TerminalQuiesceHandler(sessionService)));
        TerminalListenerStream listeners = new TerminalListenerStream(List.of(
                new TerminalAccessListener(taskService, terminalService),
                new TerminalQuiesceListener(taskService, terminalService)));
        // The permit is released only after the listeners return, so a waiting open or close goes
        // on only once its event has been handled.
        terminalService.setTerminalListener(event -> {
            listeners.onEvent(event);
            HANDLED.release();
        });

        // Each open waits for its event before the next, so the tasks from one opening are handled
        // before the next terminal arrives.
        open(terminalService, "phone-1", "IOS", "ws://phone-1.example:7001/session");
        open(terminalService, "desk-1", "PC", "ws://desk-1.example:7002/session");
        open(terminalService, "tablet-1", "ANDROID", "ws://tablet-1.example:7003/session");
        print(terminalService);

        // Closing the PC terminal is the only close before the second listing, which should then
        // show the two mobile terminals still open.
        close(terminalService, "ws://desk-1.example:7002/session");
        print(terminalService);

        // Leave the store as it was found.
        terminalService.terminalList(listRequest()).forEach(it -> close(terminalService, it.remoteEndpoint()));
    }

    private static void open(TerminalServiceImpl terminalService, String deviceId, String platform, String endpoint) {
        System.out.println("> open " + platform + " terminal " + endpoint + " on device " + deviceId);
        terminalService.terminalOpened(TerminalOpenRequest.newBuilder().tenantId(TENANT).clientId(CLIENT)
                .deviceId(deviceId).devicePlatform(platform).remoteEndpoint(endpoint)
                .accessEndpoint("gateway-1").build());
        // One permit is awaited per request, matching the one event the engine is expected to fire
        // for it.
        awaitEvent();
    }

    private static void close(TerminalServiceImpl terminalService, String endpoint) {
        System.out.println("> close terminal " + endpoint);
        terminalService.terminalClosed(TerminalCloseRequest.newBuilder().tenantId(TENANT).clientId(CLIENT)
                .remoteEndpoint(endpoint).build());
        awaitEvent();
    }

    private static void print(TerminalServiceImpl terminalService) {
        // totalCount from the list is printed as the header count, and each terminal is printed on
        // its own line below it.
        TerminalList list = terminalService.terminalList(listRequest());
        System.out.println("> " + list.totalCount() + " terminals of " + TENANT + "/" + CLIENT + ":");
        list.forEach(it -> System.out.println("    " + it.devicePlatform() + " " + it.remoteEndpoint()
                + " on device " + it.deviceId()));
    }

    private static TerminalListRequest listRequest() {
        return TerminalListRequest.newBuilder().tenantId(TENANT).clientIds(CLIENT).build();
    }

    /** The engine fires each event asynchronously: wait until the listeners have handled it. */
    private static void awaitEvent() {
        try {
            // A timeout only prints a note and returns; a permit that arrives late is then taken
            // by the next wait instead.
            if (!HANDLED.tryAcquire(10, TimeUnit.SECONDS)) {
                System.out.println("> no event handled within 10 seconds");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared, so code further up can still see
            // the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
