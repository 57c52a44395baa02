/*
 * Stand-in for the session center's SessionService, another product's type that no registry here
 * serves. LoggingSessionService is the stand-in for the session center itself.
 */
package io.milemex.sessioncenter.api;

public interface SessionService {

    void post(SessionPostRequest request);

    void kick(SessionKickRequest request);
}
