/*
 * Bundles a session-start request and response, each built at construction so callers can fill
 * fields directly.
 */
package app.experience.api;

public class SessionStartExchange {
    public SessionStartRequest request;

    public SessionStartResponse response;

    public SessionStartExchange() {
        request = new SessionStartRequest();
        response = new SessionStartResponse();
    }
}
