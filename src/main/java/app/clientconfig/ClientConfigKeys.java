package app.clientconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client Config keys that the app supports.
 */
public class ClientConfigKeys {

    /**
     * Each string here is the field name read from the server's client config, so changing a value
     * changes which field is read. Some values differ from their constant names; the string is
     * what counts. Every key constant in this file, including those in the nested classes, has
     * exactly one Entry in ENTRIES, and a new key needs one too.
     */
    public static final String MARKETING_RECOMMENDATION_COUNT = "marketing_recommendation_count";
    public static final String AUTO_ROTATE_INTERVAL = "auto_rotate_interval";
    public static final String LOCATIONS_PERMITTED = "locations_permitted";
    /**
     * Typed as JSONObject in ENTRIES, unlike the recording refresh policy keys further down, which
     * are Integer seconds.
     */
    public static final String PURCHASE_REFRESH_POLICY = "purchase_refresh_policy";
    public static final String FILE_SURVEY_OPTIONS_KEY = "survey_options";
    /**
     * Boolean switch; the catchup settings themselves live under CATCHUP_CONFIG as a JSONObject.
     */
    public static final String SHOW_CATCHUP = "show_catchup";
    public static final String MEDIA_POLICY = "media_policy";
    public static final String HIDE_UPCOMING_MOVIES = "hide_upcoming_movies";
    public static final String HIDE_UPCOMING_SHOWS = "hide_upcoming_shows";
    public static final String SHOW_UNSUBSCRIBED_CONTENT = "show_unsubscribed_content";
    public static final String ENABLE_PLAY_RECORDINGS_OOH = "enable_play_recordings_ooh";
    public static final String SUPPORT_SINGLE_PASS_AUTH = "support_single_pass_auth";
    public static final String ENABLE_PLAY_VOD_OOH = "enable_play_vod_ooh";
    public static final String HIDE_RECOMMENDATION_ON_DETAILS_SCREEN = "hide_recommendation_on_details_screen";
    /**
     * Integer in seconds, as the key name says.
     */
    public static final String RECORDING_DELAY_SEC = "recording_delay_sec";
    /**
     * The constant says default duration but the server field is "timeshift_buffer_duration_secs";
     * the value is an Integer in seconds.
     */
    public static final String TIMESHIFT_DEFAULT_DURATION_SEC = "timeshift_buffer_duration_secs";
    /**
     * Integer in minutes, not seconds, for both this key and TV_SESSION_LENGTH_MINUTES.
     */
    public static final String MOBILE_SESSION_LENGTH_MINUTES = "mobile_session_length_minutes";
    public static final String TV_SESSION_LENGTH_MINUTES = "tv_session_length_minutes";
    public static final String ENABLE_EXCLUDE_GENRE = "enable_exclude_genre";
    public static final String ENABLE_GA_LOGGING = "enable_ga_logging";
    public static final String ENABLE_ELK_LOGGING = "enable_elk_logging";
    public static final String ENABLE_LOGGLY_LOGGING = "enable_loggly_logging";
    public static final String LOGGING_FLUSH_DURATION_SECS = "logging_flush_duration_secs";
    public static final String LOGGING_BATCH_SIZE = "logging_batch_size";
    /**
     * This key, EPG_CONFIG and CATCHUP_CONFIG are typed JSONObject, so they hold nested objects
     * rather than scalars.
     */
    public static final String MODULE_METADATA_FORMATS = "module_metadata_formats";
    public static final String EPG_CONFIG = "epg_config";
    public static final String CATCHUP_CONFIG = "catchup_config";
    /**
     * The constant name says key but the value is a String under "tv_live_filters".
     */
    public static final String LIVE_FILTER_KEY = "tv_live_filters";
    public static final String MIN_LIVE_RECENTS_DURATION_SECS = "min_live_recents_duration_secs";
    public static final String EAS_DEFAULT_POLL_PERIOD_SECS = "eas_default_poll_period_secs";
    /**
     * Typed JSONObject in ENTRIES despite the "id" in its name, so it is not a bare number.
     */
    public static final String EAN_FORCE_TUNE_CHANNEL_ID = "ean_force_tune_channel_id";
    /**
     * Double, so fractional multipliers such as 1.5 are allowed.
     */
    public static final String STARTOVER_AVAILABILITY_MULTIPLIER = "startover_availability_multiplier";
    /**
     * The constant is plural but the server field is singular: "supported_media_class".
     */
    public static final String SUPPORTED_MEDIA_CLASSES_KEY = "supported_media_class";
    public static final String FILTER_KEY = "filter_metadata";
    public static final String DICTIONARY_FILENAME = "dictionary_filename";
    public static final String GHOST_PACKS = "ghost_packs";
    // This key holds the name of the upgrade package
    public static final String UPGRADE_PACKAGE = "upgrade_package";
    // Controls the maximum number of items in the featured row
    public static final String FEATURED_ROW_MAX_ITEM_COUNT = "max_items_in_featured_row";
    //Supported language for the locale
    public static final String SUPPORTED_LANGUAGES = "supported_languages";
    /**
     * Typed JSONArray in ENTRIES, not Boolean, even though the name reads like a switch.
     */
    public static final String DISPLAY_AUDIO_OPTION_AS_SECONDARY = "display_audio_option_as_secondary";
    // Default language for the locale
    public static final String DEFAULT_SUPPORT_LANGUAGE = "default_support_language";
    /**
     * A single String, while SUPPORTED_LANGUAGES above is a JSONArray.
     */
    public static final String DEFAULT_REGIONS = "default_regions";
    // Key for the LocalNow tile
    public static final String LOCAL_NOW_TILE = "localnow";
    // Key for the Weatherscan tile
    public static final String WEATHERSCAN_TILE = "weatherscan";
    // This is key to grab the default image for a blackout.
    public static final String BLACKOUT_DEFAULT_IMAGE = "blackout_default_image";
    // String json array of offer ids for External Local Channel apps.
    public static final String EXTERNAL_LOCAL_CHANNELS_OFFER_ID = "external_local_channels_offer_ids";
    // This is key to grab the package name for External Local Channel App
    public static final String EXTERNAL_LOCAL_CHANNELS_APP_PACKAGE_NAME_TV = "external_local_channels_app_package_name_tv";
    // This is key to grab the package name for External Local Channel App
    public static final String EXTERNAL_LOCAL_CHANNELS_APP_PACKAGE_NAME_MOBILE = "external_local_channels_app_package_name_mobile";
    // Key to grab in-home support for External Local Channels
    public static final String ENABLE_IN_HOME_CHECK_FOR_EXTERNAL_LOCAL_CHANNELS = "enable_in_home_check_for_external_local_channels";
    // Key to grab the support for DAI channels
    public static final String SUPPORT_DAI_CHANNELS = "support_dai_channels";
    /**
     * Typed String in ENTRIES.
     */
    public static final String MSISDN = "msisdn";
    // Key for enabling Nielsen event logging
    public static final String ENABLE_NIELSEN_LOGGING = "enable_nielsen_logging";
    // Key for enabling Adobe event logging
    public static final String ENABLE_ADOBE_LOGGING = "enable_adobe_logging";
    /**
     * SERVER_CAPABILITIES and NETWORK_RESTRICTIONS are plain Strings, not JSON types.
     */
    public static final String SERVER_CAPABILITIES = "server_capabilities";
    public static final String NETWORK_RESTRICTIONS = "network_restrictions";
    // Number of items to be added to the featured screen in the first page request
    public static final String FEATURED_SCREEN_FIRST_PAGE_LENGTH = "featured_screen_first_page_length";
    // Number of items to be added to the featured screeen for a subsequent page load
    public static final String FEATURED_SCREEN_NEXT_PAGE_LENGTH = "featured_screen_next_page_length";
    // How often to re-load content for the featured screen.
    public static final String FEATURED_SCREEN_REFRESH_TIME_PERIOD = "featured_screen_refresh_time_period";
    /**
     * Integer in seconds.
     */
    public static final String FAIL_OPEN_API_CACHE_PERIOD_SECS = "fail_open_api_cache_period_secs";
    public static final String USE_POPULAR_VOICE_RECOMMENDATIONS = "use_popular_voice_recommendations";
    /**
     * The version is part of the field name, so a different endpoint version needs a different key
     * string.
     */
    public static final String USE_RECORDING_ENDPOINT_V5_3 = "use_recording_endpoint_v5_3";
    // How often to reload the recording manage page (in seconds).
    public static final String MANAGE_RECORDINGS_REFRESH_POLICY_SECS = "manage_recordings_refresh_policy_sec";
    // How often to reload the recording items (in seconds).
    public static final String RECORDINGS_REFRESH_POLICY_SECS = "recordings_refresh_policy_sec";
    // Quota limit thaat we show to users when the have unlimited storage.
    public static final String UNLIMITED_STORAGE_QUOTA = "unlimited_storage_quota";
    // How long to wait when appropriate to transition from the standby screen.
    public static final String STANDBY_TIMEOUT_SEC = "standby_timeout_sec";
    // How long to wait when appropriate to transition out of the standby UI.
    public static final String STANDBY_UI_TIMEOUT_SEC = "standby_ui_timeout_sec";
    // Enables the Scheduled Recording API through the app.
    public static final String ENABLE_SCHEDULED_RECORDING_API_SUPPORT = "enable_scheduled_recording_api_support";
    // Specifies after how much time list of upcoming recordings gets refreshed.
    public static final String SCHEDULED_RECORDINGS_REFRESH_INTERVAL = "scheduled_recordings_refresh_interval";
    // Number of items to fetch when make a search request
    public static final String MAX_SEARCH_ITEMS = "max_search_items";
    // Number of maximum series ids to be sent to server while fetching episodes
    public static final String MAX_SERIES_IDS_FOR_SCHEDULED_EPISODES_REQUEST = "max_series_ids_for_scheduled_episodes_request";
    // Number of items in the watch next row
    public static final String WATCH_NEXT_ROW_ITEMS_COUNT = "watch_next_row_items_count";
    // Sets whether or not web service returns thumbnail list
    public static final String USE_THUMBNAIL_LIST = "use_thumbnail_list";
    // Enable device limit checking
    public static final String ENABLE_DEVICE_LIMIT_CHECK = "enable_device_limit_check";
    // Enable dynamic location poll
    public static final String ENABLE_DYNAMIC_LOCATION = "enable_dynamic_location";
    // The interval between location polls
    public static final String LOCATION_POLL_INTERVAL = "location_poll_interval";
    // Disables the home DMA fallback
    public static final String DISABLE_HOME_DMA_FALLBACK = "disable_home_dma_fallback";
    // Hides all the channel associated with unsubscribed services.
    public static final String HIDE_UNSUBSCRIBED_SERVICES = "hide_unsubscribed_services";
    // Flag to enable the use of multiple close captions.
    public static final String ENABLE_MULTIPLE_CLOSE_CAPTIONS = "enable_multiple_close_captions";
    // Flag to enable the IP to location check on stream requests.
    public static final String ENABLE_STREAM_IP_CHECK = "enable_stream_ip_check";
    // Enable or disable the network logo on the fullbleed
    public static final String SHOW_NETWORK_LOGO_IN_FULLBLEED = "show_network_logo_in_fullbleed";
    // Enable or disable sprint auth
    public static final String SUPPORT_SPRINT_AUTH = "support_sprint_auth";

    /**
     * Typed JSONArray in ENTRIES, not Boolean, even though the name reads like a switch.
     */
    public static final String DISABLE_SECURE_DECODER = "disable_secure_decoder";
    /**
     * The last key in ENTRIES, typed String.
     */
    public static final String MAIN_NAV = "main_nav";

    /** Client Config keys with value types. */
    public static List<Entry> ENTRIES = Arrays.asList(
            new Entry(MARKETING_RECOMMENDATION_COUNT, Integer.class),
            new Entry(AUTO_ROTATE_INTERVAL, Integer.class),
            new Entry(LOCATIONS_PERMITTED, String.class),
            new Entry(PURCHASE_REFRESH_POLICY, JSONObject.class),
            new Entry(FILE_SURVEY_OPTIONS_KEY, JSONObject.class),
            new Entry(SHOW_CATCHUP, Boolean.class),
            new Entry(MEDIA_POLICY, JSONObject.class),
            new Entry(HIDE_UPCOMING_MOVIES, Boolean.class),
            new Entry(HIDE_UPCOMING_SHOWS, Boolean.class),
            new Entry(SHOW_UNSUBSCRIBED_CONTENT, Boolean.class),
            new Entry(ENABLE_PLAY_RECORDINGS_OOH, Boolean.class),
            new Entry(SUPPORT_SINGLE_PASS_AUTH, Boolean.class),
            new Entry(ENABLE_PLAY_VOD_OOH, Boolean.class),
            new Entry(HIDE_RECOMMENDATION_ON_DETAILS_SCREEN, Boolean.class),
            new Entry(AudioLanguageKeys.ENABLE, Boolean.class),
            new Entry(AudioLanguageKeys.MAPPINGS, String.class),
            new Entry(SwitchGroupKeys.ANDROID_TV_PREVIEW_PLAYER_SWITCH_GROUPS, String.class),
            new Entry(SwitchGroupKeys.ANDROID_TV_DASH_LIVE_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.DASH_LIVE_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.ANDROID_TV_DASH_VOD_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.DASH_VOD_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.ANDROID_TV_DASH_RECORDING_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.DASH_RECORDING_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.HLS_VOD_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.ANDROID_TV_HLS_VOD_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.HLS_LIVE_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.ANDROID_TV_HLS_LIVE_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.HLS_RECORDING_SWITCH_GROUP, String.class),
            new Entry(SwitchGroupKeys.ANDROID_TV_HLS_RECORDING_SWITCH_GROUP, String.class),
            new Entry(TransportKeys.TV_TRANSPORT, JSONArray.class),
            new Entry(TransportKeys.VOD_TRANSPORT, JSONArray.class),
            new Entry(TransportKeys.RECORDING_TRANSPORT, String.class),
            new Entry(DISABLE_SECURE_DECODER, JSONArray.class),
            new Entry(RECORDING_DELAY_SEC, Integer.class),
            new Entry(TIMESHIFT_DEFAULT_DURATION_SEC, Integer.class),
            new Entry(MOBILE_SESSION_LENGTH_MINUTES, Integer.class),
            new Entry(TV_SESSION_LENGTH_MINUTES, Integer.class),
            new Entry(ChildProtectionKeys.CHILD_PROTECTION_RATINGS, JSONArray.class),
            new Entry(ChildProtectionKeys.FILTER_BY_CHILD_PROTECTION_RATING, Boolean.class),
            new Entry(ChildProtectionKeys.BLOCKED_CHILD_PROTECTION_RATINGS, String.class),
            new Entry(ChildProtectionKeys.KIDS_AND_FAMILY_RATINGS_LIST, JSONArray.class),
            new Entry(ChildProtectionKeys.FILTER_ADULT_RATINGS_LIST, JSONArray.class),
            new Entry(ENABLE_EXCLUDE_GENRE, Boolean.class),
            new Entry(RemoteLoggingKeys.REMOTE_LOGGING_DISTRIBUTION_PERCENTAGE, Double.class),
            new Entry(ENABLE_GA_LOGGING, Boolean.class),
            new Entry(ENABLE_ELK_LOGGING, Boolean.class),
            new Entry(ENABLE_LOGGLY_LOGGING, Boolean.class),
            new Entry(LOGGING_FLUSH_DURATION_SECS, Integer.class),
            new Entry(LOGGING_BATCH_SIZE, Integer.class),
            new Entry(MODULE_METADATA_FORMATS, JSONObject.class),
            new Entry(EPG_CONFIG, JSONObject.class),
            new Entry(CATCHUP_CONFIG, JSONObject.class),
            new Entry(LIVE_FILTER_KEY, String.class),
            new Entry(MIN_LIVE_RECENTS_DURATION_SECS, Integer.class),
            new Entry(EAS_DEFAULT_POLL_PERIOD_SECS, Integer.class),
            new Entry(EAN_FORCE_TUNE_CHANNEL_ID, JSONObject.class),
            new Entry(STARTOVER_AVAILABILITY_MULTIPLIER, Double.class),
            new Entry(SUPPORTED_MEDIA_CLASSES_KEY, String.class),
            new Entry(FILTER_KEY, String.class),
            new Entry(DICTIONARY_FILENAME, String.class),
            new Entry(GHOST_PACKS, String.class),
            new Entry(UPGRADE_PACKAGE, String.class),
            new Entry(FEATURED_ROW_MAX_ITEM_COUNT, Integer.class),
            new Entry(SUPPORTED_LANGUAGES, JSONArray.class),
            new Entry(DISPLAY_AUDIO_OPTION_AS_SECONDARY, JSONArray.class),
            new Entry(DEFAULT_SUPPORT_LANGUAGE, String.class),
            new Entry(DEFAULT_REGIONS, String.class),
            new Entry(LOCAL_NOW_TILE, String.class),
            new Entry(WEATHERSCAN_TILE, String.class),
            new Entry(BLACKOUT_DEFAULT_IMAGE, String.class),
            new Entry(EXTERNAL_LOCAL_CHANNELS_OFFER_ID, JSONArray.class),
            new Entry(EXTERNAL_LOCAL_CHANNELS_APP_PACKAGE_NAME_TV, String.class),
            new Entry(EXTERNAL_LOCAL_CHANNELS_APP_PACKAGE_NAME_MOBILE, String.class),
            new Entry(ENABLE_IN_HOME_CHECK_FOR_EXTERNAL_LOCAL_CHANNELS, Boolean.class),
            new Entry(SUPPORT_DAI_CHANNELS, Boolean.class),
            new Entry(RetryKeys.NUM_RETRIES, Integer.class),
            new Entry(RetryKeys.MAX_EXPONENTIAL_BACKOFF_SECS, Integer.class),
            new Entry(MSISDN, String.class),
            new Entry(ENABLE_NIELSEN_LOGGING, Boolean.class),
            new Entry(ENABLE_ADOBE_LOGGING, Boolean.class),
            new Entry(SERVER_CAPABILITIES, String.class),
            new Entry(NETWORK_RESTRICTIONS, String.class),
            new Entry(FEATURED_SCREEN_FIRST_PAGE_LENGTH, Integer.class),
            new Entry(FEATURED_SCREEN_NEXT_PAGE_LENGTH, Integer.class),
            new Entry(FEATURED_SCREEN_REFRESH_TIME_PERIOD, Integer.class),
            new Entry(FAIL_OPEN_API_CACHE_PERIOD_SECS, Integer.class),
            new Entry(USE_POPULAR_VOICE_RECOMMENDATIONS, Boolean.class),
            new Entry(USE_RECORDING_ENDPOINT_V5_3, Boolean.class),
            new Entry(MANAGE_RECORDINGS_REFRESH_POLICY_SECS, Integer.class),
            new Entry(RECORDINGS_REFRESH_POLICY_SECS, Integer.class),
            new Entry(UNLIMITED_STORAGE_QUOTA, Integer.class),
            new Entry(STANDBY_TIMEOUT_SEC, Integer.class),
            new Entry(STANDBY_UI_TIMEOUT_SEC, Integer.class),
            new Entry(ENABLE_SCHEDULED_RECORDING_API_SUPPORT, Boolean.class),
            new Entry(SCHEDULED_RECORDINGS_REFRESH_INTERVAL, Integer.class),
            new Entry(MAX_SEARCH_ITEMS, Integer.class),
            new Entry(MAX_SERIES_IDS_FOR_SCHEDULED_EPISODES_REQUEST, Integer.class),
            new Entry(WATCH_NEXT_ROW_ITEMS_COUNT, Integer.class),
            new Entry(USE_THUMBNAIL_LIST, Boolean.class),
            new Entry(ENABLE_DEVICE_LIMIT_CHECK, Boolean.class),
            new Entry(ENABLE_DYNAMIC_LOCATION, Boolean.class),
            new Entry(LOCATION_POLL_INTERVAL, Integer.class),
            new Entry(DISABLE_HOME_DMA_FALLBACK, Boolean.class),
            new Entry(HIDE_UNSUBSCRIBED_SERVICES, Boolean.class),
            new Entry(ENABLE_MULTIPLE_CLOSE_CAPTIONS, Boolean.class),
            new Entry(ENABLE_STREAM_IP_CHECK, Boolean.class),
            new Entry(SHOW_NETWORK_LOGO_IN_FULLBLEED, Boolean.class),
            new Entry(SUPPORT_SPRINT_AUTH, Boolean.class),
            new Entry(MAIN_NAV, String.class)
    );

    /** Simple data class representing the client config key and the class of its value. */
    public static class Entry {
        /**
         * ENTRIES uses only Integer, Double, Boolean, String, JSONObject and JSONArray here.
         * ENTRIES comes from Arrays.asList, so it is fixed-size: set works, but add or remove
         * throws UnsupportedOperationException.
         */
        public final Class valueClass;
        /**
         * Entry does not override equals or hashCode, so two Entries with the same key are still
         * unequal.
         */
        public final String key;

        /**
         * Neither argument is checked. A null valueClass makes toString throw
         * NullPointerException.
         */
        public Entry(String key, Class valueClass) {
            this.key = key;
            this.valueClass = valueClass;
        }

        @Override
        public String toString() {
            // For example, new Entry("show_catchup", Boolean.class) prints "Entry
            // {key=show_catchup, class=Boolean}".
            return "Entry {"
                    + "key=" + key
                    + ", class=" + valueClass.getSimpleName()
                    + '}';
        }
    }

    /**
     * SOURCE retention drops these annotations from the class files, so nothing can read them by
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarkerH {}
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarkerI {}
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarkerJ {}
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarkerK {}
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarkerL {}
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyMarkerM {}

    /** Keys for retrying HTTP requests after an error. */
    public class RetryKeys {
        /**
         * These nested classes are not static, so their static members must stay compile-time
         * constants such as these Strings to compile on Java before 16. Both retry values are
         * Integer.
         */
        public static final String NUM_RETRIES = "http_error_num_retries";
        public static final String MAX_EXPONENTIAL_BACKOFF_SECS = "http_error_max_exponential_backoff_secs";
    }

    /** Key for the remote logging distribution percentage. **/
    public class RemoteLoggingKeys {
        /**
         * Double, and the field name ends in "pct".
         */
        public static final String REMOTE_LOGGING_DISTRIBUTION_PERCENTAGE = "remote_logging_distribution_pct";
    }

    /** Keys for audio language label mapping. **/
    public class AudioLanguageKeys {
        /**
         * ENABLE is Boolean and MAPPINGS is a String, not a JSON type.
         */
        public static final String ENABLE = "enable_audio_language_label_mapping";
        public static final String MAPPINGS = "audio_language_label_mappings";
    }

    /** Keys for child protection setting. **/
    public class ChildProtectionKeys {
        /**
         * The constant name drops "filter_by" and "list" from the field name. This key is a
         * JSONArray, while BLOCKED_CHILD_PROTECTION_RATINGS is a String.
         */
        public static final String CHILD_PROTECTION_RATINGS = "filter_by_child_protection_rating_list";
        public static final String FILTER_BY_CHILD_PROTECTION_RATING = "filter_by_child_protection_rating";
        public static final String BLOCKED_CHILD_PROTECTION_RATINGS = "blocked_child_protection_ratings";
        public static final String KIDS_AND_FAMILY_RATINGS_LIST = "kids_and_family_ratings_list";
        public static final String FILTER_ADULT_RATINGS_LIST = "filter_adult_ratings_list";
    }

    /** Keys for the stream transport of live, VOD and recording content. */
    public class TransportKeys {
        /**
         * TV and VOD transports are JSONArray, but RECORDING_TRANSPORT is a plain String.
         */
        public static final String TV_TRANSPORT = "tv_transport";
        public static final String VOD_TRANSPORT = "vod_transport";
        public static final String RECORDING_TRANSPORT = "recording_transport";
    }

    /** Keys for setting the switchGroups to inform the player. */
    public class SwitchGroupKeys {
        /**
         * Constants prefixed ANDROID_TV_ map to field names starting with "bigscreen_", and HLS
         * constants map to "hls5". Every switch group key is typed String.
         */
        public static final String ANDROID_TV_PREVIEW_PLAYER_SWITCH_GROUPS = "bigscreen_preview_player_switchgroups";
        public static final String ANDROID_TV_DASH_LIVE_SWITCH_GROUP = "bigscreen_tv_dash_switchgroup";
        public static final String DASH_LIVE_SWITCH_GROUP = "tv_dash_switchgroup";
        public static final String ANDROID_TV_DASH_VOD_SWITCH_GROUP = "bigscreen_vod_dash_switchgroup";
        public static final String DASH_VOD_SWITCH_GROUP = "vod_dash_switchgroup";
        public static final String ANDROID_TV_DASH_RECORDING_SWITCH_GROUP = "bigscreen_recording_dash_switchgroup";
        public static final String DASH_RECORDING_SWITCH_GROUP = "recording_dash_switchgroup";
        public static final String HLS_VOD_SWITCH_GROUP = "vod_hls5_switchgroup";
        public static final String ANDROID_TV_HLS_VOD_SWITCH_GROUP = "bigscreen_vod_hls5_switchgroup";
        public static final String HLS_LIVE_SWITCH_GROUP = "tv_hls5_switchgroup";
        public static final String ANDROID_TV_HLS_LIVE_SWITCH_GROUP = "bigscreen_tv_hls5_switchgroup";
        public static final String HLS_RECORDING_SWITCH_GROUP = "recording_hls5_switchgroup";
        public static final String ANDROID_TV_HLS_RECORDING_SWITCH_GROUP = "bigscreen_recording_hls5_switchgroup";
    }
}
