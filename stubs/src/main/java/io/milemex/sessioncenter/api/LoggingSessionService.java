/*
 * Stand-in for the session center, another product that no registry here serves and that holds
 * the live sessions: it logs each post and kick with both endpoints and the message.
 */
package io.milemex.sessioncenter.api;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LoggingSessionService implements SessionService {

    private static final Logger LOG = LoggerFactory.getLogger(LoggingSessionService.class);

    @Override
    public void post(SessionPostRequest request) {
        LOG.info("post to session {} via {}: {}", request.remoteEndpoint(), request.accessEndpoint(),
                request.message());
    }

    @Override
    public void kick(SessionKickRequest request) {
        LOG.info("kick session {} via {}: {}", request.remoteEndpoint(), request.accessEndpoint(),
                request.reason());
    }
}
