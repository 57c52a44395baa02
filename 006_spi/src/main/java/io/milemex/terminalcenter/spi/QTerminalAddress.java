package io.milemex.terminalcenter.spi;

import java.io.Serializable;

/**
 * 查询 终端地址条件类，使用 建造者模式构建
 */
public class QTerminalAddress implements Serializable {

    /**
     * Changing this value stops serialized forms of earlier instances from deserializing.
     */
    private static final long serialVersionUID = -6650390840614670087L;

    /**
     * build() checks nothing, so any field left unset stays null and reaches ofTerminal or remove
     * as null.
     */
    private String tenantId, clientId, terminalAddress;

    QTerminalAddress() {
    }

    /**
     * Values are read once at build time, so later setter calls on the same builder do not change
     * an already built query.
     */
    QTerminalAddress(Builder builder) {
        this.tenantId = builder.tenantId;
        this.clientId = builder.clientId;
        this.terminalAddress = builder.terminalAddress;
    }

    public String tenantId() {
        return tenantId;
    }

    public String clientId() {
        return clientId;
    }

    public String terminalAddress() {
        return terminalAddress;
    }

    /**
     * 创建建造者
     *
     * @return 建造者实例
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * {@link QTerminalAddress} 查询实体的建造者
     */
    public static class Builder {
        String tenantId, clientId, terminalAddress;

        Builder() {
        }

        /**
         * 设置租户 ID
         *
         * @param tenantId 租户 ID
         * @return 建造者实例
         */
        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * 设置终端 client ID
         *
         * @param clientId 终端 client ID
         * @return 建造者实例
         */
        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * 设置终端地址
         *
         * @param terminalAddress 终端客户端订阅地址
         * @return 建造者实例
         */
        public Builder terminalAddress(String terminalAddress) {
            this.terminalAddress = terminalAddress;
            return this;
        }

        /**
         * 构建 {@link QTerminalAddress}
         *
         * @return {@link QTerminalAddress}
         */
        public QTerminalAddress build() {
            return new QTerminalAddress(this);
        }


    }
}
