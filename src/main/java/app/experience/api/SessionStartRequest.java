package app.experience.api;

/**
 * Everything needed to start one experience session for a device.
 */
public class SessionStartRequest
{
    /**
     * The name of the partner application
     */
    public String application;

    /**
     * The network to which the device is connected
     */
    public String network;

    /**
     * The id of the experience to start
     */
    public String experienceId;

    /**
     * The session id is a user-defined value that we log on all queries and is used to identify the
     * user-session for getting different experiences.
     */
    public String sessionId;

    /**
     * The platform type
     */
    public String platform;

    /**
     * The model type
     */
    public String model;

    /**
     * The device type
     */
    public String deviceType;

    /**
     * Every field starts as an empty string, so an unset field reads as empty rather than null.
     */
    public SessionStartRequest() {
        application = "";
        network = "";
        experienceId = "";
        // Keep this value the same across requests from one user session, since it identifies that
        // session.
        sessionId = "";
        deviceType = "";
        platform = "";
        model = "";
    }
}
