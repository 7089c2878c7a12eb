/*
 * Session-start result: experience URL and active interval, defaulting to empty string and zero.
 */
package app.experience.api;

public class SessionStartResponse
{
    public String experienceURL;

    public int sessionActiveInterval;

    public SessionStartResponse() {
        experienceURL = "";
        sessionActiveInterval = 0;
    }
}
