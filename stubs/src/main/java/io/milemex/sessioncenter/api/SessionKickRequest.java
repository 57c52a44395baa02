/*
 * Stand-in for the session center's SessionKickRequest, another product's class that no
 * registry here serves: the session, by its two endpoints, and the reason to send it.
 */
package io.milemex.sessioncenter.api;

import io.milemex.msgcenter.api.Message;

public final class SessionKickRequest {

    private final String accessEndpoint, remoteEndpoint;
    private final Message reason;

    SessionKickRequest(Builder builder) {
        accessEndpoint = builder.accessEndpoint;
        remoteEndpoint = builder.remoteEndpoint;
        reason = builder.reason;
    }

    public String accessEndpoint() {
        return accessEndpoint;
    }

    public String remoteEndpoint() {
        return remoteEndpoint;
    }

    public Message reason() {
        return reason;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        String accessEndpoint, remoteEndpoint;
        Message reason;

        Builder() {
        }

        public Builder accessEndpoint(String accessEndpoint) {
            this.accessEndpoint = accessEndpoint;
            return this;
        }

        public Builder remoteEndpoint(String remoteEndpoint) {
            this.remoteEndpoint = remoteEndpoint;
            return this;
        }

        public Builder reason(Message reason) {
            this.reason = reason;
            return this;
        }

        public SessionKickRequest build() {
            return new SessionKickRequest(this);
        }
    }
}
