package app.navigation.deeplink;

/**
 * Names of the query parameters and path parts of the app's deep links (see {@link DeepLinks}).
 */
public final class DeepLinkParams {

    public static final String DEEPLINK_QUERY_KEY = "isDeepLink";
    public static final String MEDIA_TYPE = "mediaType";
    public static final String ID = "id";
    public static final String ALTERNATE_MEDIA_ID = "alternateMediaId";
    public static final String SEEK_POSITION = "seekPosition";
    public static final String IS_CATCHUP = "isCatchup";
    public static final String IS_SCHEDULED_RECORDING = "isScheduledRecording";
    public static final String EXTERNAL_PLAYBACK_EXPERIENCE_ID = "experienceId";
    public static final String EXTERNAL_PLAYBACK_NETWORK = "network";
    /** Path part that asks a details screen to start playing. */
    public static final String DEEPLINK_PATH_PLAY = "play";
    /** Index of that part among the link's path segments. */
    public static final int DEEPLINK_PATH_PLAY_POSITION = 1;

    private DeepLinkParams() {
    }
}
