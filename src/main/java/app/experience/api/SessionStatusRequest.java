/*
 * Session status report naming application and session; active is a boxed Boolean starting false,
 * not null.
 */
package app.experience.api;

public class SessionStatusRequest
{
    public String application;

    public String sessionId;

    public Boolean active;

    public SessionStatusRequest() {
        application = "";
        sessionId = "";
        active = false;
    }
}
