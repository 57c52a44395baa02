/*
 * Builds the event reported when a terminal opens or closes: it pairs a Type with the terminal and
 * takes its occurrence time from PlatformEvent. Instances are made through the static of
 * factories, since both constructors are package-private. No setters exist, so an event's fields
 * never change after construction.
 */
package io.milemex.terminalcenter.spi.event;

import com.google.common.base.Objects;

import io.atworkcommons.PlatformEvent;
import io.milemex.terminalcenter.api.Terminal;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 终端事件
 */
public final class TerminalEvent extends PlatformEvent {

    private static final long serialVersionUID = 3576886221094373208L;

    private TerminalEvent.Type type;

    private Terminal terminal;


    /**
     * Leaves type and terminal null; only code in this package can call it.
     */
    TerminalEvent() {
    }

    TerminalEvent(TerminalEvent.Type type, Terminal terminal, long occurredTime) {
        super(occurredTime);
        this.type = type;
        this.terminal = terminal;
    }

    /**
     * 事件类型
     *
     * @return 事件类型
     */
    public TerminalEvent.Type type() {
        return type;
    }

    /**
     * 终端
     *
     * @return 终端实例
     */
    public Terminal terminal() {
        return terminal;
    }


    @Override
    public int hashCode() {
        // Leaves out occurredTime, which equals does compare; equal events still get equal hashes,
        // but events that differ only in time share a hash.
        return Objects.hashCode(type(), terminal());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Requires the exact same class, so a plain PlatformEvent with the same time never equals
        // a TerminalEvent.
        if (null == obj || this.getClass() != obj.getClass()) return false;
        TerminalEvent that = (TerminalEvent) obj;
        return Objects.equal(this.type(), that.type())
                && Objects.equal(this.terminal(), that.terminal()) && Objects.equal(this.occurredTime(), that.occurredTime());
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }


    /**
     * 终端事件类型
     */
    public enum Type {

        //终端打开及关闭时
        OPENED, CLOSED

    }

    /**
     * 返回 {@link TerminalEvent} 实例
     *
     * @param type     事件类型
     * @param terminal 终端实例
     * @return {@link TerminalEvent} 实例
     */
    public static TerminalEvent of(TerminalEvent.Type type, Terminal terminal) {
        // Stamps the current time in milliseconds, so two calls with the same type and terminal
        // usually give unequal events.
        return of(type, terminal, System.currentTimeMillis());
    }


    /**
     * 返回 {@link TerminalEvent} 实例
     *
     * @param type         事件类型
     * @param terminal     终端实例
     * @param occurredTime 事件发生时间
     * @return {@link TerminalEvent} 实例
     */
    public static TerminalEvent of(TerminalEvent.Type type, Terminal terminal, long occurredTime) {
        return new TerminalEvent(type, terminal, occurredTime);
    }
}
