package app.content.catalog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.alert.ErrorAlert;
import app.clientconfig.ClientConfigKeys;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import org.json.JSONArray;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import core.errors.ErrorAlertGenerator;
import app.epg.ChannelItem;
import com.symerex.client.vending.VendingManager;
import app.display.PrefOverrides;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.ProfileManager;
import app.vending.offer.OfferPurchase;
import app.vending.purchase.PurchasedDetails;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.SearchDetailsResponse;
import rx.Observable;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.RecentsListItem;
import app.util.StringUtils;
import app.util.TimeUtils;
import com.symerex.client.rest.data.VideoOnDemandData;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import com.squareup.leakcanary.RefWatcher;

/**
 * Static helpers shared by the screens: device and version facts, view and keyboard helpers,
 * and small content checks.
 */
public final class AppUtils {

    /** Watched share of a media item from which it counts as completed. */
    private static final double MEDIA_COMPLETED_RATIO = 0.95;
    public static final String ACTION_CLOSE_APP = "com.symerex.mobiconnect.CLOSE_APP";

    private AppUtils() {
    }

    public static boolean containsIgnoreCase(String value, List<String> list) {
        if (value == null || list == null) {
            return false;
        }
        for (String item : list) {
            if (value.equalsIgnoreCase(item)) {
                return true;
            }
        }
        return false;
    }

    public static String encodeToUTF8(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String stackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static String getHexColor(int color) {
        return String.format("#%06X", 0xFFFFFF & color);
    }

    public static void hideNativeKeyBoard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isAndroidMOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isAndroidNOrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static void setAlphaOnView(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /** Renders the view in its own layer while its alpha animates. */
    public static void prepareForAlphaAnimation(View view) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public static void resetAfterAlphaAnimation(View view) {
        if (view != null) {
            view.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /** Fades a view out and in again, without end. */
    public static Animation blinkingAlphaAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    public static boolean isEllipsisApplied(TextView textView) {
        Layout layout = textView == null ? null : textView.getLayout();
        if (layout == null) {
            return false;
        }
        for (int line = 0; line < layout.getLineCount(); line++) {
            if (layout.getEllipsisCount(line) > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMediaCompleted(long duration, long position) {
        return duration > 0 && position >= duration * MEDIA_COMPLETED_RATIO;
    }

    /** Seconds as H:MM:SS, or M:SS under an hour. */
    public static String formatVodPosition(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                         : String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    /** The first header line of a content: an episode's series name, else its title; never null. */
    public static String getFormattedPrimaryData(ContentData contentData) {
        if (contentData == null) {
            return "";
        }
        String seriesName = contentData.getSeriesName();
        if (seriesName != null && !seriesName.trim().isEmpty()) {
            return seriesName;
        }
        return contentData.getTitle() != null ? contentData.getTitle() : "";
    }

    public static int getStatusbarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getRealScreenSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** The screen less the system bars. */
    public static Point getAppUsableScreenSize() {
        Resources resources = Resources.getSystem();
        Point size = getRealScreenSize();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        size.y -= id > 0 ? resources.getDimensionPixelSize(id) : 0;
        return size;
    }

    public static void setSystemUiVisibility(Window window, boolean visible) {
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(visible ? View.SYSTEM_UI_FLAG_VISIBLE
                : View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                  | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static Activity getActivity(Dialog dialog) {
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return dialog.getOwnerActivity();
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openPlayStoreForPackage(String packageName, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        activity.startActivity(intent);
    }

    public static void launchApp(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static String getDeviceHardware() {
        return Build.MODEL;
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceId(Context context) {
        return getDeviceID(context);
    }

    public static String getCurrentAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getApplicationVersion(Context context) {
        return getCurrentAppVersion(context);
    }

    /** The item's audio language as " (xx)", or "" when it has none. */
    public static String getFormattedLanguageCode(ContentData data) {
        String code = data == null ? null : data.getLanguageCode();
        return code == null || code.isEmpty() ? "" : " (" + code.toUpperCase(Locale.US) + ")";
    }

    /** The display name of the item's audio language, or "" when it has none. */
    public static String getFormattedLanguage(ContentData data) {
        String code = data == null ? null : data.getLanguageCode();
        return code == null || code.isEmpty() ? "" : new Locale(code).getDisplayLanguage();
    }

    /** Length of the recorded span in seconds. */
    public static Long getRecordingDuration(Recording recording) {
        return recording == null ? 0L : Math.max(0L, recording.recording_end_time - recording.recording_start_time);
    }

    /** "S2 E5" for an episode with season and episode numbers, else "". */
    public static String getSeasonNumber(VideoOnDemandData vod) {
        if (vod == null || vod.season_number == null || vod.season_number <= 0) {
            return "";
        }
        boolean hasEpisode = vod.episode_number != null && vod.episode_number > 0;
        return "S" + vod.season_number + (hasEpisode ? " E" + vod.episode_number : "");
    }

    /** The artist of a music video, from its "em_artist_name" metadata; "" without one. */
    public static String getArtistName(VideoOnDemandData vod) {
        if (vod != null && vod.extended_metadata_attribute != null) {
            for (ExtendedMetaData em : vod.extended_metadata_attribute) {
                if (em.fieldName != null && em.fieldName.startsWith("em_artist_name")
                    && em.fieldValue != null && !em.fieldValue.isEmpty()) {
                    return em.fieldValue.get(0);
                }
            }
        }
        return "";
    }

    /** The user's regions as the profile manager gives them: client config defaults and the profile's region, comma separated. */
    public static String getUserRegions() {
        return AppManager.getDependencyProvider().provideProfileManager().getUserRegions();
    }

    /** The config_params value of aggregator calls that add none of their own: the defaults, encoded as RequestParams sends them. */
    public static String getConfigParams() {
        return new RequestParams().convertToQueryMap().get("config_params");
    }

    /** The config params every aggregator call carries, as "name=value" pairs joined by '&': the device type and the user's regions. */
    public static String getDefaultConfigParams() {
        String regions = getUserRegions();
        return "device=" + encodeToUTF8(AppManager.getDeviceTypeAsStringForMedia())
               + "&regions=" + encodeToUTF8(regions == null ? "" : regions);
    }

    /** The override in the settings when set, else the server's capabilities from the client config. */
    public static boolean isTimezoneParameterSupported() {
        Boolean override = PrefOverrides.TimezoneOverrides.isTimezoneParameterSupported();
        return override != null ? override
                : AppManager.getDependencyProvider().provideClientConfig().isTimezoneParameterSupported();
    }

    public static boolean isEnhancedRecommendationApiEnabled() {
        return AppManager.getDependencyProvider().provideClientConfig().isEnhancedRecommendationApiEnabled();
    }

    public static boolean shouldUseV52Api() {
        return AppManager.getDependencyProvider().provideClientConfig().shouldUseV52Api();
    }

    public static boolean isSinglePassAuthEnabled() {
        // Off until the client config has arrived.
        ClientConfig clientConfig = AppManager.getDependencyProvider().provideClientConfig();
        return clientConfig.isInitialized() && clientConfig.getBoolean(ClientConfigKeys.SUPPORT_SINGLE_PASS_AUTH);
    }

    public static boolean isScheduledRecordingApiEnabled() {
        return AppManager.getDependencyProvider().provideClientConfig()
                .getBoolean(ClientConfigKeys.ENABLE_SCHEDULED_RECORDING_API_SUPPORT);
    }

    public static boolean isDisasterRecoveryModeActive() {
        return AppManager.getDependencyProvider().provideDisasterRecoveryManager().isDisasterRecoveryModeActive();
    }

    /** Asks the app to close: AppLifecycle finishes the app on this broadcast. */
    public static void sendRequestCloseApp() {
        LocalBroadcastManager.getInstance(AppManager.getContext()).sendBroadcast(new Intent(ACTION_CLOSE_APP));
    }

    /** Hands the object to the app's leak watcher, where the build has one. */
    public static void watchLeaks(Context context, Object watchedReference) {
        RefWatcher refWatcher = AppManager.getRefWatcher(context);
        if (refWatcher != null) {
            refWatcher.watch(watchedReference);
        }
    }

    /** Tells the user that the account is suspended; the listener hears when the alert is dismissed. */
    public static void showSuspendedAccountAlert(ErrorAlertGenerator generator, ErrorAlert.DismissListener listener) {
        new ErrorAlert.Builder(ErrorType.AUTHENTICATION_ERROR)
                .title(generator.getTitle())
                .message(generator.getMessageWithCode())
                .button(generator.getButton())
                .onErrorDismissed(listener)
                .show();
    }
    /** True when the rights list grants the action (e.g. "play") on this kind of device. */
    public static boolean isContentAvailableOnDevice(String action, List<String> drmRights) {
        return drmRights != null && drmRights.contains(action + "::" + AppManager.getDeviceTypeAsStringForMedia());
    }

    /** True when this device may play the channel and the user holds one of its SKUs. */
    public static boolean isChannelWeHaveRightsFor(ChannelItem channel) {
        return isContentAvailableOnDevice("play", channel.getDrmRights())
                && VendingManager.getInstance().isPurchasedBySkuIds(channel.getSKUIds());
    }

    public static Observable<SearchDetailsResponse> getAllSearchResults(GuideAPI guideApi, Map<String, String> queryParams) {
        return guideApi.searchDetails(MobiRestConnector.CACHE_TIME_DEFAULT, queryParams);
    }

    /** Search details with shared items grouped; a non-empty search type goes along as "search_type". */
    public static Observable<SearchDetailsResponse> getAllSearchResultsWithShared(GuideAPI guideApi, Map<String, String> queryParams,
                                                                               String searchType) {
        Map<String, String> params = new HashMap<>(queryParams);
        if (searchType != null && !searchType.isEmpty()) {
            params.put("search_type", searchType);
        }
        return guideApi.searchDetailsWithSharedGrouping(MobiRestConnector.CACHE_TIME_DEFAULT, params);
    }

    /** The override in the settings when set, else the client config's "show_unsubscribed_content". */
    public static boolean showUnSubscribedContent() {
        Boolean override = PrefOverrides.PlaybackOverrides.showUnSubscribedContent();
        return override != null ? override
                : AppManager.getDependencyProvider().provideClientConfig().getBoolean(ClientConfigKeys.SHOW_UNSUBSCRIBED_CONTENT);
    }

    /** The override in the settings when set, else the client config's "hide_recommendation_on_details_screen". */
    public static boolean hideRecommendationOnDetailsScreen() {
        Boolean override = PrefOverrides.RecommendationOverrides.hideRecommendationOnDetailsScreen();
        return override != null ? override
                : AppManager.getDependencyProvider().provideClientConfig().getBoolean(ClientConfigKeys.HIDE_RECOMMENDATION_ON_DETAILS_SCREEN);
    }

    /**
     * The override in the settings when set; else true when the user holds one of the client
     * config's external local channels offers and, where the config asks for the in-home check,
     * is in home.
     */
    public static boolean isExternalLocalChannelsAllowed() {
        Boolean override = PrefOverrides.ExternalChannelOverrides.allowExternalLocalChannels();
        if (override != null) {
            return override;
        }
        ClientConfig config = AppManager.getDependencyProvider().provideClientConfig();
        if (config.getBoolean(ClientConfigKeys.ENABLE_IN_HOME_CHECK_FOR_EXTERNAL_LOCAL_CHANNELS) && isUserOutOfHome()) {
            return false;
        }
        JSONArray offerIds = config.getJSONArray(ClientConfigKeys.EXTERNAL_LOCAL_CHANNELS_OFFER_ID);
        for (int i = 0; i < offerIds.length(); i++) {
            OfferPurchase offer = VendingManager.getInstance().getOffer(offerIds.optString(i));
            if (offer != null && offer.isPurchased()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUserOutOfHome() {
        return !ProfileManager.getInstance().isUserInHome();
    }

    public static boolean isChannelBlackedOut(ChannelItem channel) {
        return channel != null && channel.isBlackoutEnabledChannel();
    }

    /** Remembers the channel last watched in the main player, for the guide and the next start. */
    public static void saveLastViewedChannel(ChannelItem channel) {
        SharedPrefsManager.getInstance().setLastViewedChannelId(channel.getId());
    }

    public static String getLastViewedChannelID() {
        return SharedPrefsManager.getInstance().getLastViewedChannelId();
    }

    /** Newest purchase first; offers never purchased come after, in their display order. */
    public static Comparator<OfferPurchase> getSortingForOfferByCreatedTime() {
        return (offer1, offer2) -> {
            PurchasedDetails p1 = offer1.purchasedDetails;
            PurchasedDetails p2 = offer2.purchasedDetails;
            if (p1 == null || p2 == null) {
                return p1 != null ? -1 : p2 != null ? 1 : getSortingForOfferByDisplayPosition().compare(offer1, offer2);
            }
            return Long.compare(p2.getCreatedTime(), p1.getCreatedTime());
        };
    }

    /** Ascending display position, as the offers are laid out in the shop. */
    public static Comparator<OfferPurchase> getSortingForOfferByDisplayPosition() {
        return (offer1, offer2) -> Long.compare(offer1.getOfferDetails().getDisplayPosition(),
                offer2.getOfferDetails().getDisplayPosition());
    }

    /** The "app" query value of an app media id such as "app://launch?app=localnow"; null when it has none. */
    public static String getAppQueryValue(String mediaId) {
        if (mediaId == null || mediaId.indexOf('?') < 0) {
            return null;
        }
        for (String pair : mediaId.substring(mediaId.indexOf('?') + 1).split("&")) {
            if (pair.startsWith("app=")) {
                return pair.substring("app=".length());
            }
        }
        return null;
    }

    /** Where to resume the item, in seconds: the last played position the user's recents hold, kept within the duration. */
    public static long getMediaSeekPosition(String contentId, long durationSeconds) {
        long position = Math.max(0L, AppManager.getModels().getPrefDataModel().getLastPlayedPositionSeconds(contentId));
        return durationSeconds > 0 ? Math.min(position, durationSeconds) : position;
    }

    /** The resume progress of the item, {last played position, duration}, both in seconds. */
    public static int[] getProgressForContent(ContentData data) {
        Long duration = data == null ? null : data.getDuration();
        long durationSeconds = duration == null ? 0L : duration;
        long position = data == null ? 0L : getMediaSeekPosition(data.getId(), durationSeconds);
        return new int[]{(int) position, (int) durationSeconds};
    }

    /** True for an offer that is bought through an external app rather than in the shop. */
    public static boolean isServiceOffer(ContentData data) {
        OfferPurchase offer = data == null ? null : data.getOffer();
        return offer != null && offer.isService();
    }

    /** The recents entry of the item at the given stream position (seconds), stamped now. */
    public static RecentsListItem toRecentsListItem(ContentData data, long streamPosition) {
        RecentsListItem item = new RecentsListItem();
        Long duration = data.getDuration();
        long durationSeconds = duration == null ? 0L : duration;
        item.ref_id = data.getId();
        item.ref_type = data.getRefType();
        item.current_stream_position = String.valueOf(streamPosition);
        item.duration = String.valueOf(durationSeconds);
        item.creation_time = TimeUtils.getCurrentTimeMillis();
        item.completed = isMediaCompleted(durationSeconds, streamPosition);
        item.category = StringUtils.listToCSV(data.getCatList());
        item.em_format = data.getEmFormat() == null ? "" : data.getEmFormat();
        item.percent_completed = durationSeconds > 0
                ? String.valueOf(Math.min(100L, streamPosition * 100L / durationSeconds)) : "0";
        return item;
    }
    /**
     * Deletes the app's stored data (files, databases, preferences, cache) except the entries of
     * its data folder named in excluded; folders are emptied too when recursive is set.
     */
    public static void cleanApplicationDataCache(Context context, List<String> excluded, boolean recursive) {
        File[] entries = new File(context.getApplicationInfo().dataDir).listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (!excluded.contains(entry.getName())) {
                    deleteFile(entry, recursive);
                }
            }
        }
    }

    private static void deleteFile(File file, boolean recursive) {
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child, true);
            }
        }
        file.delete();
    }
}
