/*
 * Stand-in for io.atworkcommons.PlatformEvent, which no registry here serves: a serializable
 * event that knows when it occurred.
 */
package io.atworkcommons;

import java.io.Serializable;

public abstract class PlatformEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    private long occurredTime;

    protected PlatformEvent() {
        this(System.currentTimeMillis());
    }

    protected PlatformEvent(long occurredTime) {
        this.occurredTime = occurredTime;
    }

    public long occurredTime() {
        return occurredTime;
    }
}
