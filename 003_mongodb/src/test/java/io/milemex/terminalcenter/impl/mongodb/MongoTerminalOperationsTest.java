/*
 * Exercises MongoTerminalOperations directly on an in-memory MongoServer that is started once for
 * the class. Before each test it switches to a new, randomly named database, so stored terminals
 * never carry over between tests. The tests pin the address rule: a terminal is matched by tenant,
 * client, and the scheme, host and port of its remote endpoint. So a second store at the same
 * address replaces the first, remove ignores path and query, and another tenant or client matches
 * nothing.
 */
package io.milemex.terminalcenter.impl.mongodb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mongodb.client.MongoClient;
import com.mongodb.client.MongoClients;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.spi.QTerminal;
import io.milemex.terminalcenter.spi.QTerminalAddress;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.data.mongodb.core.MongoTemplate;

class MongoTerminalOperationsTest {
    private static MongoServer server;
    private static MongoClient client;
    private MongoTerminalOperations store;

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
    void newDatabase() {
        // A fresh database name per test gives each test an empty collection without dropping
        // anything.
        store = new MongoTerminalOperations(new MongoTemplate(client, "db-" + UUID.randomUUID()));
    }

    @Test
    void aTerminalAtTheSameSchemeHostAndPortReplacesTheFirst() {
        store.store(terminal("tenant-1", "phone-1", "ws://host-a:7001/first"));
        store.store(terminal("tenant-1", "phone-2", "ws://host-a:7001/second?x=1"));

        List<Terminal> terminals = list("tenant-1");
        assertEquals(1, terminals.size());
        assertEquals("phone-2", terminals.get(0).deviceId());
        assertEquals("ws://host-a:7001/second?x=1", terminals.get(0).remoteEndpoint());
    }

    @Test
    void removeMatchesTheAddressWhateverThePathAndQuery() {
        store.store(terminal("tenant-1", "phone-1", "ws://host-a:7001/session?token=1"));

        // The stored endpoint is /session?token=1 and the removal names /other; the match still
        // succeeds and returns the removed terminal.
        assertEquals("phone-1", store.remove(address("tenant-1", "client-1", "ws://host-a:7001/other")).get().deviceId());
        assertTrue(list("tenant-1").isEmpty());
    }

    @Test
    void removeWithAnotherTenantOrClientRemovesNothing() {
        store.store(terminal("tenant-1", "phone-1", "ws://host-a:7001/session"));

        // Each mismatch must return empty and leave the stored terminal in place, which the size
        // check below confirms.
        assertTrue(store.remove(address("tenant-2", "client-1", "ws://host-a:7001/session")).isEmpty());
        assertTrue(store.remove(address("tenant-1", "client-2", "ws://host-a:7001/session")).isEmpty());
        assertEquals(1, list("tenant-1").size());
    }

    private static Terminal terminal(String tenantId, String deviceId, String endpoint) {
        return Terminal.newBuilder().tenantId(tenantId).clientId("client-1").deviceId(deviceId)
                .devicePlatform("IOS").remoteEndpoint(endpoint).accessEndpoint("gateway-1").build();
    }

    private static QTerminalAddress address(String tenantId, String clientId, String endpoint) {
        return QTerminalAddress.newBuilder().tenantId(tenantId).clientId(clientId).terminalAddress(endpoint).build();
    }

    private List<Terminal> list(String tenantId) {
        return store.list(QTerminal.newBuilder().tenantId(tenantId).clientIds("client-1").build());
    }
}
