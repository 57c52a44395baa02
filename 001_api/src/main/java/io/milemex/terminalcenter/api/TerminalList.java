/*
 * Holds one result set of terminals plus a total count that is stored as given, not computed from
 * the list's size.
 */
package io.milemex.terminalcenter.api;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TerminalList implements Serializable
{
    private static final long serialVersionUID = 458248465177050697L;

    TerminalList()
    {
    }

    private long totalCount;
    private List<Terminal> terminals;

    /**
     * The list is kept by reference, not copied, and may be null.
     */
    public TerminalList(long totalCount, List<Terminal> terminals)
    {
        this.totalCount = totalCount;
        this.terminals = terminals;
    }

    public long totalCount()
    {
        return totalCount;
    }

    /**
     * Returns an empty list when none was supplied, so stream, parallelStream and forEach never
     * see null; a supplied list is returned as-is.
     */
    public List<Terminal> terminals()
    {
        return null == terminals ? Collections.<Terminal> emptyList() : terminals;
    }

    public Stream<Terminal> stream()
    {
        return terminals().stream();
    }

    public Stream<Terminal> parallelStream()
    {
        return terminals().parallelStream();
    }

    public void forEach(Consumer<? super Terminal> action)
    {
        terminals().forEach(action);
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
