/*
 * Stand-in for the scheduling center's EndingHandler, another product's class that no registry
 * here serves: a handler that ends its chain, handing back no follow-on tasks.
 */
package io.milemex.schdcenter.spi;

import io.milemex.schdcenter.api.Task;

public abstract class EndingHandler<T extends Task> extends TypedTaskHandler<T> {

    @Override
    protected final TaskStream doHandle(T task) {
        endingHandle(task);
        return TaskStream.of();
    }

    protected abstract void endingHandle(T task);
}
