/*
 * Checks how TerminalListenerStream dispatches: listeners are called in list order with the same
 * event. An exception from one listener is not passed up and does not skip the listeners after it.
 */
package io.milemex.terminalcenter.spi.event;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.milemex.terminalcenter.api.Terminal;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TerminalListenerStreamTest {

    @Test
    void listenersRunInOrderAndOneThatThrowsDoesNotStopTheNext() {
        List<String> calls = new ArrayList<>();
        TerminalListenerStream stream = new TerminalListenerStream(List.of(
                event -> calls.add("first"),
                event -> {
                    throw new IllegalStateException("listener failed");
                },
                event -> calls.add("third " + event.type())));

        // The third listener records the event type, showing it received the very event passed in.
        stream.onEvent(TerminalEvent.of(TerminalEvent.Type.OPENED, Terminal.newBuilder().build()));

        assertEquals(List.of("first", "third OPENED"), calls);
    }
}
