/*
 * Holds the string constants the web player shares: the embed URL template, a user-agent suffix,
 * the custom event scheme, the event names the embedded page reports, and the query keys read from
 * event URIs. The player imports them statically and matches event names against them.
 */
package media.dailymotion.webplayer;

/**
 * Dailymotion Player constants.
 */
public class DailymotionConstants {

	public static final String MEDIA_CLASS_DAILY_MOTION = "dailymotion";
	/**
	 * String.format fills the four %s slots in order: media id, fullscreen flag, app package name
	 * and start position. A boolean goes in as the text true or false.
	 */
	public static final String DM_EMBED_URL = "https://www.dailymotion.com/embed/video/%s?html=1&fullscreen=%s&app=%s&api=location&start=%s&controls=false&endscreen-enable=false&sharing-enable=false&ui-logo=false&ui-start_screen_info=false";

	public static final String DM_EXTRA_UA = "; DailymotionEmbedSDK 1.0";
	/**
	 * Scheme of the URLs the embedded page navigates to when it reports an event. These
	 * navigations are intercepted, not loaded.
	 */
	public static final String DM_EVENT = "dmevent";
	// Dailymotion API READY event
	public static final String DM_EVENT_API_READY = "apiready";
	// Daily motion API commands
	// Play command
	public static final String DM_PLAY = "play";
	// Dailymotion API Events
	public static final String DM_EVENT_PLAYING = "playing";
	public static final String DM_EVENT_PAUSE = "pause";
	public static final String DM_EVENT_VIDEO_END = "video_end";
	public static final String DM_EVENT_AD_START = "ad_start";
	public static final String DM_EVENT_AD_PLAY = "ad_play";
	public static final String DM_EVENT_AD_PAUSE = "ad_pause";
	public static final String DM_EVENT_AD_END = "ad_end";
	public static final String DM_EVENT_END = "end";
	public static final String DM_EVENT_ERROR = "error";
	public static final String DM_EVENT_DURATION_CHANGE = "durationchange";
	/**
	 * Ad time updates use their own event name, but the player treats them like content time
	 * updates.
	 */
	public static final String DM_EVENT_TIME_UPDATE = "timeupdate";
	public static final String DM_EVENT_STARTED = "started";
	public static final String DM_EVENT_STOPPED = "stopped";
	public static final String DM_EVENT_WAITING = "waiting";
	public static final String DM_EVENT_AD_TIME_UPDATE = "ad_timeupdate";
	//Attributes from Parsed Uri
	public static final String DM_ERROR_MESSAGE = "message";
	public static final String DM_ERROR_CODE = "code";
	public static final String DM_ERROR_TITLE = "title";
	/**
	 * Duration and time arrive as decimal strings. The player parses them as float and truncates
	 * them, so 12.9 becomes 12 seconds.
	 */
	public static final String DM_DURATION = "duration";
	public static final String DM_TIME = "time";

}
