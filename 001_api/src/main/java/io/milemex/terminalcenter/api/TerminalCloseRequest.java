/*
 * Names a terminal to close by tenant, client and remote endpoint; the remote endpoint is the same
 * field Terminal uses for equality. Built through newBuilder() with chaining setters and a build()
 * that copies the current values. No setter checks for null or blank input.
 */
package io.milemex.terminalcenter.api;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public final class TerminalCloseRequest implements Serializable
{
    private static final long serialVersionUID = 2004405463918191391L;

    /**
     * Leaves all three fields null.
     */
    TerminalCloseRequest()
    {
    }

    private String tenantId, clientId;

    private String remoteEndpoint;

    /**
     * Reads the builder's package-private fields directly; any field never set stays null.
     */
    TerminalCloseRequest(Builder builder)
    {
        this.tenantId = builder.tenantId;
        this.clientId = builder.clientId;

        this.remoteEndpoint = builder.remoteEndpoint;
    }

    public String tenantId()
    {
        return tenantId;
    }

    public String clientId()
    {
        return clientId;
    }

    public String remoteEndpoint()
    {
        return remoteEndpoint;
    }

    @Override
    public String toString()
    {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public static Builder newBuilder()
    {
        return new Builder();
    }

    public static class Builder
    {
        String tenantId, clientId;

        String remoteEndpoint;

        Builder()
        {
        }

        public Builder tenantId(String tenantId)
        {
            this.tenantId = tenantId;
            return this;
        }

        public Builder clientId(String clientId)
        {
            this.clientId = clientId;
            return this;
        }

        public Builder remoteEndpoint(String remoteEndpoint)
        {
            this.remoteEndpoint = remoteEndpoint;
            return this;
        }

        /**
         * Copies the builder's current values, so the builder can be reused for another request.
         */
        public TerminalCloseRequest build()
        {
            return new TerminalCloseRequest(this);
        }
    }
}
