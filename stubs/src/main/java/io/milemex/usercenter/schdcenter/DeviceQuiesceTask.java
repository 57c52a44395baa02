/*
 * Stand-in for the user center's DeviceQuiesceTask, another product's class that no registry here
 * serves: asks the user center to set or lift the quiesce mark of devices.
 */
package io.milemex.usercenter.schdcenter;

import io.milemex.schdcenter.api.Task;

import java.util.List;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class DeviceQuiesceTask implements Task {

    private static final long serialVersionUID = 1L;

    private final String tenantId, clientId, deviceId;
    private final List<String> devicePlatforms;
    private final boolean quiesce;

    DeviceQuiesceTask(Builder builder) {
        tenantId = builder.tenantId;
        clientId = builder.clientId;
        deviceId = builder.deviceId;
        devicePlatforms = builder.devicePlatforms;
        quiesce = builder.quiesce;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        String tenantId, clientId, deviceId;
        List<String> devicePlatforms;
        boolean quiesce;

        Builder() {
        }

        public Builder tenantId(String tenantId) {
            this.tenantId = tenantId;
            return this;
        }

        public Builder clientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder devicePlatforms(List<String> devicePlatforms) {
            this.devicePlatforms = devicePlatforms;
            return this;
        }

        public Builder quiesce(boolean quiesce) {
            this.quiesce = quiesce;
            return this;
        }

        public DeviceQuiesceTask build() {
            return new DeviceQuiesceTask(this);
        }
    }
}
