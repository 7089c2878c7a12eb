/* Stand-in for Login with Amazon (com.amazon.identity.auth.device), which is not served: only the members the Alexa client library calls. No Amazon account can sign in here. */
package com.amazon.identity.auth.device.api.authorization;

public class AuthCancellation {
    private final String description;

    public AuthCancellation(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
