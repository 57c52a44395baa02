/*
 * Stand-in for the scheduling center, another product that no registry here serves: runs each
 * submitted task at once on the caller's thread by the handler of its type, then submits the
 * tasks that the handler returned. A task that no handler takes is logged.
 */
package io.milemex.schdcenter.spi;

import io.milemex.schdcenter.api.Task;
import io.milemex.schdcenter.api.TaskService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LocalTaskService implements TaskService {

    private static final Logger LOG = LoggerFactory.getLogger(LocalTaskService.class);

    private final List<TypedTaskHandler<?>> handlers;

    public LocalTaskService(List<TypedTaskHandler<?>> handlers) {
        this.handlers = List.copyOf(handlers);
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void submit(Task task) {
        TypedTaskHandler handler = handlers.stream()
                .filter(it -> it.taskType.isInstance(task))
                .findFirst().orElse(null);
        if (handler == null) {
            LOG.info("no handler takes task {}", task);
            return;
        }
        handler.doHandle(task).tasks.forEach(this::submit);
    }
}
