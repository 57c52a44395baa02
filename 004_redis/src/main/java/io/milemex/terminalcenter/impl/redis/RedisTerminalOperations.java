/*
 * Keeps terminals in Redis lists, one list per tenant and client pair, under keys built from a
 * changeable region prefix. store pushes a terminal onto its pair's list. list turns a query into
 * keys and runs a classpath Lua script over them. ofTerminal and remove reuse list for the query's
 * single tenant and client, then pick the first terminal whose remote endpoint equals the
 * requested address.
 */
package io.milemex.terminalcenter.impl.redis;

import com.google.common.collect.Sets;

import io.milemex.terminalcenter.api.Terminal;
import io.milemex.terminalcenter.spi.QTerminal;
import io.milemex.terminalcenter.spi.QTerminalAddress;
import io.milemex.terminalcenter.spi.TerminalOperations;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.dayatang.utils.Assert;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.redis.core.RedisOperations;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;

/**
 * Redis缓存的终端操作
 *
 */
public class RedisTerminalOperations implements TerminalOperations {

    private final RedisOperations<String, Terminal> redisOps;

    public static final String DEFAULT_CACHE_REGION = "terminals::";

    /**
     * Prefix for every key; changing it later leaves entries stored under the old prefix out of
     * reach of lookups.
     */
    private String cacheRegion = DEFAULT_CACHE_REGION;

    public RedisTerminalOperations(RedisOperations<String, Terminal> redisOps) {
        Assert.notNull(redisOps, "redisOps must not be null.");
        this.redisOps = redisOps;
    }

    @Override
    public Optional<Terminal> ofTerminal(QTerminalAddress addressQuery) {
        // Narrows the search to the one list for this tenant and client before filtering by
        // address.
        QTerminal query = QTerminal.newBuilder()
                .tenantId(addressQuery.tenantId())
                .clientIds(addressQuery.clientId())
                .build();
        List<Terminal> terminalList = list(query);
        return terminalList.stream()
                .filter(terminal -> Objects.equals(addressQuery.terminalAddress(), terminal.remoteEndpoint()))
                .findFirst();
    }

    @Override
    public List<Terminal> list(QTerminal query) {

        // The script is loaded from the classpath location on each call; only the key list is
        // passed to it.
        RedisScript<?> script = newRedisScript("/terminal-list.lua", List.class);

        // 计算查询参数中的租户id和clientId的笛卡儿积
        Set<List<String>> cacheKeyTuples = Sets.cartesianProduct(Sets.newHashSet(query.tenantId()), Sets.newHashSet(query.clientIds()));
        // 计算得到缓存key
        List<String> cacheKeyList = cacheKeyTuples.stream()
                .map(tuple -> calcCacheKey(tuple.get(0), tuple.get(1)))
                .collect(Collectors.toList());

        return (List<Terminal>) redisOps.execute(script, cacheKeyList);
    }

    private RedisScript<?> newRedisScript(String scriptLocation, Class<?> resultType) {
        DefaultRedisScript script = new DefaultRedisScript();
        script.setLocation(new ClassPathResource(scriptLocation));
        script.setResultType(resultType);
        return script;
    }

    @Override
    public void store(Terminal terminal) {
        String cacheKey = calcCacheKey(terminal.tenantId(), terminal.clientId());
        // Pushes onto the head, so a list read from the front starts with the most recently stored
        // terminal.
        redisOps.opsForList().leftPush(cacheKey, terminal);
    }

    private String calcCacheKey(String tenantId, String clientId) {
        // With the default region, tenant "t1" and client "a" give "terminals::t1:a".
        return String.format("%s%s:%s", cacheRegion, tenantId, clientId);
    }

    @Override
    public Optional<Terminal> remove(QTerminalAddress addressQuery) {
        Optional<Terminal> terminalOpt = ofTerminal(addressQuery);
        terminalOpt.ifPresent(terminal -> {
            // A count of 0 removes every element equal to the found terminal, not only the first.
            redisOps.opsForList().remove(calcCacheKey(terminal.tenantId(), terminal.clientId()), 0, terminal);
        });
        return terminalOpt;
    }

    public void cacheRegion(String cacheRegion) {
        Assert.notBlank(cacheRegion, "cacheRegion must not be null or empty.");
        this.cacheRegion = cacheRegion;
    }

}
