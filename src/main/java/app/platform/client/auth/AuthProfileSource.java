package app.platform.client.auth;

/**
 * Who the signed-in profile is, as the token refresh needs it: its id, the external address it
 * was last seen at, and whether it is the account's admin profile.
 */
public interface AuthProfileSource {

    String getCurrentProfileId();

    String getCurrentExternalIp();

    boolean isAdminProfile();
}
