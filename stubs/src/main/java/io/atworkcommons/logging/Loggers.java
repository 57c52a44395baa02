/*
 * Stand-in for io.atworkcommons.logging.Loggers, which no registry here serves: hands each call
 * on to SLF4J, with {} placeholders.
 */
package io.atworkcommons.logging;

import org.slf4j.LoggerFactory;

public final class Loggers {

    private static final Loggers ME = new Loggers();

    private Loggers() {
    }

    public static Loggers me() {
        return ME;
    }

    public void warn(Class<?> type, String format, Object... args) {
        LoggerFactory.getLogger(type).warn(format, args);
    }
}
