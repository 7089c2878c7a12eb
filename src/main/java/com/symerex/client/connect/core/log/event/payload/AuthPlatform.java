package com.symerex.client.connect.core.log.event.payload;

/**
 * The platform that a user signs in to, as sign-in events report it.
 */
public enum AuthPlatform {
    SYMEREX("symerex");

    public final String value;

    AuthPlatform(String value) {
        this.value = value;
    }
}
