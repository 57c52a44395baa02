/*
 * Signals a missing terminal with code "20901" and a fixed message, catchable as
 * TerminalException.
 */
package io.milemex.terminalcenter.api;

public class TerminalNotFoundException extends TerminalException
{
    private static final long serialVersionUID = 2259061274820785716L;

    public TerminalNotFoundException()
    {
        super("20901", "terminal not found.");
    }
}
