/*
 * Keeps the app's settings and small state in one private SharedPreferences file. Each public
 * getter and setter uses its own fixed key and its own default, so a value that was never written
 * reads as that default (null, "", "UNKNOWN", 0, false or true). Writes go through apply(), which
 * updates the in-memory values at once and writes to disk in the background. Objects are stored as
 * Gson JSON strings and parsed back on each read. getInstance shares one lazily built instance,
 * but the constructor is public, and any instance built on the same file name sees the same stored
 * values.
 */
package app.content.catalog;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.constants.SupportedMediaType;
import com.symerex.client.connect.core.profile.LocalProfiles;
import com.symerex.client.rest.data.Vid;
import com.symerex.client.rest.data.remotelogging.RemoteLoggingConfigData.RemoteLoggingConfig;

import java.util.Set;

/**
 * The app's own settings and small state kept between runs, in one SharedPreferences file.
 */
public class SharedPrefsManager {

    /**
     * The file every key lives in; renaming it starts from an empty file, so every getter falls
     * back to its default.
     */
    private static final String PREFS_NAME = "app_prefs";
    /**
     * Set once by getInstance under the class lock, then returned to every later caller.
     */
    private static SharedPrefsManager instance;

    private final SharedPreferences prefs;
    /**
     * Turns the vid, local_profiles and remote_logging_config values to and from JSON strings.
     */
    private final Gson gson = new Gson();

    /**
     * MODE_PRIVATE keeps the file to this app's own user id.
     */
    public SharedPrefsManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first call builds the instance from AppManager.getContext(); later calls return that
     * same instance. The method is synchronized, so two threads calling it together cannot each
     * build one.
     */
    public static synchronized SharedPrefsManager getInstance() {
        if (instance == null) {
            instance = new SharedPrefsManager(AppManager.getContext());
        }
        return instance;
    }

    /**
     * After removal, the matching getter returns its default again, just as before the first
     * write.
     */
    public void removePreference(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * SharedPreferences does not allow changes to the set it returns, so copy it before editing
     * it.
     */
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return prefs.getStringSet(key, defaultValue);
    }

    public void setStringSet(String key, Set<String> value) {
        prefs.edit().putStringSet(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is absent; a non-string value under the key makes
     * SharedPreferences throw ClassCastException.
     */
    private String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Each helper opens its own editor and applies it. A setter that writes one key therefore
     * makes one separate apply call, and several setters called in a row are not one atomic
     * change.
     */
    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Returns null when the key is absent. A stored "null" (what Gson writes for a null object)
     * also parses back to null. Text that is not valid JSON for the type makes Gson throw rather
     * than return null.
     */
    private <T> T getJson(String key, Class<T> type) {
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    public String getAnonymousUserID() {
        // Null until setAnonymousUserID stores an id.
        return getString("anonymous_user_id", null);
    }

    public void setAnonymousUserID(String id) {
        putString("anonymous_user_id", id);
    }

    public String getFirstVisibleChannelId() {
        // Null when no position is stored, also after clearLiveTabPreferences.
        return getString("first_visible_channel_id", null);
    }

    public void setFirstVisibleChannelId(String channelId) {
        putString("first_visible_channel_id", channelId);
    }

    /** The channel last played, or "" before any. */
    public String getLastViewedChannelId() {
        return getString("last_viewed_channel_id", "");
    }

    public void setLastViewedChannelId(String channelId) {
        putString("last_viewed_channel_id", channelId);
    }

    /** Forgets where the live tab was scrolled to. */
    public void clearLiveTabPreferences() {
        // Only the scroll position is dropped; last_viewed_channel_id stays.
        removePreference("first_visible_channel_id");
    }

    public String getLastEASAlertID() {
        // Null until an alert id is stored.
        return getString("last_eas_alert_id", null);
    }

    public void setLastEASAlertID(String id) {
        putString("last_eas_alert_id", id);
    }

    /** "UNKNOWN" until a launch stores its version. */
    public String getLastLaunchedAppVersion() {
        return getString("last_launched_app_version", "UNKNOWN");
    }

    public void setLastLaunchedAppVersion(String version) {
        putString("last_launched_app_version", version);
    }

    public String getAppLaunchType() {
        // Null while the app_launch_type key is absent.
        return getString("app_launch_type", null);
    }

    public long getUpgradeStartTimeStamp() {
        // 0 means no start time has been stored.
        return prefs.getLong("upgrade_start_timestamp", 0L);
    }

    public void setUpgradeStartTimestamp(long timestamp) {
        putLong("upgrade_start_timestamp", timestamp);
    }

    public long getUpgradeFinishTimeStamp() {
        // 0 means no finish time has been stored.
        return prefs.getLong("upgrade_finish_timestamp", 0L);
    }

    public void setUpgradeFinishTimestamp(long timestamp) {
        putLong("upgrade_finish_timestamp", timestamp);
    }

    public boolean isSinglePassAuthModeEnabled() {
        return prefs.getBoolean("single_pass_auth_mode", false);
    }

    public void setSinglePassAuthModeEnableStatus(boolean enabled) {
        putBoolean("single_pass_auth_mode", enabled);
    }

    /** Whether the live tab shows the guide grid (true, the default) or the channel list. */
    public boolean isShowEPGMode() {
        return prefs.getBoolean("show_epg_mode", true);
    }

    public void setEPGModeStatus(boolean showEpg) {
        putBoolean("show_epg_mode", showEpg);
    }

    public String getLastLoggedUsername() {
        // Passing null to putString removes the key, so setLastLoggedUsername(null) makes this
        // return null again.
        return getString("last_logged_username", null);
    }

    public void setLastLoggedUsername(String username) {
        putString("last_logged_username", username);
    }

    /**
     * True only while a username is stored; clearing the username turns this back to false.
     */
    public boolean hasLoginHappened() {
        return getLastLoggedUsername() != null;
    }

    public int getSessionLength() {
        // Stored as an int with default 0; the unit is whatever the caller writes.
        return prefs.getInt("session_length", 0);
    }

    public void setSessionLength(int length) {
        prefs.edit().putInt("session_length", length).apply();
    }

    /**
     * Templates are stored per media type and per layout, so a list template and a non-list
     * template of the same type do not overwrite each other.
     */
    public String getThumbnailsTemplateForType(boolean isList, SupportedMediaType type) {
        return getString(thumbnailsTemplateKey(isList, type), null);
    }

    public void setThumbnailsTemplateForType(boolean isList, String template, SupportedMediaType type) {
        putString(thumbnailsTemplateKey(isList, type), template);
    }

    private static String thumbnailsTemplateKey(boolean isList, SupportedMediaType type) {
        // Built from the type's string form: a type that prints as X gives
        // thumbnails_template_X_list for a list and thumbnails_template_X otherwise. If that
        // string form changes, stored templates are no longer found.
        return "thumbnails_template_" + type + (isList ? "_list" : "");
    }

    public Vid getVid() {
        return getJson("vid", Vid.class);
    }

    public void setVid(Vid vid) {
        // vid is stored as JSON; setVid(null) stores the text "null", and getVid then returns
        // null.
        putString("vid", gson.toJson(vid));
    }

    public boolean isVIDSelected() {
        return prefs.getBoolean("vid_selected", false);
    }

    public void setVIDSelected(boolean selected) {
        putBoolean("vid_selected", selected);
    }

    public boolean isDontAskPermissionAgainMode() {
        return prefs.getBoolean("dont_ask_permission_again", false);
    }

    public void setDontAskPermissionAgainMode(boolean dontAsk) {
        putBoolean("dont_ask_permission_again", dontAsk);
    }

    public boolean isEULAAccepted() {
        return prefs.getBoolean("eula_accepted", false);
    }

    public void setEULAState(boolean accepted) {
        putBoolean("eula_accepted", accepted);
    }

    public boolean showAutoTimeDialog() {
        // Defaults to true, so the dialog shows until something stores false.
        return prefs.getBoolean("show_auto_time_dialog", true);
    }

    public void setShowAutoTimeDialog(boolean show) {
        putBoolean("show_auto_time_dialog", show);
    }

    public boolean getShouldShowDvrUpgradeToast() {
        return prefs.getBoolean("show_dvr_upgrade_toast", false);
    }

    public void setShouldShowDvrUpgradeToast(boolean show) {
        putBoolean("show_dvr_upgrade_toast", show);
    }

    public long getScheduledEpisodesUpdateTimestamp() {
        // 0 means no update time has been stored.
        return prefs.getLong("scheduled_episodes_update_timestamp", 0L);
    }

    public void setScheduledEpisodesUpdateTimestamp(long timestamp) {
        putLong("scheduled_episodes_update_timestamp", timestamp);
    }

    public LocalProfiles getLocalProfiles() {
        return getJson("local_profiles", LocalProfiles.class);
    }

    public void setLocalProfiles(LocalProfiles profiles) {
        // Stored as JSON and parsed into a new object on each getLocalProfiles call.
        putString("local_profiles", gson.toJson(profiles));
    }

    public RemoteLoggingConfig getLastLoadedRemoteLoggingConfig() {
        return getJson("remote_logging_config", RemoteLoggingConfig.class);
    }

    public void setLastLoadedRemoteLoggingConfig(RemoteLoggingConfig config) {
        // Stored as JSON; getLastLoadedRemoteLoggingConfig returns null until a config has been
        // stored.
        putString("remote_logging_config", gson.toJson(config));
    }

    public String getPartnerIdForLogging() {
        return getString("partner_id_for_logging", null);
    }

    public void setPartnerIdForLogging(String partnerId) {
        putString("partner_id_for_logging", partnerId);
    }

    public boolean isRemoteLoggingEnabled() {
        // Defaults to false until a value is stored.
        return prefs.getBoolean("remote_logging_enabled", false);
    }

    public void setRemoteLoggingEnabled(boolean enabled) {
        putBoolean("remote_logging_enabled", enabled);
    }
}
