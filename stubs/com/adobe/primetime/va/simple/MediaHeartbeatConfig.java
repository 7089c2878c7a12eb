/* Stand-in for Adobe's media heartbeat SDK (not served): the player settings handed to MediaHeartbeat. */
package com.adobe.primetime.va.simple;

public class MediaHeartbeatConfig {
    public String playerName;
    public String trackingServer;
    public String appVersion;
    public Boolean debugLogging;
}
