/*
 * Stand-in for the scheduling center's TaskStream, another product's class that no registry here
 * serves: the follow-on tasks that a handler hands back to be submitted.
 */
package io.milemex.schdcenter.spi;

import io.milemex.schdcenter.api.Task;

import java.util.List;

public final class TaskStream {

    final List<Task> tasks;

    private TaskStream(List<Task> tasks) {
        this.tasks = tasks;
    }

    public static TaskStream of(Task... tasks) {
        return new TaskStream(List.of(tasks));
    }
}
