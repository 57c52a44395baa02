/*
 * Error type for terminal operations that passes an error code and optional cause to
 * PlatformException, with any message and its parameters wrapped into one array.
 */
package io.milemex.terminalcenter.api;

import io.atworkcommons.PlatformException;

import java.util.List;

public class TerminalException extends PlatformException
{
    private static final long serialVersionUID = -8063067922633950696L;

    /**
     * Uses the fixed code "20900" with no message or cause.
     */
    public TerminalException()
    {
        super("20900");
    }

    public TerminalException(String errorCode, Throwable cause)
    {
        super(errorCode, cause);
    }

    /**
     * params is not flattened: it becomes the second element, so the array always has exactly two
     * entries.
     */
    public TerminalException(String errorCode, String message, Object... params)
    {
        super(errorCode, new Object[] { message, params });
    }

    public TerminalException(String errorCode, String message, List<Object> params)
    {
        super(errorCode, new Object[] { message, params });
    }

    public TerminalException(String errorCode, Throwable cause, String message, Object... params)
    {
        super(errorCode, cause, new Object[] { message, params });
    }

    public TerminalException(String errorCode, Throwable cause, String message, List<Object> params)
    {
        super(errorCode, cause, new Object[] { message, params });
    }
}
