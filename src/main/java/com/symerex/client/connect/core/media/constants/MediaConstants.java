/*
 * Shared vocabulary for the media layer. Enums cover media type, player, decoder, transport, start
 * and finish reasons, rights mode and log level. String constants serve as parameter keys and MIME
 * types, and numeric constants as error codes. MEDIA_CLASS and MEDIA_EVENT override toString to
 * return a lowercase label, so concatenating them or calling String.valueOf gives that label
 * instead of the constant name.
 */
package com.symerex.client.connect.core.media.constants;

public class MediaConstants {

    public enum MEDIA_TYPE {
        LIVE,
        VOD,
        RECORDING,
        EXTERNAL_URL
    }

    public enum MEDIA_PLAYER {
        NATIVE,
        MOBI
    }

    public enum MEDIA_DECODER {
        NATIVE,
        VISUALON
    }

    public enum MEDIA_TRANSPORT {
        HLS5,
        FMP4,
        DASH
    }

    public enum MEDIA_START_TYPE {
        NORMAL,
        RETRY,
        DOWNSHIFT,
        UPSHIFT
    }

    public enum MEDIA_FINISH_TYPE {
        EOM,
        USER,
        ERROR
    }

    public enum RIGHTS_MGMT_MODE {
        LOCAL,
        ONLINE,
    }

    /**
     * toString returns text, so MEDIA_CLASS.TV prints as tv, while name() still returns TV.
     */
    public enum MEDIA_CLASS {
        TV("tv"),
        VOD("vod"),
        VEVO("vevo");

        public final String text;

        private MEDIA_CLASS(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static final String UID = "UID";
    public static final String SHARDID = "SHARDID";
    public static final String RECID = "RECID";
    public static final String DRM = "DRM";
    public static final String MID = "MID";
    public static final String STARTTIME = "STARTTIME";
    public static final String ENDTIME = "ENDTIME";
    public static final String OPERATOR = "OPERATOR";
    public static final String SKUID = "SKUID";
    public static final String SWITCHGROUP = "SWITCHGROUP";

    public static final String AD_ZONE = "AD_ZONE";
    public static final String DAI = "DAI";

    public static final String DEFAULT_RECORDING_ASPECT_RATIO = "16x9";

    public static final String VEVO_PARTNER_KEY = "PARTNER_KEY";
    public static final String VEVO_ISRC = "ISRC";


    /**
     * String comparisons are case-sensitive, so STREAM_TYPE_LIVE matches only uppercase LIVE,
     * unlike the lowercase TIMELINE.
     */
    public static final class StreamTypes {
        public static final String TIMELINE = "timeline";
        public static final String STREAM_TYPE_LIVE = "LIVE";
    }


    //Media Player Errors
    public static final class PlaybackErrorCodes {
        public static final int NO_AV_TRACK_FOUND = 1000;
        /**
         * This code is a long while its neighbours are ints, because 2147876930 is larger than
         * Integer.MAX_VALUE (2147483647) and would not fit in an int.
         */
        public static final long TIMEOUT_EXCEPTION = 2147876930L;
        public static final int EXTERNAL_STREAM_SESSION_DENIED_AUTHORIZATION = 2000;
    }

    /**
     * As with MEDIA_CLASS, toString gives the label, so ERROR prints as media_error.
     */
    public enum MEDIA_EVENT {
        ACCESS("media_access"),
        ERROR("media_error");

        public final String text;

        private MEDIA_EVENT(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    public static final String ERROR_CODE = "Error Code";
    public static final String ERROR_MESSAGE = "Error Message";

    //Authorization status
    public static final String AUTHORIZED = "Authorized";

    /**
     * DASH tracks use MP4 containers for video and audio, TTML for subtitles and EIA-608 for
     * closed captions.
     */
    public static final String DASH_VIDEO_MIME_TYPE = "video/mp4";
    public static final String DASH_AUDIO_MIME_TYPE = "audio/mp4";
    public static final String DASH_SUBTITLE_MIME_TYPE = "application/ttml+xml";
    public static final String DASH_CC_MIME_TYPE = "application/eia-608";

    public enum LOG_LEVEL {
        ERROR,
        CORE,
        INFO,
        DEBUG
    }

}
