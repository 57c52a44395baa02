package io.milemex.terminalcenter.impl.mongodb;

import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.spi.QTerminal;
import io.milemex.terminalcenter.spi.QTerminalAddress;
import io.milemex.terminalcenter.spi.TerminalOperations;

import java.net.URI;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.dayatang.utils.Assert;
import org.springframework.data.mongodb.core.MongoOperations;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

public final class MongoTerminalOperations implements TerminalOperations {
    /**
     * These keys must stay equal to MongoTerminal's field names, or queries will not find stored
     * values.
     */
    private static final String TENANT_ID = "tenantId";
    private static final String CLIENT_ID = "clientId";
    private static final String DEVICE_ID = "deviceId";
    private static final String DEVICE_PLATFORM = "devicePlatform";
    private static final String REMOTE_ADDRESS = "remoteAddress";
    private static final String REMOTE_ENDPOINT = "remoteEndpoint";
    private static final String REMOTE_STATE = "remoteState";
    private static final String ACCESS_ENDPOINT = "accessEndpoint";
    private static final String ACCESS_STATE = "accessState";
    private static final String CREATE_TIME = "createTime";

    private final MongoOperations mongoOps;

    public MongoTerminalOperations(MongoOperations mongoOps) {
        Assert.notNull(mongoOps, "mongoOps must not be null.");
        this.mongoOps = mongoOps;
    }
    
    @Override
    public Optional<Terminal> ofTerminal(QTerminalAddress addressQuery) {
        String remoteAddress = ofRemoteAddress(addressQuery.terminalAddress());
        Query query = Query.query(Criteria.where(REMOTE_ADDRESS)
                .is(remoteAddress)
                .and(TENANT_ID).is(addressQuery.tenantId())
                .and(CLIENT_ID).is(addressQuery.clientId()));
        MongoTerminal terminal = mongoOps.findOne(query, MongoTerminal.class);
        return Optional.ofNullable((null == terminal) ? null : terminal.toTerminal());
    }

    @Override
    public void store(Terminal terminal) {
        String remoteAddress = ofRemoteAddress(terminal.remoteEndpoint());
        Update update = Update.update(TENANT_ID, terminal.tenantId())
                .set(CLIENT_ID, terminal.clientId())
                .set(DEVICE_ID, terminal.deviceId())
                .set(DEVICE_PLATFORM, terminal.devicePlatform())
                .set(REMOTE_ADDRESS, remoteAddress)
                .set(REMOTE_ENDPOINT, terminal.remoteEndpoint())
                .set(REMOTE_STATE, terminal.remoteState())
                .set(ACCESS_ENDPOINT, terminal.accessEndpoint())
                .set(ACCESS_STATE, terminal.accessState())
                .set(CREATE_TIME, terminal.refreshTime());
        // Matching is by address only: an existing document at that address is updated in place,
        // otherwise a new one is inserted.
        mongoOps.upsert(Query.query(Criteria.where(REMOTE_ADDRESS).is(remoteAddress)), 
                update, MongoTerminal.class);
    }

    private String ofRemoteAddress(String remoteEndpoint) {
        URI endpoint = URI.create(remoteEndpoint);
        return String.format("%s://%s:%s", endpoint.getScheme(), endpoint.getHost(), endpoint.getPort());
    }
    
    @Override
    public List<Terminal> list(QTerminal query) {
        // clientIds is matched with an in-list, so an empty collection returns no terminals.
        Query mQuery = Query.query(Criteria.where(TENANT_ID).is(query.tenantId())
                .and(CLIENT_ID).in(query.clientIds()));
        List<MongoTerminal> terminals = mongoOps.find(mQuery, MongoTerminal.class);
        return terminals.stream().map(MongoTerminal::toTerminal).collect(Collectors.toList());
    }

    @Override
    public Optional<Terminal> remove(QTerminalAddress addressQuery) {
        // The delete matches the address alone and removes every document at that address,
        // whatever its tenant; the terminal found before deletion is returned.
        Optional<Terminal> terminalOpt = ofTerminal(addressQuery);
        terminalOpt.ifPresent(terminal -> {
            String remoteAddress = ofRemoteAddress(terminal.remoteEndpoint());
            mongoOps.remove(Query.query(Criteria.where(REMOTE_ADDRESS)
                    .is(remoteAddress)), MongoTerminal.class);
        });
        return terminalOpt;
    }
}
