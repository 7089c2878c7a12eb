package com.symerex.client.util;

/**
 * The kind of the active network, as reported to the back end and to analytics.
 */
public enum NetworkType {
    NONE("none"),
    WIFI("wifi"),
    STB("ethernet"),
    CELLULAR("cellular"),
    _2G("2g"),
    _3G("3g"),
    _4G("4g"),
    _5G("5g"),
    UNKNOWN("unknown");

    private final String value;

    NetworkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
