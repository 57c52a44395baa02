/*
 * Stand-in for the session center's SessionPostRequest, another product's class that no
 * registry here serves: the session, by its two endpoints, and the message to send it.
 */
package io.milemex.sessioncenter.api;

import io.milemex.msgcenter.api.Message;

public final class SessionPostRequest {

    private final String accessEndpoint, remoteEndpoint;
    private final Message message;

    SessionPostRequest(Builder builder) {
        accessEndpoint = builder.accessEndpoint;
        remoteEndpoint = builder.remoteEndpoint;
        message = builder.message;
    }

    public String accessEndpoint() {
        return accessEndpoint;
    }

    public String remoteEndpoint() {
        return remoteEndpoint;
    }

    public Message message() {
        return message;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        String accessEndpoint, remoteEndpoint;
        Message message;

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

        public Builder message(Message message) {
            this.message = message;
            return this;
        }

        public SessionPostRequest build() {
            return new SessionPostRequest(this);
        }
    }
}
