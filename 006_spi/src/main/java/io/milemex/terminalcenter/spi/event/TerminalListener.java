package io.milemex.terminalcenter.spi.event;

/**
 * 终端变化监听器
 */
public interface TerminalListener {

    /**
     * 事件达到监听器
     *
     * @param anEvent 终端事件
     */
    void onEvent(TerminalEvent anEvent);
}
