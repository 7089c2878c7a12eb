package com.symerex.client.connect.core.media.constants;

/**
 * No text value is attached, so name() is the only string form, and renaming a constant changes
 * it.
 */
public enum MediaContentType {
    /**
     * The flag is set as LIVE if the media content is Live channel.
     */
    IS_LIVE,

    /**
     * The flag is set as Catchup if the media content is the previous program of live channel.
     */
    IS_CATCHUP,

    /**
     * The flag is set as VOD if the media content is video on demand.
     */
    IS_VOD,

    /**
     * The flag is set as ADS if the media content is advertisement.
     */
    IS_AD,

    /**
     * The flag is set as Buddybox if the media content is buddy box content.
     */
    IS_BUDDY_BOX,
}
