package io.milemex.terminalcenter.api;

/**
 * @see TerminalOpenRequest
 * @see TerminalCloseRequest
 * @see TerminalListRequest
 * 
 * @see TerminalList
 */
public interface TerminalService
{
    void terminalOpened(TerminalOpenRequest request);

    /**
     * The request identifies the terminal by tenant, client and remote endpoint only.
     */
    void terminalClosed(TerminalCloseRequest request);

    /**
     * Query terminals matching the request's filters.
     */
    TerminalList terminalList(TerminalListRequest request);
}
