/*
 * Stand-in for org.dayatang.utils.Assert, which no registry here serves: only the checks that
 * the terminal center calls.
 */
package org.dayatang.utils;

public final class Assert {

    private Assert() {
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notBlank(String text, String message) {
        if (text == null || text.isBlank()) {
            throw new IllegalArgumentException(message);
        }
    }
}
