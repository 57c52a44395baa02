/*
 * Stand-in for the message center's Message, another product's class that no registry here
 * serves: a command message with sender, receiver and an ordered body.
 */
package io.milemex.msgcenter.api;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String type, from, to;
    private final Map<String, Object> body;

    Message(Builder builder) {
        type = builder.type;
        from = builder.from;
        to = builder.to;
        body = new LinkedHashMap<>(builder.body);
    }

    public static Builder cmdType() {
        return new Builder("cmd");
    }

    @Override
    public String toString() {
        return type + "{from=" + from + ", to=" + to + ", body=" + body + "}";
    }

    public static final class Builder {
        final String type;
        String from, to;
        final Map<String, Object> body = new LinkedHashMap<>();

        Builder(String type) {
            this.type = type;
        }

        public Builder from(String from) {
            this.from = from;
            return this;
        }

        public Builder to(String to) {
            this.to = to;
            return this;
        }

        public Builder body(String key, Object value) {
            body.put(key, value);
            return this;
        }

        public Message build() {
            return new Message(this);
        }
    }
}
