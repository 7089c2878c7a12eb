/*
 * Pairs a session status request with a plain string response that starts empty.
 */
package app.experience.api;

public class SessionStatusExchange
{
    public SessionStatusRequest request;
    public String response;

    public SessionStatusExchange() {
        request = new SessionStatusRequest();
        response = "";
    }
}
