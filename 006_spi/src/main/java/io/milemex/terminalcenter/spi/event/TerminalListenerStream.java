/*
 * Fans each event out, in list order, to a fixed set of listeners behind one TerminalListener.
 */
package io.milemex.terminalcenter.spi.event;

import com.google.common.collect.ImmutableList;

import io.atworkcommons.logging.Loggers;

import java.util.List;
import java.util.function.Consumer;

/**
 * 以堆叠方式管理Listener
 */
public final class TerminalListenerStream implements TerminalListener {

    private final List<TerminalListener> listeners;

    public TerminalListenerStream(List<TerminalListener> listeners) {
        // Copies the list, so later changes to the caller's list do not alter dispatch; a null
        // element makes the copy throw.
        this.listeners = ImmutableList.copyOf(listeners);
    }

    @Override
    public void onEvent(TerminalEvent anEvent) {
        listeners.forEach(trigger(anEvent));
    }

    private Consumer<TerminalListener> trigger(TerminalEvent event) {
        // Catches per listener, so one failure is logged and the remaining listeners still get the
        // event.
        return listener -> {
            try {
                listener.onEvent(event);
            } catch (Exception ignore) {
                Loggers.me().warn(getClass(), "fire event error.", ignore);
            }
        };
    }
}
