/*
 * Describes a terminal query: a tenant, optional lists of client ids, device ids and platforms,
 * paging by skip and limit, and whether a total count is wanted. Built through newBuilder(); each
 * setter returns the builder, and build() copies its current values into the request. No setter
 * validates, so negative skip or limit values pass through unchanged.
 */
package io.milemex.terminalcenter.api;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TerminalListRequest implements Serializable
{
    private static final long serialVersionUID = 5314452983557360896L;

    TerminalListRequest()
    {
    }

    private String tenantId;
    private List<String> clientIds;
    private List<String> deviceIds;
    private List<String> devicePlatforms;
    /**
     * Both default to 0 when never set; unlimit() sets limit to Integer.MAX_VALUE.
     */
    private int skip, limit;
    private boolean doCounting;

    TerminalListRequest(Builder builder)
    {
        tenantId = builder.tenantId;
        clientIds = builder.clientIds;
        deviceIds = builder.deviceIds;
        devicePlatforms = builder.devicePlatforms;
        skip = builder.skip;
        limit = builder.limit;
        doCounting = builder.doCounting;
    }

    public String tenantId()
    {
        return tenantId;
    }

    /**
     * Can return null when never set, unlike TerminalList.terminals(), so callers need a null
     * check.
     */
    public List<String> clientIds()
    {
        return clientIds;
    }

    public List<String> deviceIds()
    {
        return deviceIds;
    }

    public List<String> devicePlatforms()
    {
        return devicePlatforms;
    }

    public int skip()
    {
        return skip;
    }

    public int limit()
    {
        return limit;
    }

    public boolean doCounting()
    {
        return doCounting;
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
        String tenantId;
        List<String> clientIds, deviceIds, devicePlatforms;
        int skip, limit;
        boolean doCounting;

        Builder()
        {
        }

        public Builder tenantId(String tenantId)
        {
            this.tenantId = tenantId;
            return this;
        }

        /**
         * Arrays.asList gives a fixed-size list backed by the array; calling with no arguments
         * yields an empty list, which differs from never calling it and leaving null.
         */
        public Builder clientIds(String... clientIds)
        {
            return clientIds(Arrays.asList(clientIds));
        }

        public Builder clientIds(List<String> clientIds)
        {
            this.clientIds = clientIds;
            return this;
        }

        public Builder deviceIds(String... deviceIds)
        {
            return deviceIds(Arrays.asList(deviceIds));
        }

        public Builder deviceIds(List<String> deviceIds)
        {
            this.deviceIds = deviceIds;
            return this;
        }

        public Builder devicePlatforms(String... devicePlatforms)
        {
            return devicePlatforms(Arrays.asList(devicePlatforms));
        }

        public Builder devicePlatforms(List<String> devicePlatforms)
        {
            this.devicePlatforms = devicePlatforms;
            return this;
        }

        public Builder skip(int skip)
        {
            this.skip = skip;
            return this;
        }

        public Builder limit(int limit)
        {
            this.limit = limit;
            return this;
        }

        /**
         * Overwrites any earlier skip and limit, and a later skip() or limit() overwrites it in
         * turn: unlimit().skip(10) keeps limit at Integer.MAX_VALUE but skips 10.
         */
        public Builder unlimit()
        {
            return skip(0).limit(Integer.MAX_VALUE);
        }

        /**
         * Defaults to false when never called.
         */
        public Builder doCounting(boolean doCounting)
        {
            this.doCounting = doCounting;
            return this;
        }

        public TerminalListRequest build()
        {
            return new TerminalListRequest(this);
        }
    }
}
