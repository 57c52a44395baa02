/*
 * Stand-in for the scheduling center's TaskService, another product's type that no registry here
 * serves. LocalTaskService is the stand-in that runs submitted tasks.
 */
package io.milemex.schdcenter.api;

public interface TaskService {

    void submit(Task task);
}
