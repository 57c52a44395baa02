/*
 * Holds a snapshot of one terminal: tenant, client and device identity, a remote endpoint with its
 * RemoteState, an access endpoint with its AccessState, and a refresh timestamp. Instances come
 * from newBuilder(), whose setters return the same Builder so calls chain, and build() copies the
 * builder's current values into a new Terminal, which has no setters. Equality and hashing rest on
 * remoteEndpoint alone, so terminals that differ in every other field still count as the same in
 * sets and maps.
 */
package io.milemex.terminalcenter.api;

import com.google.common.base.Objects;

import java.io.Serializable;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public final class Terminal implements Serializable
{
    private static final long serialVersionUID = 9060703237927423304L;

    public static enum RemoteState
    {
        IDLE, ACTIVE
    }

    public static enum AccessState
    {
        INITIALIZE, AUTHENTICATED
    }

    /**
     * Leaves every field null, refreshTime included; only the builder path guarantees a refresh
     * time.
     */
    Terminal()
    {
    }

    private String tenantId, clientId, deviceId, devicePlatform;

    private String remoteEndpoint;
    private RemoteState remoteState;

    private String accessEndpoint;
    private AccessState accessState;

    private Long refreshTime;

    /**
     * Reads the builder's package-private fields directly; the builder's primitive refreshTime is
     * boxed here, so a built Terminal never has a null refreshTime.
     */
    Terminal(Builder builder)
    {
        tenantId = builder.tenantId;
        clientId = builder.clientId;
        deviceId = builder.deviceId;
        devicePlatform = builder.devicePlatform;

        remoteState = builder.remoteState;
        remoteEndpoint = builder.remoteEndpoint;

        accessState = builder.accessState;
        accessEndpoint = builder.accessEndpoint;

        refreshTime = builder.refreshTime;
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

    public String remoteEndpoint()
    {
        return remoteEndpoint;
    }

    public RemoteState remoteState()
    {
        return remoteState;
    }

    public String accessEndpoint()
    {
        return accessEndpoint;
    }

    public AccessState accessState()
    {
        return accessState;
    }

    public Long refreshTime()
    {
        return refreshTime;
    }

    /**
     * Hashes only remoteEndpoint to stay consistent with equals; a null endpoint still hashes
     * without throwing.
     */
    @Override
    public int hashCode()
    {
        return Objects.hashCode(remoteEndpoint);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        // Compares exact classes; two terminals whose remoteEndpoint values are both null compare
        // equal.
        if (null == obj || getClass() != obj.getClass()) return false;
        Terminal other = (Terminal) obj;
        return Objects.equal(this.remoteEndpoint, other.remoteEndpoint);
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
        String tenantId, clientId, deviceId, devicePlatform;

        String remoteEndpoint;
        RemoteState remoteState;

        String accessEndpoint;
        AccessState accessState;

        /**
         * Set when the builder is created, so a builder kept around and built later carries its
         * creation time unless refreshNow or refreshAt is called.
         */
        long refreshTime = System.currentTimeMillis();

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

        /**
         * Parses with Enum.valueOf, which is case-sensitive: "ACTIVE" works, "active" throws
         * IllegalArgumentException, and null throws NullPointerException.
         */
        public Builder remoteState(String remoteState)
        {
            return remoteState(RemoteState.valueOf(remoteState));
        }

        public Builder remoteState(RemoteState remoteState)
        {
            this.remoteState = remoteState;
            return this;
        }

        /**
         * Same parsing rules as remoteState(String), checked against the names INITIALIZE and
         * AUTHENTICATED.
         */
        public Builder accessState(String accessState)
        {
            return accessState(AccessState.valueOf(accessState));
        }

        public Builder accessState(AccessState accessState)
        {
            this.accessState = accessState;
            return this;
        }

        public Builder refreshNow()
        {
            return refreshAt(System.currentTimeMillis());
        }

        public Builder refreshAt(long refreshTime)
        {
            this.refreshTime = refreshTime;
            return this;
        }

        public Builder remoteEndpoint(String remoteEndpoint)
        {
            this.remoteEndpoint = remoteEndpoint;
            return this;
        }

        public Builder accessEndpoint(String accessEndpoint)
        {
            this.accessEndpoint = accessEndpoint;
            return this;
        }

        /**
         * Copies current values, so the builder can be changed and built again without altering
         * Terminals already built.
         */
        public Terminal build()
        {
            return new Terminal(this);
        }
    }
}
