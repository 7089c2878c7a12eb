/*
 * Enumerates network kinds, each carrying a lowercase identifier string that toString returns
 * instead of the constant name.
 */
package com.symerex.client.mediaengine.policy;

/**
 * Class that encapsulates network type string
 */
public enum NetworkType {

    DEFAULT("default"),
    WIFI("wifi"),
    CDMA("cdma"),
    GSM("gsm"),
    LTE("lte"),
    ETH("eth"),
    WIMAX("wimax"),
    UNKNOWN("unknown");

    public String mIdentifier;

    NetworkType(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public String toString() {
        return mIdentifier;
    }

}
