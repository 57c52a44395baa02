/*
 * Stand-in for the user center's DeviceCleanTask, another product's class that no registry here
 * serves: asks the user center to clean the binding of one device.
 */
package io.milemex.usercenter.schdcenter;

import io.milemex.schdcenter.api.Task;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class DeviceCleanTask implements Task {

    private static final long serialVersionUID = 1L;

    private final String tenantId, clientId, deviceId, devicePlatform;

    public DeviceCleanTask(String tenantId, String clientId, String deviceId, String devicePlatform) {
        this.tenantId = tenantId;
        this.clientId = clientId;
        this.deviceId = deviceId;
        this.devicePlatform = devicePlatform;
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
