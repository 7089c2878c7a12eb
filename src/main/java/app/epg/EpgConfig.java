/*
 * Holds the layout and timing settings of the program guide and converts between seconds and
 * horizontal pixels. Flag and timing values come from Android resources and from the "epg_config"
 * object in the client config. The time model is a startTime rounded down to the hour or half
 * hour, a movable currentTime, and a window of epgWindowSeconds after startTime. The viewport
 * spans viewportSeconds, and currentTime is kept so the viewport never runs past the window.
 * setViewportWidthPixels must be called with the measured width before any pixel conversion gives
 * useful values.
 */
package app.epg;

import android.content.res.Resources;

import com.symerex.client.connect.core.AppManager;

import app.core.AppResources;
import app.core.ProviderFacade;
import app.logging.AppLogger;
import app.util.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EpgConfig
{
    public static final String TAG = "EPGConfig";

    /**
     * 135 minutes, so the one-argument constructor gives viewportSeconds of 8100.
     */
    public static final int TV_EPG_VIEWPORT_IN_MINUTES = 135;

    public static final int TV_VIEWPORT_MAX_CHANNELS = 8;

    public static final int MOBILE_EPG_VIEWPORT_TIME_SPAN_MINUTES = 35;

    public static final int TABLET_EPG_VIEWPORT_TIME_SPAN_MINUTES = 100;

    public static final String SCROLL_TAG = "EPG_Scroll";

    public static final String FOCUS_TAG = "EPG_Focus";

    public static final String DATA_TAG = "EPG_Data";

    public static final String VIEW_BINDING_TAG = "Epg_View_Binding";

    public static final String SCROLL_CHANNEL_ROW_TAG = "EPG_Row_Scroll";

    public static final String VIEWPORT_TAG = "EPG_Viewport";

    public static final boolean SCROLL_DEBUG_ENABLED = false;

    public static final boolean FOCUS_DEBUG_ENABLED = false;

    public static final boolean DATA_DEBUG_ENABLED = false;

    public static final boolean VIEW_BINDING_DEBUG_ENABLED = false;

    public static final boolean VIEWPORT_DEBUG_ENABLED = false;

    public static final long TIMELINE_STEP_SECONDS = 1800L;

    public static final long FOCUSED_PROGRAM_PEEK_TIME_SECONDS = 900L;

    /**
     * Width of the visible time span, numberOfScreenMinutes times 60.
     */
    public final long viewportSeconds;

    /**
     * Read once when the object is created.
     */
    public final boolean tvDevice = AppManager.isTVDevice();

    public final boolean snapScrollEnabled;

    public final boolean adjustTitleOnFocus;

    public final boolean autoAdjustProgramTitle;

    public final boolean adjustTitleOnIdle;

    public final boolean autoAdjustTimelineTitle;

    public final int snapDelayMs;

    public final int snapDurationMs;

    public final boolean hapticFeedbackEnabled;

    public final boolean circularScrollingEnabled;

    /**
     * These three fields stay coupled: setViewportWidthPixels writes them together, so a direct
     * write to one leaves the other two stale.
     */
    public int viewportWidthPixels;

    public float secondsPerPixel;

    public float pixelsPerSecond;

    /**
     * These defaults hold when the "epg_config" lookup below throws before reaching the matching
     * key.
     */
    public long tbaDurationSeconds = 30 * 60; // thirty minutes.

    public long epgWindowSeconds = 7 * 24 * 60 * 60; // seven days.

    public long idleTimeSeconds = 30 * 60; // thirty minutes

    public boolean categoryFilterEnabled = false;

    public boolean subscriptionsFilterEnabled = false;

    /**
     * startTime and currentTime are absolute times in seconds; both are reset together by
     * resetTimeline.
     */
    public long startTime;

    public long currentTime;

    public EpgConfig(Resources resources)
    {
        this(TV_EPG_VIEWPORT_IN_MINUTES, resources);
    }

    public EpgConfig(int numberOfScreenMinutes, Resources resources)
    {
        // e.g. 100 minutes gives 6000 seconds.
        viewportSeconds = numberOfScreenMinutes * 60;

        snapScrollEnabled = resources.getBoolean(AppResources.bool.epg_enable_snap_scrolling);
        autoAdjustProgramTitle = resources.getBoolean(AppResources.bool.epg_enable_auto_adjust_program_title);
        adjustTitleOnIdle = resources.getBoolean(AppResources.bool.epg_enable_adjust_program_title_on_idle);
        adjustTitleOnFocus = resources.getBoolean(AppResources.bool.epg_enable_adjust_program_title_on_focus);
        autoAdjustTimelineTitle = resources.getBoolean(AppResources.bool.epg_enable_auto_adjust_timeline_title);

        snapDelayMs = resources.getInteger(AppResources.integer.epg_snap_scroll_animation_delay_ms);
        snapDurationMs = resources.getInteger(AppResources.integer.epg_snap_scroll_animation_duration_ms);
        hapticFeedbackEnabled = resources.getBoolean(AppResources.bool.epg_enable_haptic_feedback);
        circularScrollingEnabled = resources.getBoolean(AppResources.bool.epg_enable_circular_vertical_scrolling);

        try {
            JSONObject config = ProviderFacade.getClientConfig().getJSONObject("epg_config");
            // Keys are read in order, so a missing key keeps the values read before it and leaves
            // every later field at its default; e.g. a missing "epg_idle_time_minutes" updates
            // tbaDurationSeconds but keeps idleTimeSeconds at 1800 and both filters off.
            tbaDurationSeconds = 60 * config.getInt("tba_duration_minutes");
            idleTimeSeconds = 60 * config.getInt("epg_idle_time_minutes");
            categoryFilterEnabled = config.getBoolean("enable_category_filter");
            subscriptionsFilterEnabled = config.getBoolean("enable_subscriptions_filter");
        }
        catch (JSONException e) {
            AppLogger.getLog().w("EpgConfig",
                                  "Exception while loading EpgConfig from Client Config: {}",
                                  e);
        }
        // Until setViewportWidthPixels runs, durationToPixels returns 0.
        viewportWidthPixels = 0;
        secondsPerPixel = 0;
        // Runs after the pixel fields are cleared so that startTime, currentTime and
        // epgWindowSeconds are set before any caller reads them.
        resetTimeline();
    }

    public static int getEpgMaxDays()
    {
        // The fallback of 2 days is returned whenever the config object or the device-specific key
        // is missing or not an int.
        int epgMaxDays = 2;
        try {
            JSONObject config = ProviderFacade.getClientConfig().getJSONObject("epg_config");
            epgMaxDays = AppManager.isTVDevice() ? config.getInt("epg_max_days")
                                                 : config.getInt("epg_max_days_mobile");
        }
        catch (JSONException e) {
            AppLogger.getLog().w(TAG,
                                  "Exception while loading EpgConfig from Client Config: {}",
                                  e);
        }
        return epgMaxDays;
    }

    public void resetTimeline()
    {
        // The window runs from the start of the guide to the end of the last allowed day. e.g.
        // with 2 days and a rounded elapsed time of 36000 seconds, the window is 172800 minus
        // 36000, which is 136800 seconds.
        epgWindowSeconds = (getEpgMaxDays() * 86400) - TimeUtils.getTodaysElapsedTimeSecondsRoundedToHalfHour();
        currentTime = startTime = TimeUtils.roundDownToHourOrHalfHourMinutes(TimeUtils.getCurrentTimeSeconds());
    }

    public boolean isCategoryFilterEnabled()
    {
        return categoryFilterEnabled;
    }

    public boolean isSubscriptionsFilterEnabled()
    {
        return subscriptionsFilterEnabled;
    }

    public long getTimeAtPixelOffset(int pixelOffset)
    {
        // e.g. a 240 pixel offset at 1080 pixels over 8100 seconds gives 1800 seconds after
        // startTime.
        return getStartTime() + pixelsToDuration(pixelOffset);
    }

    public void setViewportWidthPixels(int viewportWidthPixels)
    {
        this.viewportWidthPixels = viewportWidthPixels;
        // Float division: a viewportWidthPixels of 0 gives Infinity for secondsPerPixel and 0 for
        // pixelsPerSecond. e.g. 8100 seconds over 1080 gives 7.5 and about 0.133.
        secondsPerPixel = viewportSeconds / ((float)viewportWidthPixels);
        pixelsPerSecond = viewportWidthPixels / ((float)viewportSeconds);
    }

    public int pixelsToDuration(int pixels)
    {
        // Rounds to the nearest second; e.g. 100 pixels at 1080 over 8100 seconds is 750.
        return Math.round(pixels * viewportSeconds / ((float)viewportWidthPixels));
    }

    public void setCurrentTime(long currentTime)
    {
        this.currentTime = currentTime;
    }

    public int durationToPixels(long duration)
    {
        // e.g. 1800 seconds with viewportWidthPixels 1080 and 8100 viewport seconds gives 240.
        return Math.round(viewportWidthPixels * duration / ((float)viewportSeconds));
    }

    public boolean isAdjustTitleOnIdle()
    {
        return adjustTitleOnIdle;
    }

    public boolean isSnapScrollEnabled()
    {
        return snapScrollEnabled;
    }

    public boolean isTvDevice()
    {
        return tvDevice;
    }

    public long getNowSeconds()
    {
        return TimeUtils.getCurrentTimeSeconds();
    }

    public int getViewportWidthPixels()
    {
        return viewportWidthPixels;
    }

    public long getIdleTimeSeconds()
    {
        return idleTimeSeconds;
    }

    public long getCurrentTime()
    {
        return currentTime;
    }

    public int getCurrentTimePixelOffset()
    {
        // Truncates toward zero rather than rounding; e.g. 1800 seconds after startTime at 7.5
        // seconds per pixel gives 240.
        return (int)((currentTime - startTime) / secondsPerPixel);
    }

    public long getViewportEnd()
    {
        return (currentTime + viewportSeconds);
    }

    public long getEpgWindowSeconds()
    {
        return epgWindowSeconds;
    }

    /**
     * @return the maximum number of pixels the scroll view can scroll horizontally
     */
    public int getMaxScrollPixels()
    {
        // e.g. a 136800 second window less an 8100 second viewport leaves 128700 seconds, which is
        // 17160 pixels at 1080 pixels over 8100 seconds.
        return durationToPixels(getEpgWindowSeconds() - getViewportSeconds());
    }

    /**
     * @return the maximum time we can scroll the viewport to
     */
    public long getMaxScrollTime()
    {
        // Same upper bound that shiftCurrentTime and clampToWindow apply.
        return getStartTime() + getEpgWindowSeconds() - getViewportSeconds();
    }

    /**
     * @return the pixels per second.
     */
    public float getPixelsPerSecond()
    {
        return pixelsPerSecond;
    }

    /**
     * @return the number of seconds we want to display at one time.
     */
    public long getViewportSeconds()
    {
        return viewportSeconds;
    }

    public float getSecondsPerPixel()
    {
        return secondsPerPixel;
    }

    public int getSnapDelayMs()
    {
        return snapDelayMs;
    }

    public int getSnapDurationMs()
    {
        return snapDurationMs;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public long getTbaDurationSeconds()
    {
        return tbaDurationSeconds;
    }

    public boolean isCircularScrollingEnabled()
    {
        return circularScrollingEnabled;
    }

    public boolean isAutoAdjustProgramTitle()

    {
        return autoAdjustProgramTitle;
    }

    public void shiftCurrentTime(long time)
    {
        // If shifting time forward snap to the forward step, and alternatively snap to the prior step if shifting
        // backward.
        float stepsShifted = time / (float)TIMELINE_STEP_SECONDS;
        // Any nonzero shift moves at least one whole 1800 second step in its direction; e.g. 100
        // seconds becomes +1800, -100 becomes -1800, and 0 stays 0.
        long widthBorderSteps = (long)(stepsShifted >= 0 ? Math.ceil(stepsShifted) : Math.floor(stepsShifted));
        widthBorderSteps *= TIMELINE_STEP_SECONDS;
        // The result is clamped between startTime and the last time at which the viewport still
        // fits in the window.
        currentTime = Math.min(Math.max(startTime, currentTime + widthBorderSteps),
                               startTime + epgWindowSeconds - viewportSeconds);
    }

    public boolean isAdjustTitleOnFocus()
    {
        return adjustTitleOnFocus;
    }

    public boolean isHapticFeedbackEnabled()
    {
        return hapticFeedbackEnabled;
    }

    public long clampToWindow(long timeValue)
    {
        // Keeps a time inside the scrollable range; e.g. a time before startTime returns
        // startTime.
        return Math.min(Math.max(startTime, timeValue), getMaxScrollTime());
    }

    public boolean isAutoAdjustTimelineTitle()
    {
        return autoAdjustTimelineTitle;
    }

    public long timeToPixelOffset(long time)
    {
        // The difference from startTime is cast to int before the conversion, so the offset is
        // rounded as in durationToPixels.
        return durationToPixels((int)(time - startTime));
    }

    public long getDefaultSnapSeconds()
    {
        return TIMELINE_STEP_SECONDS;
    }

    public int getDefaultChannelCount()
    {
        return TV_VIEWPORT_MAX_CHANNELS;
    }

    public long getDefaultViewportSeconds()
    {
        // Uses long arithmetic, giving 8100 independent of the viewport this instance was built
        // with.
        return TV_EPG_VIEWPORT_IN_MINUTES * 60L;
    }
}
