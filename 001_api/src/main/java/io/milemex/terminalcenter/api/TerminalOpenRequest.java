/*
 * Carries what opening a terminal reports: tenant, client and device identity, a remote state and
 * endpoint, and an access state and endpoint. It mirrors Terminal's fields except the refresh
 * time, which Terminal's own builder sets. Built through newBuilder() with chaining setters, and
 * build() copies the builder's current values, so one builder can yield several requests.
 */
package io.milemex.terminalcenter.api;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * States travel as raw strings, unlike Terminal's enums. Nothing here checks them, so a bad name
 * surfaces only when it is converted to Terminal's enums.
 */
public final class TerminalOpenRequest implements Serializable
{
    private static final long serialVersionUID = -8408434771928794110L;

    /**
     * Leaves every field null.
     */
    TerminalOpenRequest()
    {
    }

    private String tenantId, clientId, deviceId, devicePlatform;

    /**
     * Terminal.Builder.remoteState(String) accepts only the exact names IDLE and ACTIVE, so a
     * lowercase or misspelled value here fails when passed there.
     */
    private String remoteState;
    private String remoteEndpoint;

    /**
     * Likewise, Terminal.Builder.accessState(String) accepts only the exact names INITIALIZE and
     * AUTHENTICATED.
     */
    private String accessState;
    private String accessEndpoint;

    /**
     * Copies references from the builder; nothing is trimmed, defaulted or checked, so unset
     * fields stay null.
     */
    TerminalOpenRequest(Builder builder)
    {
        this.tenantId = builder.tenantId;
        this.clientId = builder.clientId;
        this.deviceId = builder.deviceId;
        this.devicePlatform = builder.devicePlatform;

        this.remoteState = builder.remoteState;
        this.remoteEndpoint = builder.remoteEndpoint;

        this.accessState = builder.accessState;
        this.accessEndpoint = builder.accessEndpoint;
    }

    public String tenantId()
    {
        return tenantId;
    }

    public String clientId()
    {
        return clientId;
    }

    public String deviceId()
    {
        return deviceId;
    }

    public String devicePlatform()
    {
        return devicePlatform;
    }

    public String remoteState()
    {
        return remoteState;
    }

    public String remoteEndpoint()
    {
        return remoteEndpoint;
    }

    public String accessState()
    {
        return accessState;
    }

    public String accessEndpoint()
    {
        return accessEndpoint;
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

    /**
     * Fields are package-private so the request's constructor can read them directly; setters only
     * assign and return this, so calls can come in any order and the last value set wins.
     */
    public static class Builder
    {
        String tenantId, clientId, deviceId, devicePlatform;

        String remoteState;
        String remoteEndpoint;

        String accessState;
        String accessEndpoint;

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

        public Builder deviceId(String deviceId)
        {
            this.deviceId = deviceId;
            return this;
        }

        public Builder devicePlatform(String devicePlatform)
        {
            this.devicePlatform = devicePlatform;
            return this;
        }

        public Builder remoteState(String remoteState)
        {
            this.remoteState = remoteState;
            return this;
        }

        public Builder remoteEndpoint(String remoteEndpoint)
        {
            this.remoteEndpoint = remoteEndpoint;
            return this;
        }

        public Builder accessState(String accessState)
        {
            this.accessState = accessState;
            return this;
        }

        public Builder accessEndpoint(String accessEndpoint)
        {
            this.accessEndpoint = accessEndpoint;
            return this;
        }

        public TerminalOpenRequest build()
        {
            return new TerminalOpenRequest(this);
        }
    }
}
