package io.milemex.terminalcenter.spi;

import io.milemex.terminalcenter.api.Terminal;

import java.util.List;
import java.util.Optional;

/**
 * 终端注册中心，进行终端 取出、列举、 和 存储、 移除 终端操作
 */
public interface TerminalOperations {

    /**
     * 取出指定的终端
     *
     * @param qTerminalAddress 查询地址条件
     * @return 返回终端实例；如果失败，则返回 {@link Optional#empty()}
     */
    Optional<Terminal> ofTerminal(QTerminalAddress qTerminalAddress);

    /**
     * 列举终端
     *
     * @param qTerminal 查询条件
     * @return 列表集合
     */
    List<Terminal> list(QTerminal qTerminal);


    /**
     * 存储 终端
     *
     * @param terminal 终端
     * @apiNote 覆盖已存或添加新存储
     */
    void store(Terminal terminal);

    /**
     * 移除 终端
     *
     * @param qTerminalAddress 查询地址条件
     * @return 返回终端实例；如果成功，则返回移除的终端实例；否则返回 {@link Optional#empty()}
     */
    Optional<Terminal> remove(QTerminalAddress qTerminalAddress);

}
