/*
 * Holds only public static final String constants and no state or methods, so each value is a
 * compile-time constant that callers inline. Most values are readable screen or overlay names, and
 * many use slash-separated section paths such as "Settings/Legal" or "Movies/Browse All". A few
 * are lowercase single words or phrases, and one is a format pattern.
 */
package app.log;

/**
 * The class is for TV client to record the android log names
 */
public class LogNames {

    /**
     * The constant whose name starts with VOICELESS holds plain "Search", while
     * SEARCH_FRAGMENT_LOG_NAME below holds "Search with Voice", so pick the constant by its value,
     * not its name.
     */
    public static final String VOICELESS_SEARCH_FRAGMENT_LOG_NAME = "Search";
    public static final String SEARCH_FRAGMENT_LOG_NAME = "Search with Voice";
    /**
     * These three names, and FILTER_LIVE_FRAGMENT_LOG_NAME further down, share the "Live/" prefix,
     * so they group together when names are split on the slash.
     */
    public static final String LIVE_EPG_FRAGMENT_LOG_NAME = "Live/EPG";
    public static final String LIVE_QUICK_VIEW_FRAGMENT_LOG_NAME = "Live/Quick View";
    public static final String LIVE_CATCHUP_FRAGMENT_LOG_NAME = "Live/Catchup";
    public static final String HOME_FRAGMENT_LOG_NAME = "Home";
    public static final String SETTING_MENU_FRAGMENT_LOG_NAME = "Settings";
    /**
     * Sub-screens of the settings menu use the "Settings/" prefix, as do the legal, profile
     * details and select profile image names below. The create, update, switch and delete profile
     * names are not prefixed.
     */
    public static final String SETTING_MENU_MANAGE_RECORDING_FRAGMENT_LOG_NAME = "Settings/Manage Recordings";
    public static final String SETTING_MENU_MANAGE_PROFILE_FRAGMENT_LOG_NAME = "Settings/Manage Profiles";
    public static final String SETTING_MENU_SIGN_OUT_CONFIRMATION_LOG_NAME = "Settings/Sign Out Confirmation";
    public static final String SETTING_LEGAL_FRAGMENT_LOG_NAME = "Settings/Legal";
    public static final String MENU_FRAGMENT_LOG_NAME = "TV Menu";
    public static final String SEE_MORE_FRAGMENT_LOG_NAME = "See more";
    public static final String FILTER_LIVE_FRAGMENT_LOG_NAME = "Live/Filtered";
    /**
     * These TV and Movies names come in matching pairs that differ only in the first path segment,
     * for example "TV/All Networks" and "Movies/All Networks".
     */
    public static final String TV_FEATURED_NETWORK_FRAGMENT_LOG_NAME = "TV/Featured network";
    public static final String MOVIES_FEATURED_NETWORK_FRAGMENT_LOG_NAME = "Movies/Featured network";
    public static final String TV_BROWSE_ALL_NETWORK_FRAGMENT_LOG_NAME = "TV/All Networks";
    public static final String MOVIES_BROWSE_ALL_NETWORK_FRAGMENT_LOG_NAME = "Movies/All Networks";
    public static final String MOVIES_BROWSE_ALL_FRAGMENT_LOG_NAME = "Movies/Browse All";
    public static final String TV_BROWSE_ALL_FRAGMENT_LOG_NAME = "TV/Browse All";
    public static final String DETAILS_TV_FRAGMENT_LOG_NAME = "Series Details";
    public static final String DETAILS_PROGRAM_FRAGMENT_LOG_NAME = "Program Details";
    public static final String DETAILS_MOVIE_FRAGMENT_LOG_NAME = "Movie Details";
    public static final String DETAILS_PROFILE_FRAGMENT_LOG_NAME = "Settings/Profile Details";
    public static final String CREATE_PROFILE_FRAGMENT_LOG_NAME = "Create Profile";
    public static final String UPDATE_PROFILE_FRAGMENT_LOG_NAME = "Update Profile";
    public static final String PROFILE_IMAGE_FRAGMENT_LOG_NAME = "Settings/Select Profile Image";
    public static final String SWITCH_PROFILE_FRAGMENT_LOG_NAME = "Switch Profile";
    public static final String DEFAULT_PROFILE_FRAGMENT_LOG_NAME = "Login Profile Selection";
    public static final String STAND_BY_FRAGMENT_LOG_NAME = "Stand by";
    public static final String LOADING_FRAGMENT_LOG_NAME = "Loading";
    public static final String BACKGROUND_PLAYBACK_FRAGMENT_LOG_NAME = "Media Player";
    public static final String PLAYBACK_OPTIONS_OVERLAY_FRAGMENT_LOG_NAME = "Playback Options Overlay";
    public static final String INFO_OVERLAY_TV_FRAGMENT_LOG_NAME = "Series Info Overlay";
    public static final String INFO_OVERLAY_MOVIE_FRAGMENT_LOG_NAME = "Movie Info Overlay";
    /**
     * These names lack the FRAGMENT part that most other constants have in their names, but their
     * values follow the same title-case style.
     */
    public static final String DELETE_PROFILE_LOG_NAME = "Delete Profile";
    public static final String PROFILE_USER_EDUCATION_LOG_NAME = "Profile User Education";
    public static final String TOGGLE_PARENTAL_CONTROL_LOG_NAME = "Toggle Parental Controls";
    public static final String FORCE_UPGRADE_FRAGMENT_LOG_NAME = "Force Upgrade";
    /**
     * These two constants also lack the LOG_NAME suffix, though their values are "TV/" and
     * "Movies/" paths like the others.
     */
    public static final String TV_NETWORK_DETAILS = "TV/Network Details";
    public static final String MOVIE_NETWORK_DETAILS = "Movies/Network Details";
    public static final String PRIVACY_CENTER_LOG_NAME = "Privacy Center";
    public static final String PRIVACY_POLICY_LOG_NAME = "Privacy Policy";
    public static final String PLAYBACK_INFO_OVERLAY_FRAGMENT_LOG_NAME = "Playback Info Overlay";
    public static final String MOVIE_NETWORK_PAGE = "Movies/Network Movies";
    /**
     * This path starts with "Shows/" rather than the "TV/" prefix that the other series-network
     * names use.
     */
    public static final String SHOWS_NETWORK_PAGE = "Shows/Network Shows";
    /**
     * The values from here to SEARCH are lowercase. "toggle parental control" is a different
     * string from TOGGLE_PARENTAL_CONTROL_LOG_NAME ("Toggle Parental Controls"), so the two never
     * compare equal.
     */
    public static final String TOGGLE_PARENTAL_CONTROL = "toggle parental control";
    public static final String MANAGE_SETTING = "manage setting";
    public static final String TV = "tv";
    public static final String GUIDE = "guide";
    public static final String MOVIES = "movies";
    public static final String SEARCH = "search";
    /**
     * This value holds one %s placeholder and only becomes a full name through String.format. For
     * example, String.format(HOME_FEATURED_ROW, "Trending") gives "Home/Featured Row/Trending".
     */
    public static final String HOME_FEATURED_ROW = "Home/Featured Row/%s";
    public static final String RECORD_ASSET_OPTIONS_OVERLAY_FRAGMENT_LOG_NAME = "Record Asset Options Overlay";
    public static final String TERMS_OF_SERVICE_LOG_NAME = "Terms of Service";
    public static final String DNS_LOG_NAME = "Do not sell my personal information";
    public static final String ACCESSIBILITY_STATEMENT_LOG_NAME = "Accessibility Statement";
    public static final String EPISODE_RECORDING_DETAILS_LOG_NAME = "Episode Recording Details";
    public static final String SERIES_RECORDING_DETAILS_LOG_NAME = "Series Recording Details";
    public static final String SCHEDULED_RECORDING_DETAILS_LOG_NAME = "Scheduled Recording Details";
    public static final String MOVIE_RECORDING_DETAILS_FRAGMENT_LOG_NAME = "Movie Recording Details";
    public static final String RECORD_OPTION_LOG_NAME = "Record Options";
    public static final String RECORD_CHANNEL_LIST_LOG_NAME = "Channel list Series Recording";
    public static final String EAS_ALERT_LOG_NAME = "EAS";
    public static final String ABOUT_NIELSEN_LOG_NAME = "About Nielsen Measurements";
    public static final String POST_ROLL_DURATION_OVERLAY_LOG_NAME = "Post Roll Duration Overlay";
    /**
     * Unlike the screen names around it, this value describes an error state.
     */
    public static final String GENERIC_NETWORK_ERROR = "Generic network error";
}
