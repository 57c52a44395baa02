/*
 * Exercises RedisTerminalOperations against a live Redis found through REDIS_URL. One connection
 * factory and one template are shared by the whole class. Each test instance gets its own random
 * cache region, and cleanRegion deletes every key that starts with it. The tests expect the same
 * terminal stored twice to be listed twice, yet dropped in full by one remove. They also expect a
 * change of region to hide what was stored under the old one.
 */
package io.milemex.terminalcenter.impl.redis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.spi.QTerminal;
import io.milemex.terminalcenter.spi.QTerminalAddress;

import java.net.URI;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/** Runs against the Redis server at REDIS_URL (default redis://localhost:6379). */
class RedisTerminalOperationsTest {
    private static LettuceConnectionFactory factory;
    private static RedisTemplate<String, Terminal> template;
    /**
     * JUnit makes a new instance per test, so each test gets its own region, e.g. test-<uuid>::.
     */
    private final String region = "test-" + UUID.randomUUID() + "::";
    private RedisTerminalOperations store;

    @BeforeAll
    static void connect() {
        URI uri = URI.create(System.getenv().getOrDefault("REDIS_URL", "redis://localhost:6379"));
        factory = new LettuceConnectionFactory(uri.getHost(), uri.getPort());
        factory.afterPropertiesSet();
        template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        // String keys make the region + "*" pattern in cleanRegion match the stored keys as text.
        template.setKeySerializer(RedisSerializer.string());
        template.afterPropertiesSet();
    }

    @AfterAll
    static void disconnect() {
        factory.destroy();
    }

    @BeforeEach
    void newRegion() {
        store = new RedisTerminalOperations(template);
        store.cacheRegion(region);
    }

    @AfterEach
    void cleanRegion() {
        // The pattern also covers region + "next::" used by the region-change test, since that
        // name starts with region, so those keys are deleted too.
        template.delete(template.keys(region + "*"));
    }

    @Test
    void aTerminalStoredTwiceIsRemovedInOneClose() {
        Terminal terminal = terminal("ws://host-a:7001/session");
        store.store(terminal);
        // Storing the same terminal again is expected to add a second entry rather than overwrite,
        // hence three listed.
        store.store(terminal);
        store.store(terminal("ws://host-b:7002/session"));
        assertEquals(3, list().size());

        // One remove returns the terminal and drops both copies; the second remove below then
        // finds nothing.
        assertEquals(terminal, store.remove(address("ws://host-a:7001/session")).get());
        assertEquals(List.of(terminal("ws://host-b:7002/session")), list());
        assertTrue(store.remove(address("ws://host-a:7001/session")).isEmpty());
    }

    @Test
    void listNoLongerSeesTheOldRegionAfterItChanges() {
        store.store(terminal("ws://host-a:7001/session"));

        // After the switch only the new region is listed, so the host-a terminal is gone from the
        // list and only host-b appears.
        store.cacheRegion(region + "next::");
        assertTrue(list().isEmpty());
        store.store(terminal("ws://host-b:7002/session"));
        assertEquals(List.of(terminal("ws://host-b:7002/session")), list());
    }

    private static Terminal terminal(String endpoint) {
        return Terminal.newBuilder().tenantId("tenant-1").clientId("client-1").deviceId("phone-1")
                .devicePlatform("IOS").remoteEndpoint(endpoint).accessEndpoint("gateway-1").build();
    }

    private static QTerminalAddress address(String endpoint) {
        return QTerminalAddress.newBuilder().tenantId("tenant-1").clientId("client-1").terminalAddress(endpoint).build();
    }

    private List<Terminal> list() {
        return store.list(QTerminal.newBuilder().tenantId("tenant-1").clientIds("client-1").build());
    }
}
