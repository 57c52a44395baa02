package io.milemex.terminalcenter.spi;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * 查询 终端查询条件，使用 建造者模式构建
 */
public class QTerminal implements Serializable {

    /**
     * Changing this value stops serialized forms of earlier instances from deserializing.
     */
    private static final long serialVersionUID = 2809975218783021321L;
    private String tenantId;
    private List<String> clientIds;

    QTerminal() {
    }

    QTerminal(Builder builder) {
        this.tenantId = builder.tenantId;
        // The builder's list is assigned as is, so later changes to the caller's list show through
        // this query.
        this.clientIds = builder.clientIds;
    }

    /**
     * 返回 租户 ID
     *
     * @return 租户 ID
     */
    public String tenantId() {
        return tenantId;
    }

    /**
     * 返回 终端 client ID 列表
     *
     * @return client ID 列表
     */
    public List<String> clientIds() {
        return clientIds;
    }

    /**
     * 有 client ID 集合
     *
     * @return 如果有集合且不为空，则返回 {@code true}；否则返回 {@code false}
     */
    public boolean hasClientIds() {
        // A null list and an empty list both mean "no client IDs"; test this rather than
        // clientIds() != null.
        return null != this.clientIds && !this.clientIds.isEmpty();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    /**
     * 新建建造者，构建 {@link QTerminal}
     *
     * @return 建造者实例
     */
    public static Builder newBuilder() {
        return new QTerminal.Builder();
    }

    /**
     * {@link QTerminal} 建造者
     */
    public static class Builder {
        String tenantId;
        List<String> clientIds;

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
         * 设置终端 client ID 集合
         *
         * @param clientIds ID 列表
         * @return 建造者实例
         */
        public Builder clientIds(String... clientIds) {
            // The list is a fixed-size view backed by the array. No arguments gives an empty list,
            // so hasClientIds() is false.
            return clientIds(Arrays.asList(clientIds));
        }

        /**
         * 设置终端 client ID 集合
         *
         * @param clientIds ID 列表
         * @return 建造者实例
         */
        public Builder clientIds(List<String> clientIds) {
            this.clientIds = clientIds;
            return this;
        }

        /**
         * 构建 {@link QTerminal}
         *
         * @return {@link QTerminal}
         */
        public QTerminal build() {
            return new QTerminal(this);
        }
    }
}
