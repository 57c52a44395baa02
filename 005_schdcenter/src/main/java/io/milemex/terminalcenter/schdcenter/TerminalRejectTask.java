/*
 * Carries the data needed to reject a terminal session: tenant, client and device ids, device
 * platform, access and remote endpoints, and a doCleanDevice flag. Values enter only through the
 * nested Builder or stay at defaults via the package-private no-argument constructor. There are no
 * setters, so a built task is read-only. TerminalRejectHandler reads the endpoints to pick the
 * session and the client, device and platform fields for the kick message.
 */
package io.milemex.terminalcenter.schdcenter;

import io.milemex.schdcenter.api.Task;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class TerminalRejectTask implements Task {

	private static final long serialVersionUID = 4869035626284371183L;
	
	private String tenantId;
	private String clientId;
	private String deviceId;
	private String devicePlatform;
	private String remoteEndpoint;
	private String accessEndpoint;
	private boolean doCleanDevice;

	/**
	 * Leaves all strings null and doCleanDevice false.
	 */
	TerminalRejectTask() {
		// Do nothing
	}

	/**
	 * Copies each field once; later builder calls do not reach this instance.
	 */
	TerminalRejectTask(Builder builder) {
		this.tenantId = builder.tenantId;
		this.clientId = builder.clientId;
		this.deviceId = builder.deviceId;
		this.devicePlatform = builder.devicePlatform;
		this.remoteEndpoint = builder.remoteEndpoint;
		this.accessEndpoint = builder.accessEndpoint;
		this.doCleanDevice = builder.doCleanDevice;
	}

	public String tenantId() {
		return tenantId;
	}

	public String clientId() {
		return clientId;
	}

	public String deviceId() {
		return deviceId;
	}

	public String devicePlatform() {
		return devicePlatform;
	}

	public String remoteEndpoint() {
		return remoteEndpoint;
	}
	
	public String accessEndpoint() {
		return accessEndpoint;
	}
	
	/**
	 * Among the handlers shown, none reads this flag.
	 */
	public boolean doCleanDevice() {
		return doCleanDevice;
	}
	
	/**
	 * Reflection prints every field as ClassName[field=value,...], endpoints included.
	 */
	public String toString() {
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}

	public static Builder newBuilder() {
		return new Builder();
	}

	/**
	 * No checks are made: missing values stay null and doCleanDevice stays false. One builder can
	 * build several independent tasks.
	 */
	public static class Builder {

		String tenantId;
		String clientId;
		String deviceId;
		String devicePlatform;
		String remoteEndpoint;
		String accessEndpoint;
		boolean doCleanDevice;

		Builder() {
			// Do nothing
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

		public Builder devicePlatform(String devicePlatform) {
			this.devicePlatform = devicePlatform;
			return this;
		}

		public Builder remoteEndpoint(String remoteEndpoint) {
			this.remoteEndpoint = remoteEndpoint;
			return this;
		}

		public Builder accessEndpoint(String accessEndpoint) {
			this.accessEndpoint = accessEndpoint;
			return this;
		}

		public Builder doCleanDevice(boolean doCleanDevice) {
			this.doCleanDevice = doCleanDevice;
			return this;
		}

		public TerminalRejectTask build() {
			return new TerminalRejectTask(this);
		}
	}
	

}
