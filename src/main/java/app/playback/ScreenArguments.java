package app.playback;

/**
 * CHANNEL_NUMBER_ENTRY_DEBOUNCE_DURATION_MS waits 2500 ms, i.e. 2.5 s, after the last digit.
 * RECENTS_TILE_ZOOM_FACTOR scales a 100 px tile to about 145 px. CATCHUP_FRAGMENT has the same
 * value as RECORDING_TYPE_RECORDING, "recording", so a string comparison against either matches
 * both. Changing any key string breaks readers that still use the old value.
 */
public class ScreenArguments {

    /**
     * Length of a PIN.
     */
    public static final int PIN_LENGTH = 4;

    /**
     * Argument to identify the requested ui catalog.
     */
    public static final String ARGUMENT_UI_CAT = "uitag";

    /**
     * Argument to identify the selected profile
     */
    public static final String SELECTED_PROFILE = "selected profile";

    /**
     * Remember if QuickChannelChange info is shown before.
     */
    public static final String QUICK_CHANNEL_CHANGE_INFO_SHOWN_KEY = "quickChannelChangeInfoShown";

    /**
     * Argument key for Recording TypeView Details.
     */
    public static final String ARGUMENT_RECORDING_DETAILS_TYPE = "RecordingDetailsType";

    /**
     * Argument key for navigating to the Recording Details.
     */
    public static final String ARGUMENT_NAVIGATE_TO_RECORDING_DETAILS = "NavigateToRecordingDetails";

    /**
     * Maximum number of items in a module row
     */
    public static final int MAX_MODULE_ROW_ITEMS = 15;

    /**
     * Debounce duration for channel entry from the user.
     */
    public static final int CHANNEL_NUMBER_ENTRY_DEBOUNCE_DURATION_MS = 2500;

    /**
     *  Trigger key for input event
     */
    public static final String TRIGGER_KEYEVENT = "triggerKeyEvent";

    /**
     * Argument for Tile Content Id.
     */
    public static final String ARGUMENT_REF_ID = "refid";

    /**
     * Argument for Tile Content RefType.
     */
    public static final String ARGUMENT_REF_TYPE = "reftype";

    /**
     * Argument for VOD DetailsView RefProgramId.
     */
    public static final String ARGUMENT_REF_PROGRAM_ID = "refprogramid";

    /**
     * Argument to identify Shared Id.
     */
    public static final String ARGUMENT_SHARED_ID = "sharedid";

    /**
     * Value for "Recording" type.
     */
    public static final String RECORDING_TYPE_RECORDING = "recording";

    /**
     * Value for "Catchup" type.
     */
    public static final String RECORDING_TYPE_CATCHUP = "catchup";

    /**
     * Argument for fetching Recording items.
     */
    public static final String ARGUMENT_RECORDING_TYPE = "recordingtype";

    /**
     * Argument for Recording ID.
     */
    public static final String ARGUMENT_RECORDING_ID = "recordingid";

    /**
     * Argument for ContentType of Tile.
     */
    @Deprecated
    public static final String ARGUMENT_CONTENT_TYPE = "contenttype";

    /**
     * Argument to identify whether a PIN was just added.
     */
    public static final String ARGUMENT_PIN_ADDED = "pinAdded";

    /**
     * Categories Filter Fragment tag.
     */
    public static final String CATEGORY_FILTER_FRAGMENT = "categoryFilter";

    /**
     * CatchUp Fragment tag.
     */
    public static final String CATCHUP_FRAGMENT = "recording";

    /**
     * Value for recently watched content.
     */
    public static final String RECENTLY_WATCHED = "Recently Watched";

    /**
     * The zoom factor to display the recents tile without the black bars around it.
     */
    public static final float RECENTS_TILE_ZOOM_FACTOR = 1.447F;
}
