/*
 * Stand-in for io.atworkcommons.PlatformException, which no registry here serves: an unchecked
 * exception that carries an error code and its message parameters.
 */
package io.atworkcommons;

import java.util.Arrays;

public class PlatformException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PlatformException(String errorCode) {
        super(errorCode);
    }

    public PlatformException(String errorCode, Throwable cause) {
        super(errorCode, cause);
    }

    public PlatformException(String errorCode, Object[] params) {
        super(errorCode + " " + Arrays.deepToString(params));
    }

    public PlatformException(String errorCode, Throwable cause, Object[] params) {
        super(errorCode + " " + Arrays.deepToString(params), cause);
    }
}
