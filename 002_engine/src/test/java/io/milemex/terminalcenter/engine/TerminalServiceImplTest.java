/*
 * Runs one scenario against each store that stores() yields: a MongoTerminalOperations over an
 * in-memory MongoServer and a RedisTerminalOperations over the server at REDIS_URL. Both stores
 * are held to the same engine behaviour. Connections are opened once in connect and released in
 * disconnect, while stores() builds fresh operations for every run. The scenario opens two
 * terminals and checks the list and the two OPENED events. It then closes one terminal by its
 * remote endpoint, and finally closes an unknown endpoint, expecting neither a list change nor an
 * event.
 */
package io.milemex.terminalcenter.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.api.TerminalCloseRequest;
import io.milemex.terminalcenter.api.TerminalList;
import io.milemex.terminalcenter.api.TerminalListRequest;
import io.milemex.terminalcenter.api.TerminalOpenRequest;
import io.milemex.terminalcenter.impl.mongodb.MongoTerminalOperations;
import io.milemex.terminalcenter.impl.redis.RedisTerminalOperations;
import io.milemex.terminalcenter.spi.TerminalOperations;
import io.milemex.terminalcenter.spi.event.TerminalEvent;

import java.net.URI;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/** Runs the engine on each store: MongoDB (in-process stand-in) and the Redis at REDIS_URL. */
class TerminalServiceImplTest {
    /**
     * Random for each load of the class, so lists filtered by this tenant see only terminals this
     * class opened, even on a shared Redis.
     */
    private static final String TENANT = "tenant-" + UUID.randomUUID();
    private static MongoServer mongoServer;
    private static MongoClient mongoClient;
    private static LettuceConnectionFactory redis;

    @BeforeAll
    static void connect() {
        mongoServer = new MongoServer(new MemoryBackend());
        mongoClient = MongoClients.create(mongoServer.bindAndGetConnectionString());
        // Only the host and port of this URI are passed on to Lettuce; any other part of REDIS_URL
        // is not used.
        URI redisUri = URI.create(System.getenv().getOrDefault("REDIS_URL", "redis://localhost:6379"));
        redis = new LettuceConnectionFactory(redisUri.getHost(), redisUri.getPort());
        // Outside a Spring container the factory must be initialized by hand before it can hand
        // out connections.
        redis.afterPropertiesSet();
    }

    @AfterAll
    static void disconnect() {
        mongoClient.close();
        mongoServer.shutdownNow();
        redis.destroy();
    }

    /**
     * JUnit calls this for the parameter source; the Redis operations get a random cache region so
     * their keys cannot meet those of other runs on the same server.
     */
    static Stream<TerminalOperations> stores() {
        RedisTemplate<String, Terminal> template = new RedisTemplate<>();
        template.setConnectionFactory(redis);
        // Keys are written as plain strings; values keep the template's default serializer.
        template.setKeySerializer(RedisSerializer.string());
        template.afterPropertiesSet();
        RedisTerminalOperations redisOps = new RedisTerminalOperations(template);
        redisOps.cacheRegion("test-" + UUID.randomUUID() + "::");
        return Stream.of(new MongoTerminalOperations(new MongoTemplate(mongoClient, "terminals")), redisOps);
    }

    @ParameterizedTest
    @MethodSource("stores")
    void opensListsAndClosesTerminals(TerminalOperations store) throws InterruptedException {
        TerminalServiceImpl service = new TerminalServiceImpl(store);
        BlockingQueue<TerminalEvent> events = new LinkedBlockingQueue<>();
        // Events are collected in a thread-safe queue and read with timed polls, so the test also
        // works when the engine delivers them on another thread.
        service.setTerminalListener(events::add);

        service.terminalOpened(open("pc-1", "PC", "ws://pc-host:7001/session")
                .remoteState("ACTIVE").accessState("AUTHENTICATED").build());
        service.terminalOpened(open("phone-1", "IOS", "ws://phone-host:7002/session").build());
        // endpoints() sorts the list, so this check does not depend on the order a store returns
        // terminals in.
        assertEquals(List.of("ws://pc-host:7001/session", "ws://phone-host:7002/session"), endpoints(list(service)));
        Terminal pc = list(service).stream().filter(t -> "pc-1".equals(t.deviceId())).findFirst().orElseThrow();
        assertEquals(Terminal.RemoteState.ACTIVE, pc.remoteState());
        assertEquals(Terminal.AccessState.AUTHENTICATED, pc.accessState());
        assertEquals(2, list(service).totalCount());
        // Only the types of the two OPENED events are checked, not which terminal each one carries
        // or their order.
        assertEquals(TerminalEvent.Type.OPENED, events.poll(5, TimeUnit.SECONDS).type());
        assertEquals(TerminalEvent.Type.OPENED, events.poll(5, TimeUnit.SECONDS).type());

        service.terminalClosed(close("ws://pc-host:7001/session"));
        TerminalEvent closed = events.poll(5, TimeUnit.SECONDS);
        assertEquals(TerminalEvent.Type.CLOSED, closed.type());
        assertEquals("pc-1", closed.terminal().deviceId());
        assertEquals(List.of("ws://phone-host:7002/session"), endpoints(list(service)));

        // This endpoint was never opened; the test expects the remaining phone to stay and no
        // event to fire, which the 300 ms poll returning null confirms.
        service.terminalClosed(close("ws://unknown-host:7003/session"));
        assertEquals(1, list(service).totalCount());
        assertNull(events.poll(300, TimeUnit.MILLISECONDS));
    }

    /**
     * Returns the builder rather than a request, so a caller can add fields such as remoteState
     * before build().
     */
    private static TerminalOpenRequest.Builder open(String deviceId, String platform, String endpoint) {
        return TerminalOpenRequest.newBuilder().tenantId(TENANT).clientId("client-1").deviceId(deviceId)
                .devicePlatform(platform).remoteEndpoint(endpoint).accessEndpoint("gateway-1");
    }

    private static TerminalCloseRequest close(String endpoint) {
        return TerminalCloseRequest.newBuilder().tenantId(TENANT).clientId("client-1").remoteEndpoint(endpoint).build();
    }

    private static TerminalList list(TerminalServiceImpl service) {
        return service.terminalList(TerminalListRequest.newBuilder().tenantId(TENANT).clientIds("client-1").build());
    }

    /**
     * Sorting turns the list into a stable value to compare, e.g. pc-host before phone-host.
     */
    private static List<String> endpoints(TerminalList list) {
        return list.stream().map(Terminal::remoteEndpoint).sorted().toList();
    }
}
