/*
 * Holds the string keys that name attributes in analytics event payloads and user data, grouped by
 * device, user, content, media, playback, errors and app lifecycle. Every member is a public
 * static final String set from a literal, so the compiler inlines the value wherever it is
 * referenced. Changing a string therefore changes the key only in the code that is recompiled
 * afterwards. The exact strings matter more than the constant names, because in several places the
 * name and the string differ.
 */
package app.analytics.events;

public class EventAttributeKeys {

    // Device Attributes
    public static final String DEVICE_LANGUAGE = "device_language";
    /**
     * The key is plain "timezone", without the device_ prefix that the neighbouring device keys
     * carry, so anything that reads the payload must match this exact string.
     */
    public static final String DEVICE_TIME_ZONE = "timezone";
    public static final String DEVICE_AD_ID = "ad_id";
    public static final String DEVICE_MFG = "device_manufacturer";
    public static final String DEVICE_TYPE = "device_type";
    public static final String DEVICE_OS = "device_os";
    public static final String DEVICE_SCREEN_SIZE = "device_screen_size";
    public static final String DEVICE_NETWORK_TYPE = "network_type";

    // User Attributes
    public static final String USER_ID = "customer_user_id";
    public static final String VALID_LOCATION = "valid_location";
    public static final String ZIPCODE = "zipcode";
    public static final String USER_DMA = "dma";

    // Event Attributes
    public static final String PROFILE_ID = "profile_id";
    public static final String PROFILE_NAME = "profile_name";
    public static final String MEDIA_ID = "media_id";
    public static final String SERIES_ID = "series_id";
    public static final String SERIES_NAME = "series_name";
    public static final String PROGRAM_ID = "program_id";
    public static final String ASSET_ID = "asset_id";
    public static final String ASSET_TYPE = "asset_type";
    public static final String CONTENT_NAME = "content_name";
    public static final String CONTENT_TYPE = "content_type";
    public static final String CONTENT_NETWORK = "content_network";
    public static final String CONTENT_PROVIDER_ID = "content_provider_id";
    public static final String SCREEN_NAME = "screen_name";

    // Parental Control
    public static final String PARENTAL_CONTROL_CURRENT_STATE = "parental_control_current_state";
    public static final String PARENTAL_CONTROL_PREVIOUS_STATE = "parental_control_previous_state";

    // Event Attributes
    public static final String GENRE_LAV = "genre";
    public static final String TILE_NAME = "tile_name";
    public static final String TILE_TYPE = "tile_type";
    public static final String TEMPLATE_ID = "template_id";

    // Module
    public static final String DATALIST_ID = "datalist_id";
    public static final String FILTERS = "filters";
    /**
     * ITEM_POSITION is sent as "tile_position", in line with the tile_ keys above rather than with
     * its own constant name.
     */
    public static final String ITEM_POSITION = "tile_position";
    public static final String FAST_FORWARD_COUNT = "fast_forward_count";

    // Media
    public static final String MEDIA_PLAYBACK_SESSION_ID = "playback_session_id";
    public static final String MEDIA_ASPECT_RATIO = "aspect_ratio";
    public static final String MEDIA_QUALITY_URL = "media_quality_url";
    public static final String MEDIA_QUALITY = "media_quality";
    public static final String MEDIA_STARTED_TIME_STAMP = "media_started_timestamp";
    /**
     * MEDIA_LAST_TIME_STAMP goes out as "media_ended_timestamp", so its constant name and its key
     * use different words, and a search for one will not find the other.
     */
    public static final String MEDIA_LAST_TIME_STAMP = "media_ended_timestamp";
    /**
     * The _SEC suffix appears only on constant names, here and on BUFFERING_DURATION_TOTAL_SEC.
     * The keys themselves carry no unit, so whoever fills the value decides its unit.
     */
    public static final String MEDIA_STARTUP_TIME_SEC = "media_startup_time";
    public static final String MEDIA_CONSUMED_DURATION_SEC = "media_consumption_duration";
    public static final String CONTENT_DURATION = "content_duration";
    public static final String BIT_RATE = "bit_rate";

    // Buffering
    public static final String BUFFERING_OCCURRENCES = "buffering_occurences";
    public static final String BUFFERING_DURATION_TOTAL_SEC = "buffering_duration_total";

    // Error Attributes
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String ERROR_REASON_CLASS = "error_class";

    // Common
    public static final String EVENT_CATEGORY = "EventCategory";
    /**
     * These three keys are capitalized, unlike the snake_case keys elsewhere, and match the
     * EventTypeAttributes field names that Log4jEventLogger reads.
     */
    public static final String EVENT_CLASS = "EventClass";
    public static final String EVENT_TYPE = "EventType";
    public static final String SELECTED_INDEX = "selected_index";
    /**
     * Only the session key is abbreviated to "sid". MEDIA_PLAYBACK_SESSION_ID uses the separate
     * key playback_session_id, so both session IDs can sit in one payload without overwriting each
     * other.
     */
    public static final String SESSION_ID = "sid";
    public static final String CATALOG_SECTION = "catalog_section";
    public static final String SHARED_REF_ID = "shared_ref_id";
    public static final String SEARCH_VALUE = "search_value";
    public static final String SKU_ID = "sku_id";
    /**
     * The key string differs from the constant name, so match on the string when reading payloads.
     */
    public static final String USER_ACCOUNT_ID = "mobi_account_id";
    public static final String HIGHEST_VARIANT = "highest_variant";
    public static final String STATIC_BLACKOUT = "static_blackout";
    public static final String APP_LANGUAGE = "app_language";
    public static final String CC_LANGUAGE = "cc_language";
    public static final String CC_ENABLED = "cc_enabled";
    public static final String IS_FORCE_UPGRADE = "is_force_upgrade";
    /**
     * SOURCE_VERSION is sent as "previous_version", so a consumer pairs it with TARGET_VERSION by
     * these key strings, not by the constant names.
     */
    public static final String SOURCE_VERSION = "previous_version";
    public static final String TARGET_VERSION = "target_version";
    public static final String UPGRADE_DURATION = "upgrade_duration";

    // DVR
    public static final String RECORDING_ID = "recording_id";
    public static final String RECORDING_TYPE = "recording_type";
    public static final String MEGABYTES_RECEIVED = "megabytes_received";

    public static final String REFERRER_MODULE_ID = "referrer_module_id";
    public static final String REFERRER_SOURCE = "referrer_source";
    /**
     * These timestamps carry a program_ prefix, unlike the media_ timestamps above, so both pairs
     * can appear in one payload as separate entries.
     */
    public static final String PLAY_STARTED_TIMESTAMP = "program_started_timestamp";
    public static final String PLAY_ENDED_TIMESTAMP = "program_ended_timestamp";

    /**
     * screen_name, visible_screen and previous_screen are three separate keys, so setting one in a
     * map never replaces another.
     */
    public static final String VISIBLE_SCREEN = "visible_screen";
    public static final String PREVIOUS_SCREEN_NAME = "previous_screen";

    // App Launch
    public static final String APP_LAUNCH_DURATION_SECS = "app_launch_duration";
    public static final String FIRST_LAUNCH = "first_launch";
    public static final String APP_CARRIER = "operator";

    // PIN Dialog
    public static final String PIN_VALIDATION_REASON = "pin_validation_reason";
    public static final String PIN_SUCCESSFUL = "pin_successful";

    // Category Attributes
    public final static String REFERRER_MODULE_POSITION = "referrer_module_position";
    public final static String REFERRER_CATEGORY = "referrer_category";
    public final static String CONTENT_ORDERING_SOURCE = "content_sort_source";

    public static final String VIDEO_START_POSITION = "video_start_position";
    public static final String VIDEO_LAST_POSITION = "video_last_position";

    /**
     * The detail key is the plural "video_end_reason_details", and lookups need that exact string.
     */
    public static final String VIDEO_END_REASON = "video_end_reason";
    public static final String VIDEO_END_REASON_DETAIL = "video_end_reason_details";

    public static final String REWIND_COUNT = "rewind_count";
    public static final String PAUSE_COUNT = "pause_count";

    /**
     * The strings use the plural prefix "recording_options_" while the constant names are
     * singular.
     */
    public static final String RECORDING_OPTION_CHANNELS = "recording_options_channels";
    public static final String RECORDING_OPTION_EPISODES = "recording_options_episodes";
    public static final String RECORDING_OPTION_EXTRA_TIME = "recording_options_extra_time";
    public static final String SERIES_RECORDING = "series_recording";

    public static final String LIVE_CHANNEL_NAME = "channel_name";

    public static final String USER_IN_HOME = "in_home";

    public static final String USER_INITIATED_AUTH = "user_initiated_auth";

    /**
     * CountlyEventListener reads these three keys as custom user-data property names rather than
     * as event payload keys, so each value is attached to the user and not to an event.
     */
    public static final String EXTERNAL_USER_ID = "external_user_id";
    public static final String LOCAL_DNS = "local_dns";
    public static final String GLOBAL_DNS = "global_dns";

}
