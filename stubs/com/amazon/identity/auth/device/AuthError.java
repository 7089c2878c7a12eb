/* Stand-in for Login with Amazon (com.amazon.identity.auth.device), which is not served: only the members the Alexa client library calls. No Amazon account can sign in here. */
package com.amazon.identity.auth.device;

public class AuthError extends Exception {
    public enum ERROR_TYPE { ERROR_UNKNOWN }

    private final ERROR_TYPE type;

    public AuthError(String message, ERROR_TYPE type) {
        super(message);
        this.type = type;
    }

    public ERROR_TYPE getType() {
        return type;
    }

    @Override
    public String toString() {
        return "AuthError " + type + ": " + getMessage();
    }
}
