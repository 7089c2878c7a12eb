/* Stand-in for Login with Amazon (com.amazon.identity.auth.device), which is not served: only the members the Alexa client library calls. No Amazon account can sign in here. */
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private final String accessToken;

    public AuthorizeResult(String accessToken) {
        this.accessToken = accessToken;
    }

    /** Null when no user is signed in. */
    public String getAccessToken() {
        return accessToken;
    }
}
