/*
 * Stand-in for the scheduling center's TypedTaskHandler, another product's class that no registry
 * here serves: handles the tasks of the type that its subclass names, and returns the follow-on
 * tasks.
 */
package io.milemex.schdcenter.spi;

import io.milemex.schdcenter.api.Task;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypedTaskHandler<T extends Task> {

    final Class<?> taskType;

    protected TypedTaskHandler() {
        Class<?> type = getClass();
        Type found = type.getGenericSuperclass();
        while (!(found instanceof ParameterizedType parameterized
                && parameterized.getActualTypeArguments()[0] instanceof Class)) {
            type = type.getSuperclass();
            found = type.getGenericSuperclass();
        }
        taskType = (Class<?>) ((ParameterizedType) found).getActualTypeArguments()[0];
    }

    protected abstract TaskStream doHandle(T task);
}
