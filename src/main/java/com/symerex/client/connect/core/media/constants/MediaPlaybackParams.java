/*
 * Maps each playback parameter to its short key, for example SESSION_ID to sid. getValue returns
 * that key, but toString is not overridden and still returns the constant name.
 */
package com.symerex.client.connect.core.media.constants;

public enum MediaPlaybackParams {
    UID("uid"),
    SESSION_ID("sid"),
    PLAY_ID("i"),
    NETWORK_TYPE("nwk"),
    PACKAGE_COUNT("pk"),
    IN_HOME("ih"),
    ANT_ID("antid"),
    SST("sst");

    public final String mMediaParamType;

    MediaPlaybackParams(final String mediaParamsType) {
        mMediaParamType = mediaParamsType;
    }

    public String getValue() {
        return mMediaParamType;
    }
}
