package com.symerex.client.connect.core.log.event.payload;

/**
 * The service that a user signs in through, as sign-in events report it.
 */
public enum AuthService {
    SYMEREX_AUTH("symerex_auth");

    public final String value;

    AuthService(String value) {
        this.value = value;
    }
}
