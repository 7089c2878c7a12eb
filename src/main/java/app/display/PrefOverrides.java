/*
 * Gates developer setting reads behind a single flag computed at startup, and renders the values
 * currently in effect as text. init must run first: it keeps the application context, builds the
 * preference reader, decides once whether overrides apply by probing a companion package and
 * stored flags, and registers the token-lifetime getters with the auth library's Overrides
 * singleton. Each nested group reads its keys through the gated readBoolean, readInt and
 * readString calls, and many return null unless a group-level enable flag is stored as true. Each
 * group also builds a display string from the append helpers, so a group with nothing set yields
 * an empty string.
 */
package app.display;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.symerex.client.auth.data.Overrides;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.core.ContextPreferenceReader;
import app.core.R;
import app.logging.AppLogger;
import app.util.StringUtils;

/**
 * Reads override values from shared preferences, grouped by feature. Every read returns null while overrides
 * are skipped.
 */
@SuppressWarnings("WeakerAccess")
public class PrefOverrides {
    /**
     * Tag passed to the logger when readInt cannot parse a stored value.
     */
    public static final String LOG_TAG = "f";
    /**
     * Set only by init from skipOverrides. While true, the three read methods return null before
     * touching prefs, so every gated group getter falls back to null. It is not recomputed when
     * stored flags change later, so a change has no effect until init runs again.
     */
    public static boolean overridesDisabled;
    /**
     * Application context kept by init. It resolves resource ids to preference key strings and
     * supplies the package manager. It is null until init, so a read before init fails with a
     * NullPointerException on the getString call.
     */
    public static Context appContext;
    /**
     * Reader created in init over appContext. The read methods and skipOverrides reach stored
     * values only through this instance.
     */
    public static ContextPreferenceReader prefs;

    /**
     * The groups call these get*Pref forms, which delegate unchanged to the gated read methods.
     */
    public static Boolean getBooleanPref(int pref) {
        return readBoolean(pref);
    }

    public static Integer getIntPref(int pref) {
        return readInt(pref);
    }

    public static String getStringPref(int pref) {
        return readString(pref);
    }

    /**
     * Turns the resource id into its key string and passes null as the fallback. A group can then
     * tell an unset key, null, from a stored false.
     */
    @Nullable
    public static Boolean readBoolean(int pref) {
        if (overridesDisabled) {
            return null;
        }
        return prefs.getBoolean(appContext.getString(pref), null);
    }

    /**
     * Integers are stored as strings and parsed here. For example, "30" becomes 30, while "abc", "
     * 30" with a space, or a value beyond the int range such as "99999999999" throw
     * NumberFormatException. Those cases are logged and read as unset.
     */
    @Nullable
    public static Integer readInt(int pref) {
        if (overridesDisabled) {
            return null;
        }
        try {
            // A null stored string is returned as null without parsing, so an absent key never
            // reaches the catch block.
            String stringValue = prefs.getString(appContext.getString(pref), null);
            return stringValue != null ? Integer.parseInt(stringValue) : null;
        } catch (NumberFormatException e) {
            // The resolved key is logged so the bad entry can be found. The stored text itself is
            // not logged.
            AppLogger.getLog().e(LOG_TAG, "getInt() failed on key {}", appContext.getString(pref));
            return null;
        }
    }

    @Nullable
    public static String readString(int pref) {
        if (overridesDisabled) {
            return null;
        }
        return prefs.getString(appContext.getString(pref), null);
    }

    /**
     * Appends one "\n label : value" line, for example "\n Error code : 500". Only null is
     * skipped, so a stored 0 still prints.
     */
    public static void appendIntegerIfSet(String label, Integer value, StringBuilder stringBuilder) {
        if (value != null) {
            stringBuilder.append("\n ").append(label).append(" : ").append(value);
        }
    }

    /**
     * Compares by identity with the canonical Boolean.TRUE, the instance produced by autoboxing
     * and Boolean.valueOf. Null and false print nothing, so a display lists only switches that are
     * on.
     */
    public static void appendBooleanIfTrue(String label, Boolean value, StringBuilder stringBuilder) {
        if (value == Boolean.TRUE) {
            stringBuilder.append("\n ").append(label).append(" : ").append(value);
        }
    }

    /**
     * This and the two wrappers below only delegate. The groups call the *Line names, so any
     * change to formatting belongs in the *IfSet, *IfTrue and *IfValid helpers.
     */
    public static void appendIntegerLine(String label, Integer value, StringBuilder stringBuilder) {
        appendIntegerIfSet(label, value, stringBuilder);
    }

    public static void appendBooleanLine(String label, Boolean value, StringBuilder stringBuilder) {
        appendBooleanIfTrue(label, value, stringBuilder);
    }

    public static void appendStringLine(String label, String value, StringBuilder stringBuilder) {
        appendStringIfValid(label, value, stringBuilder);
    }

    /**
     * Appends the line only when StringUtils.isValid accepts the value. Null is skipped by the
     * guard, as are whatever other values that check rejects.
     */
    public static void appendStringIfValid(String label, String value, StringBuilder stringBuilder) {
        if (StringUtils.isValid(value)) {
            stringBuilder.append("\n ").append(label).append(" : ").append(value);
        }
    }

    /**
     * Delegates to appendPathIfValid. HostOverrides uses it to chain path segments onto the
     * previous line.
     */
    public static void appendPathLine(String value, StringBuilder stringBuilder) {
        appendPathIfValid(value, stringBuilder);
    }

    /**
     * Adds "/value" with no newline or label, so it extends whatever line came before it. For
     * example, "\n VID : c" followed by the segments "p" and "v" becomes "\n VID : c/p/v".
     */
    public static void appendPathIfValid(String value, StringBuilder stringBuilder) {
        if (StringUtils.isValid(value)) {
            stringBuilder.append("/").append(value);
        }
    }

    /**
     * Must run before any group getter. The order matters: prefs must exist before skipOverrides
     * reads it, and overridesDisabled must be set before the auth library calls the registered
     * getters.
     */
    public static void init(Context context) {
        // Keeps the application context rather than the caller's context, so the static field does
        // not hold a shorter-lived component.
        appContext = context.getApplicationContext();
        prefs = new ContextPreferenceReader(appContext);
        // skipOverrides reads prefs directly rather than through the gated readers, so it works
        // before overridesDisabled is assigned.
        overridesDisabled = skipOverrides();
        // Registers method references rather than values. The library calls them later, and each
        // call goes through readInt, so the result reflects the stored value and the gate at that
        // moment.
        Overrides.INSTANCE.setIdmAccessTokenTtlGetter(TokenTtlOverrides::getIdmAccessTokenTtl);
        Overrides.INSTANCE.setIdmRefreshTokenTtlGetter(TokenTtlOverrides::getIdmRefreshTokenTtl);
        Overrides.INSTANCE.setMobiAccessTokenTtlGetter(TokenTtlOverrides::getMobiAccessTokenTtl);
        Overrides.INSTANCE.setMobiRefreshTokenTtlGetter(TokenTtlOverrides::getMobiRefreshTokenTtl);
    }

    /**
     * Returns true when overrides must be ignored: the lmao app is not installed, the prepopulated flavor
     * differs from the scheme, or the clear flag of the installed lmao variant asks for it.
     */
    public static boolean skipOverrides() {
        // Without the companion package, overrides are skipped before any stored value is read.
        if (!isLmaoInstalled()) {
            return true;
        }
        String scheme = appContext.getString(R.string.scheme);
        // The prepopulated value falls back to an empty default when missing. It is compared with
        // the scheme string below.
        String prepopulatedEnvironment = prefs.getString(appContext.getString(R.string.pref_config_prepopulated_flavors), "");
        // The lite activity decides which clear flag is consulted. In either branch, overrides are
        // kept (false is returned) only when that flag reads as false and the prepopulated value
        // equals the scheme. A flag read as true, or falling back to its true default, returns
        // true. A scheme mismatch also returns true.
        if (hasLiteLmaoActivity()) {
            return !(!Boolean.TRUE.equals(prefs.getBoolean(appContext.getString(R.string.pref_config_clear_lite_lmao_overrides), true))
                    && scheme.equals(prepopulatedEnvironment));
        }
        // The same rule as the branch above, applied to the other clear flag when the lite
        // activity is not declared.
        return !(!Boolean.TRUE.equals(prefs.getBoolean(appContext.getString(R.string.pref_config_clear_easter_egg_overrides), true))
                && scheme.equals(prepopulatedEnvironment));
    }

    /**
     * getPackageInfo throws NameNotFoundException for an unknown package. Any exception is treated
     * as not installed, so this only reports whether the lookup succeeded.
     */
    public static boolean isLmaoInstalled() {
        try {
            appContext.getPackageManager().getPackageInfo("com.symerex.client.connect.lmao", PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Scans the companion package's declared activities for one exact class name. It returns false
     * if the package is missing or the name is absent.
     */
    public static boolean hasLiteLmaoActivity() {
        try {
            PackageInfo packageInfo = appContext.getPackageManager().getPackageInfo("com.symerex.client.connect.lmao", PackageManager.GET_ACTIVITIES);
            // activities can be null when a package declares none. The loop would then throw, and
            // the catch below turns that into false.
            ActivityInfo[] activityInfos = packageInfo.activities;
            for (ActivityInfo activityInfo : activityInfos) {
                if ("com.symerex.client.connect.lmao.LiteLmaoActivity".equals(activityInfo.name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * A single feature flag read without any group-level enable gate.
     */
    public static class AlexaOverrides implements Displayable {
        @Nullable
        public static Boolean enableAlexa() {
            return PrefOverrides.getBooleanPref(R.string.pref_enable_alexa_feature);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Enable Alexa", enableAlexa(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * A single unconditional boolean switch; the display line appears only when it is stored true.
     */
    public static class AllVidsOverrides implements Displayable {
        @Nullable
        public static Boolean makeAllVIDsLive() {
            return PrefOverrides.getBooleanPref(R.string.pref_enable_all_vids);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Enable all vids", makeAllVIDsLive(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * The postal code and the all-channels switch are read independently of each other.
     */
    public static class BlackoutOverrides implements Displayable {
        @Nullable
        public static Boolean enableOnAllChannels() {
            return PrefOverrides.getBooleanPref(R.string.pref_blackout_enable_on_all_channels);
        }

        @Nullable
        public static String getPostalCode() {
            return PrefOverrides.getStringPref(R.string.pref_blackout_postal_code);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            // The postal code is printed before the switch, and each line appears only when set.
            appendStringLine("Blackout postal code", getPostalCode(), stringBuilder);
            appendBooleanLine("Blackout enabled on all channels", enableOnAllChannels(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Carrier-related values, each read directly from its own key.
     */
    public static class CarrierOverrides implements Displayable {
        @Nullable
        public static Boolean bypassCarrierNetworkCheck() {
            return PrefOverrides.getBooleanPref(R.string.pref_bypass_carrier_auth);
        }

        @Nullable
        public static Boolean bypassSilentLogin() {
            return PrefOverrides.getBooleanPref(R.string.pref_bypass_silent_login_at_startup);
        }

        @Nullable
        public static String getFakePhoneNumber() {
            return PrefOverrides.getStringPref(R.string.pref_phonenumber);
        }

        @Nullable
        public static String getMSISDN() {
            return PrefOverrides.getStringPref(R.string.pref_msisdn);
        }

        /**
         * "USE_DEFAULT" is a stored sentinel and is reported as null, the same as an absent key.
         * Any other string passes through unchanged.
         */
        @Nullable
        public static String getUserRegion() {
            String userRegion = PrefOverrides.getStringPref(R.string.pref_config_region_value);
            return (userRegion == null || "USE_DEFAULT".equals(userRegion)) ? null : userRegion;
        }

        /**
         * The display lists only the two number strings. The bypass switches and the region are
         * not printed.
         */
        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendStringLine("MSISDN", getMSISDN(), stringBuilder);
            appendStringLine("Fake phone number", getFakePhoneNumber(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Both values are gated by the group's own enable flag, which must be stored as true.
     */
    public static class DaiOverrides implements Displayable {
        @Nullable
        public static String getAdZone() {
            // Returns the ad zone only when isOverridesEnabled is true, otherwise null.
            if (isOverridesEnabled()) {
                return PrefOverrides.getStringPref(R.string.pref_dai_ad_zone);
            }
            return null;
        }

        /**
         * The && with a primitive comparison always yields true or false, boxed to the canonical
         * instances, so this never returns null. Enable flag TRUE with dai flag TRUE gives TRUE.
         * Any other combination, including unset keys, gives FALSE.
         */
        @Nullable
        public static Boolean isDaiEnabled() {
            return isOverridesEnabled() && PrefOverrides.getBooleanPref(R.string.pref_enable_dai) == Boolean.TRUE;
        }

        /**
         * Identity comparison with Boolean.TRUE turns an unset flag into false.
         */
        @NonNull
        public static boolean isOverridesEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_dai_enable_overrides) == Boolean.TRUE;
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Dai enabled", isDaiEnabled(), stringBuilder);
            appendStringLine("Ad Zone", getAdZone(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Debug switches, each read directly from its own key with no group gate.
     */
    public static class DebugOverrides implements Displayable {
        @Nullable
        public static Boolean allConsoleLogsOnReleaseBuild() {
            return PrefOverrides.getBooleanPref(R.string.pref_all_console_logs_release_build);
        }

        @Nullable
        public static Boolean delayForDebugger() {
            return PrefOverrides.getBooleanPref(R.string.pref_delay_for_inspect);
        }

        @Nullable
        public static Boolean disableNetworkChangeNotification() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_disable_network_manager_network_change_notification);
        }

        @Nullable
        public static Boolean displayContentInfoBadges() {
            return PrefOverrides.getBooleanPref(R.string.pref_enable_content_info_badges);
        }

        @Nullable
        public static Boolean displayContentPropertyFlags() {
            return PrefOverrides.getBooleanPref(R.string.pref_display_content_property_flags);
        }

        @Nullable
        public static Boolean extraLogs() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_debug_log);
        }

        /**
         * Returns false without reading preferences. The same holds for the next method.
         */
        @Nullable
        public static Boolean forceAdobeDebugOn() {
            return false;
        }

        @Nullable
        public static Boolean forceNielsenDebugOn() {
            return false;
        }

        @Nullable
        public static String getGaTrackingId() {
            return PrefOverrides.getStringPref(R.string.pref_config_ga_trackingid);
        }

        @Nullable
        public static Boolean ignoreDeviceRegistration() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_ignore_device_registration_result);
        }

        @Nullable
        public static Boolean leakCanaryEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_enable_leak_canary);
        }

        @Nullable
        public static Boolean simulateRandomNetworkErrors() {
            return PrefOverrides.getBooleanPref(R.string.pref_enable_random_network_errors);
        }

        @Nullable
        public static Boolean tinyDancerEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_enable_tiny_dancer);
        }

        @Nullable
        public static Boolean useCrashlytics() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_crashlytics_log);
        }

        @Nullable
        public static Boolean useHttpForNonProtectedCalls() {
            return PrefOverrides.getBooleanPref(R.string.pref_use_http_for_non_protected_calls);
        }

        /**
         * The order of these lines fixes the order shown on screen. The two fixed-false methods
         * are not listed.
         */
        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Network change notification disabled", disableNetworkChangeNotification(), stringBuilder);
            appendBooleanLine("Tiny dancer enabled", tinyDancerEnabled(), stringBuilder);
            appendBooleanLine("Leak canary enabled", leakCanaryEnabled(), stringBuilder);
            appendBooleanLine("Extra logs enabled", extraLogs(), stringBuilder);
            appendBooleanLine("All console logs on release build enabled", allConsoleLogsOnReleaseBuild(), stringBuilder);
            appendBooleanLine("Use crashlytics", useCrashlytics(), stringBuilder);
            appendBooleanLine("Ignore device registration", ignoreDeviceRegistration(), stringBuilder);
            appendBooleanLine("Use HTTP for non protected calls", useHttpForNonProtectedCalls(), stringBuilder);
            appendBooleanLine("Delay for debugger", delayForDebugger(), stringBuilder);
            appendStringLine("GA tracking ID", getGaTrackingId(), stringBuilder);
            appendBooleanLine("Simulate random network errors", simulateRandomNetworkErrors(), stringBuilder);
            appendBooleanLine("Display content property flags", displayContentPropertyFlags(), stringBuilder);
            appendBooleanLine("Display content info badges", displayContentInfoBadges(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * None of the three values is gated by overridesEnabled, so mode and period are returned even
     * when that flag is false or unset.
     */
    public static class DisasterOverrides implements Displayable {
        @Nullable
        public static String getMode() {
            return PrefOverrides.getStringPref(R.string.pref_disaster_mode);
        }

        @Nullable
        public static Integer getTogglePeriod() {
            // The period goes through readInt, so a non-numeric stored value reads as null.
            return PrefOverrides.getIntPref(R.string.pref_disaster_toggle_period);
        }

        @Nullable
        public static Boolean overridesEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_disaster_overrides_enabled);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Disaster override enabled", overridesEnabled(), stringBuilder);
            appendStringLine("Disaster mode", getMode(), stringBuilder);
            appendIntegerLine("Disaster toggle period", getTogglePeriod(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Two independent display switches.
     */
    public static class DisplayOverrides implements Displayable {
        @Nullable
        public static Boolean allowScreenRotation() {
            return PrefOverrides.getBooleanPref(R.string.pref_allow_screen_rotation);
        }

        @Nullable
        public static Boolean displayChannelNumber() {
            return PrefOverrides.getBooleanPref(R.string.pref_display_channel_number);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Display channel number", displayChannelNumber(), stringBuilder);
            appendBooleanLine("Allow screen rotation", allowScreenRotation(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Each property getter checks only that the mock flag is non-null, so a stored false still
     * lets the property values through. Only an unset flag, or a gate that is closed, yields null.
     */
    public static class EpgMockOverrides implements Displayable {
        /**
         * Returns null when the mock flag is unset, otherwise the parsed channel number or null if
         * it cannot be parsed.
         */
        @Nullable
        public static Integer channelNumberForMockedProgram() {
            Boolean areConfidentialFeaturesSupported = shouldMockProgramProperties();
            return areConfidentialFeaturesSupported != null ? PrefOverrides.getIntPref(R.string.pref_epg_mock_channel_number) : null;
        }

        @Nullable
        public static Boolean isCatchupEnabled() {
            Boolean areConfidentialFeaturesSupported = shouldMockProgramProperties();
            return areConfidentialFeaturesSupported != null ? PrefOverrides.getBooleanPref(R.string.pref_epg_mock_is_catchup_enabled) : null;
        }

        @Nullable
        public static Boolean isStartOverEnabled() {
            Boolean areConfidentialFeaturesSupported = shouldMockProgramProperties();
            return areConfidentialFeaturesSupported != null ? PrefOverrides.getBooleanPref(R.string.pref_epg_mock_is_startover_enabled) : null;
        }

        @Nullable
        public static Boolean isTimeShiftEnabled() {
            Boolean areConfidentialFeaturesSupported = shouldMockProgramProperties();
            return areConfidentialFeaturesSupported != null ? PrefOverrides.getBooleanPref(R.string.pref_epg_mock_is_timeshift_enabled) : null;
        }

        @Nullable
        public static Boolean shouldMockProgramProperties() {
            return PrefOverrides.getBooleanPref(R.string.pref_epg_enable_mock);
        }

        /**
         * Every line here is keyed on the mock flag, so they all appear together only when it is
         * TRUE. Each indented line prints that flag, not the property's own stored value. The
         * header embeds the channel number by concatenation, so an unset number shows as the text
         * "null".
         */
        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Following EPG program properties is overridden for channel number " + channelNumberForMockedProgram(),
                    shouldMockProgramProperties(), stringBuilder);
            appendBooleanLine("\t\t\tisCatchupEnabled", shouldMockProgramProperties(), stringBuilder);
            appendBooleanLine("\t\t\tisStartOverEnabled", shouldMockProgramProperties(), stringBuilder);
            appendBooleanLine("\t\t\tisTimeShiftEnabled", shouldMockProgramProperties(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Values for a simulated network error. The HTTP code is parsed as an integer, and the
     * response code is kept as a string.
     */
    public static class ErrorMockOverrides implements Displayable {
        @Nullable
        public static Boolean allowMocking() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_mock_error_override);
        }

        @Nullable
        public static Integer getErrorCode() {
            // A non-numeric stored value makes readInt log and return null.
            return PrefOverrides.getIntPref(R.string.pref_config_mock_error_code);
        }

        @Nullable
        public static String getResponseErrorCode() {
            return PrefOverrides.getStringPref(R.string.pref_config_mock_response_error_code);
        }

        @Nullable
        public static String getURL() {
            return PrefOverrides.getStringPref(R.string.pref_config_mock_error_url);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Allow mocking", allowMocking(), stringBuilder);
            appendStringLine("Network error URL", getURL(), stringBuilder);
            appendIntegerLine("Error code", getErrorCode(), stringBuilder);
            appendStringLine("Response Error code", getResponseErrorCode(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * A single unconditional switch.
     */
    public static class ExternalChannelOverrides implements Displayable {
        @Nullable
        public static Boolean allowExternalLocalChannels() {
            return PrefOverrides.getBooleanPref(R.string.pref_allow_external_local_channels);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Allow external local channels", allowExternalLocalChannels(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Most getters here return null unless isHostOverridesEnabled is stored as true.
     * getHostNameDnsOverride is read regardless of that flag.
     */
    public static class HostOverrides implements Displayable {
        @Nullable
        public static Boolean isHostOverridesEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_enable_host_overrides);
        }

        @Nullable
        public static String getCarrier() {
            // Boolean.TRUE.equals treats both null and false as off. The same check guards each
            // gated getter below.
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_carrier) : null;
        }

        @Nullable
        public static String getClientId() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_client_id) : null;
        }

        @Nullable
        public static String getClientSecret() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_client_secret) : null;
        }

        @Nullable
        public static String getCountlyAppKey() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_countly_app_key) : null;
        }

        @Nullable
        public static String getEnvironment() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_prepopulated_environments) : null;
        }

        /**
         * getSecureHost reads the same key as this method.
         */
        @Nullable
        public static String getHost() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_host) : null;
        }

        /**
         * Not gated by isHostOverridesEnabled, so it can be set while the other host values read
         * as null.
         */
        @Nullable
        public static String getHostNameDnsOverride() {
            return PrefOverrides.getStringPref(R.string.pref_host_name_dns_override);
        }

        @Nullable
        public static String getOAuthHost() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_oauth_host) : null;
        }

        @Nullable
        public static String getOAuthPort() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_oauth_port) : null;
        }

        @Nullable
        public static String getProduct() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_product) : null;
        }

        @Nullable
        public static String getSecureHost() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_host) : null;
        }

        @Nullable
        public static String getVersion() {
            return Boolean.TRUE.equals(isHostOverridesEnabled()) ? PrefOverrides.getStringPref(R.string.pref_config_version) : null;
        }

        /**
         * Product and version are appended as "/segment" onto the VID line, for example "\n VID :
         * c/p/v". If the carrier is unset, the segments attach to the preceding line instead.
         */
        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendStringLine("Host", getHost(), stringBuilder);
            appendStringLine("VID", getCarrier(), stringBuilder);
            appendPathLine(getProduct(), stringBuilder);
            appendPathLine(getVersion(), stringBuilder);
            appendStringLine("Host name DNS override", getHostNameDnsOverride(), stringBuilder);
            appendStringLine("Secure host", getSecureHost(), stringBuilder);
            appendStringLine("Oauth host", getOAuthHost(), stringBuilder);
            appendStringLine("Oauth port", getOAuthPort(), stringBuilder);
            appendStringLine("Client ID", getClientId(), stringBuilder);
            appendStringLine("Client secret", getClientSecret(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Two separate gates apply. overrideEnabled guards the startup state and the timeout, while
     * inHomeFeatureOverrideEnabled guards only isInHomeCheckEnabled.
     */
    public static class InHomeOverrides implements Displayable {
        @Nullable
        public static Boolean getInHomeStartupState() {
            return Boolean.TRUE.equals(overrideEnabled()) ? PrefOverrides.getBooleanPref(R.string.pref_config_inhome_startup_state) : null;
        }

        /**
         * The timeout is parsed by readInt, so a non-numeric value reads as null even when the
         * gate is open.
         */
        @Nullable
        public static Integer getRefreshTimeoutInSeconds() {
            return Boolean.TRUE.equals(overrideEnabled()) ?
                    PrefOverrides.getIntPref(R.string.pref_config_inhome_refresh_timeout_sec) : null;
        }

        @Nullable
        public static Boolean inHomeFeatureOverrideEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_ih_ooh_feature_override);
        }

        /**
         * Gated by the feature override flag, not by overrideEnabled.
         */
        @Nullable
        public static Boolean isInHomeCheckEnabled() {
            return Boolean.TRUE.equals(inHomeFeatureOverrideEnabled()) ?
                    PrefOverrides.getBooleanPref(R.string.pref_config_enabled_inhome_check) : null;
        }

        @Nullable
        public static Boolean overrideEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_inhome);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("In home override enabled", overrideEnabled(), stringBuilder);
            appendBooleanLine("In home start up state enabled", getInHomeStartupState(), stringBuilder);
            appendIntegerLine("Refresh timeout in seconds", getRefreshTimeoutInSeconds(), stringBuilder);
            appendBooleanLine("In home feature override enabled", inHomeFeatureOverrideEnabled(), stringBuilder);
            appendBooleanLine("In home check enabled", isInHomeCheckEnabled(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * The gates form a chain. overrideEnabled opens both useMockLocation and
     * enableDynamicLocationDetection. The mock flag opens latitude and longitude. The dynamic flag
     * opens the zip code, the poll time and the invalid-zip switch. isGeoLocationCheckDisabled is
     * read without any gate.
     */
    public static class LocationOverrides implements Displayable {
        @Nullable
        public static Boolean enableDynamicLocationDetection() {
            return Boolean.TRUE.equals(overrideEnabled()) ?
                    PrefOverrides.getBooleanPref(R.string.pref_config_dynamic_location_check) : null;
        }

        /**
         * Returns null unless overrideEnabled and the mock location flag are both true.
         * Coordinates stay strings, exactly as stored.
         */
        @Nullable
        public static String getLatitude() {
            return Boolean.TRUE.equals(useMockLocation()) ? PrefOverrides.getStringPref(R.string.pref_config_location_latitude) : null;
        }

        @Nullable
        public static String getLongitude() {
            return Boolean.TRUE.equals(useMockLocation()) ? PrefOverrides.getStringPref(R.string.pref_config_location_longitude) : null;
        }

        /**
         * The poll time is returned as the stored string and is not parsed.
         */
        @Nullable
        public static String getMockPollTimeSeconds() {
            return Boolean.TRUE.equals(enableDynamicLocationDetection()) ?
                    PrefOverrides.getStringPref(R.string.pref_config_location_detection_poll_time) : null;
        }

        @Nullable
        public static String getOverriddenZipCode() {
            return Boolean.TRUE.equals(enableDynamicLocationDetection()) ?
                    PrefOverrides.getStringPref(R.string.pref_config_override_zip_code) : null;
        }

        @Nullable
        public static Boolean isGeoLocationCheckDisabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_disable_geo_location_check);
        }

        @Nullable
        public static Boolean overrideEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_location_detection_override);
        }

        @Nullable
        public static Boolean useInvalidZip() {
            return Boolean.TRUE.equals(enableDynamicLocationDetection()) ?
                    PrefOverrides.getBooleanPref(R.string.pref_config_location_detection_mock_invalid_zip) : null;
        }

        @Nullable
        public static Boolean useMockLocation() {
            return Boolean.TRUE.equals(overrideEnabled()) ?
                    PrefOverrides.getBooleanPref(R.string.pref_config_location) : null;
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Location detection override", overrideEnabled(), stringBuilder);
            appendBooleanLine("Dynamic location override enabled", enableDynamicLocationDetection(), stringBuilder);
            // Coordinates are shown only when both mock and dynamic detection are TRUE and no
            // overridden zip code is present according to StringUtils.isEmpty. This is stricter
            // than the getters, which need only the mock flag.
            if ((useMockLocation() == Boolean.TRUE) && (enableDynamicLocationDetection() == Boolean.TRUE) &&
                    StringUtils.isEmpty(getOverriddenZipCode())) {
                appendStringLine("Latitude", getLatitude(), stringBuilder);
                appendStringLine("Longitude", getLongitude(), stringBuilder);
            }
            appendStringLine("Overridden zip code", getOverriddenZipCode(), stringBuilder);
            appendStringLine("Mock poll time in seconds", getMockPollTimeSeconds(), stringBuilder);
            appendBooleanLine("Use invalid zip code", useInvalidZip(), stringBuilder);
            appendBooleanLine("Geo location disabled", isGeoLocationCheckDisabled(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Network values. Several string getters treat an empty stored string as unset.
     */
    public static class NetworkOverrides implements Displayable {
        /**
         * An empty string becomes null, and any other value, including null, passes through. For
         * example, "" gives null and "x" gives "x".
         */
        @Nullable
        public static String getNonEmptyString(int resId) {
            String value = PrefOverrides.getStringPref(resId);
            // an empty value counts as not set
            return ((value != null) && (value.isEmpty())) ? null : value;
        }

        @Nullable
        public static Boolean bypassGeoVpnRestrictions() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_bypass_geo_vpn_restrictions);
        }

        @Nullable
        public static String getChubApiOverride() {
            return getNonEmptyString(R.string.pref_chub_api);
        }

        /**
         * Reads the string as stored, so an empty value is returned as "" rather than null.
         */
        @Nullable
        public static String getEnvironmentOverride() {
            return PrefOverrides.getStringPref(R.string.pref_config_environments);
        }

        @Nullable
        public static String getForcedLogoutSessionApiOverride() {
            return getNonEmptyString(R.string.pref_config_sessionapis);
        }

        @Nullable
        public static String getRedirectUri() {
            return PrefOverrides.getStringPref(R.string.pref_config_redirect_uri_tv);
        }

        @Nullable
        public static String getTokenRenewalApiOverride() {
            return getNonEmptyString(R.string.pref_token_renewal_api);
        }

        /**
         * Returns a primitive, so an unset key becomes false. Its boxed form in the display is the
         * canonical TRUE, so the line prints when the stored value is true.
         */
        public static boolean sprintAuthSupportForced() {
            Boolean isForced = PrefOverrides.getBooleanPref(R.string.pref_force_support_sprint_auth);
            return isForced != null ? isForced : false;
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("VPN disabled", bypassGeoVpnRestrictions(), stringBuilder);

            // The whole block depends on the host override flag from HostOverrides, so these
            // values stay hidden when that flag is not TRUE, even if they are stored.
            if (HostOverrides.isHostOverridesEnabled() == Boolean.TRUE) {
                appendStringLine("Environment", getEnvironmentOverride(), stringBuilder);
                appendStringLine("Redirect URI", getRedirectUri(), stringBuilder);
                appendStringLine("Session API", getForcedLogoutSessionApiOverride(), stringBuilder);
                appendStringLine("Token renewal API", getTokenRenewalApiOverride(), stringBuilder);
                appendStringLine("Chub API", getChubApiOverride(), stringBuilder);
                appendBooleanLine("Force support for sprint auth", sprintAuthSupportForced(), stringBuilder);
            }


            return stringBuilder.toString();
        }
    }

    /**
     * Three gate methods return TRUE or FALSE, never null. Each opens one corresponding value
     * getter. The remaining switches are read without a gate.
     */
    public static class PlaybackOverrides implements Displayable {
        @NonNull
        public static Boolean isRecordingOohOverridesOn() {
            // Boolean.TRUE.equals turns both null and false into false, and the result is boxed to
            // a canonical instance.
            return Boolean.TRUE.equals(PrefOverrides.getBooleanPref(R.string.pref_enable_recording_ooh_overrides));
        }

        @NonNull
        public static Boolean isStreamIpCheckOverridesOn() {
            return Boolean.TRUE.equals(PrefOverrides.getBooleanPref(R.string.pref_enable_stream_ip_check_overrides));
        }

        @NonNull
        public static Boolean isVodOohOverridesOn() {
            return Boolean.TRUE.equals(PrefOverrides.getBooleanPref(R.string.pref_enable_vod_ooh_overrides));
        }

        @Nullable
        public static Boolean disablePlayback() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_disable_playback);
        }

        @Nullable
        public static Boolean enablePlayRecordingsOOH() {
            // The stored value is returned only when the recording gate is on, otherwise null.
            return isRecordingOohOverridesOn() ? PrefOverrides.getBooleanPref(R.string.pref_enable_play_recordings_ooh) : null;
        }

        @Nullable
        public static Boolean enablePlayVodOOH() {
            return isVodOohOverridesOn() ? PrefOverrides.getBooleanPref(R.string.pref_enable_play_vod_ooh) : null;
        }

        @Nullable
        public static Boolean enableSameIpCheck() {
            return isStreamIpCheckOverridesOn() ? PrefOverrides.getBooleanPref(R.string.pref_enable_stream_ip_check) : null;
        }

        @Nullable
        public static Boolean forceNotPurchased() {
            return PrefOverrides.getBooleanPref(R.string.pref_force_not_purchased);
        }

        @Nullable
        public static Boolean forcePinCheck() {
            return PrefOverrides.getBooleanPref(R.string.pref_force_pincheck);
        }

        @Nullable
        public static Boolean showUnSubscribedContent() {
            return PrefOverrides.getBooleanPref(R.string.pref_show_non_subscribed_content);
        }

        @Nullable
        public static Boolean showVideoDiagnosticsInfo() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_video_diag);
        }

        @Nullable
        public static Boolean streamManagerEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_stream_manager);
        }

        /**
         * Gate and value are printed in pairs. A gate that is on shows even when its value is
         * unset.
         */
        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Show video diagnostics info", showVideoDiagnosticsInfo(), stringBuilder);
            appendBooleanLine("Enable stream limit check", streamManagerEnabled(), stringBuilder);
            appendBooleanLine("Disable playback", disablePlayback(), stringBuilder);
            appendBooleanLine("Force pin check", forcePinCheck(), stringBuilder);
            appendBooleanLine("Show unsubscribed content", showUnSubscribedContent(), stringBuilder);
            appendBooleanLine("Enable recording OOH overrides", isRecordingOohOverridesOn(), stringBuilder);
            appendBooleanLine("Enable play recordings OOH", enablePlayRecordingsOOH(), stringBuilder);
            appendBooleanLine("Enable VOD OOH overrides", isVodOohOverridesOn(), stringBuilder);
            appendBooleanLine("Enable play VOD OOH", enablePlayVodOOH(), stringBuilder);
            appendBooleanLine("Enable same IP check overrides", isStreamIpCheckOverridesOn(), stringBuilder);
            appendBooleanLine("Enable same IP check", enableSameIpCheck(), stringBuilder);
            appendBooleanLine("Force not purchased", forceNotPurchased(), stringBuilder);
            return stringBuilder.toString();
        }

        /**
         * Both flags are read independently, so label mappings can read true while the override
         * flag is false or unset.
         */
        public static class AudioLabelOverrides implements Displayable {
            @Nullable
            public static Boolean enableLabelMappings() {

                return PrefOverrides.getBooleanPref(R.string.pref_enable_audio_language_label_mappings);
            }

            @Nullable
            public static Boolean overrideEnabled() {
                return PrefOverrides.getBooleanPref(R.string.pref_audio_language_label_mappings_override);
            }

            @Override
            public String getToDisplayString() {
                StringBuilder stringBuilder = new StringBuilder();
                appendBooleanLine("Audio track override enabled", overrideEnabled(), stringBuilder);
                appendBooleanLine("Audio track label mappings enabled", enableLabelMappings(), stringBuilder);
                return stringBuilder.toString();
            }
        }
    }

    /**
     * The setting string uses "No Override" as a sentinel meaning unset.
     */
    public static class PromotizrOverrides implements Displayable {
        @Nullable
        public static Boolean enabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_promotizr);
        }

        @Nullable
        public static String getValue() {
            String promotizrValue = PrefOverrides.getStringPref(R.string.pref_promotizr_setting);
            // Both null and the "No Override" sentinel give null, so a caller sees one unset
            // state.
            return (promotizrValue == null || "No Override".equals(promotizrValue)) ? null : promotizrValue;
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendStringLine("Promotizr setting", getValue(), stringBuilder);
            appendBooleanLine("Promotizr enabled", enabled(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * The hide flag is returned only when the group's overrides flag is true, otherwise null.
     */
    public static class RecommendationOverrides implements Displayable {
        @Nullable
        public static Boolean hideRecommendationOnDetailsScreen() {
            return Boolean.TRUE.equals(isOverridesEnabledHideRecommendation()) ?
                    PrefOverrides.getBooleanPref(R.string.pref_hide_recommendation_on_details_screen) : null;
        }

        @Nullable
        public static Boolean isOverridesEnabledHideRecommendation() {
            return PrefOverrides.getBooleanPref(R.string.pref_hide_recommendation_on_details_screen_overrides_enabled);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Override for hiding recommendations enabled", isOverridesEnabledHideRecommendation(), stringBuilder);
            appendBooleanLine("Hide recommendations on details screen enabled", hideRecommendationOnDetailsScreen(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * The endpoint switch is read independently of its override flag. Both can be set in any
     * combination.
     */
    public static class RecordingV53Overrides implements Displayable {
        @Nullable
        public static Boolean enableRecordingEndpointV53() {
            return PrefOverrides.getBooleanPref(R.string.pref_enable_recording_endpoint_v5_3);
        }

        @Nullable
        public static Boolean isOverridesEnabledForRecordingEndpointV53() {
            return PrefOverrides.getBooleanPref(R.string.pref_recording_endpoint_v5_3_overrides_enabled);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Override enabled for V53", isOverridesEnabledForRecordingEndpointV53(), stringBuilder);
            appendBooleanLine("Recording enabled for V53", enableRecordingEndpointV53(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * The period and its override flag are read independently. The period goes through readInt, so
     * a bad value reads as null.
     */
    public static class RefreshPeriodOverrides implements Displayable {
        @Nullable
        public static Integer getRefreshPeriodInSeconds() {
            return PrefOverrides.getIntPref(R.string.pref_feature_refresh_period);
        }

        @Nullable
        public static Boolean isRefreshPeriodOverrideEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_feature_refresh_period_overrides_enabled);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Refresh period override enabled", isRefreshPeriodOverrideEnabled(), stringBuilder);
            appendIntegerLine("Refresh period in seconds", getRefreshPeriodInSeconds(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * A single unconditional switch for console output of remote log objects.
     */
    public static class RemoteLogOverrides implements Displayable {
        @Nullable
        public static Boolean printRemoteLoggingObjectsToConsole() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_print_remote_log_objects_to_console);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Print remote logging objects to console", printRemoteLoggingObjectsToConsole(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * The API switch is returned only when its override flag is stored as true.
     */
    public static class ScheduledRecordingOverrides implements Displayable {
        @Nullable
        public static Boolean enableScheduledRecordingAPI() {
            return Boolean.TRUE.equals(isOverridesEnabledForScheduledRecordingAPI()) ?
                    PrefOverrides.getBooleanPref(R.string.pref_enable_scheduled_recording_api_support) : null;
        }

        @Nullable
        public static Boolean isOverridesEnabledForScheduledRecordingAPI() {
            return PrefOverrides.getBooleanPref(R.string.pref_scheduled_recording_api_overrides_enabled);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Override for scheduled recording API enabled", isOverridesEnabledForScheduledRecordingAPI(), stringBuilder);
            appendBooleanLine("Scheduled recording API enabled", enableScheduledRecordingAPI(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * The enable switch and its override flag are read independently of each other.
     */
    public static class SinglePassAuthOverrides implements Displayable {
        @Nullable
        public static Boolean enableSinglePassAuth() {
            return PrefOverrides.getBooleanPref(R.string.pref_enable_single_pass_auth);
        }

        @Nullable
        public static Boolean isOverridesEnabledForSinglePassAuth() {
            return PrefOverrides.getBooleanPref(R.string.pref_single_pass_auth_overrides_enabled);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Override enabled for single pass auth", isOverridesEnabledForSinglePassAuth(), stringBuilder);
            appendBooleanLine("Single pass auth enabled", enableSinglePassAuth(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * A single unconditional switch.
     */
    public static class SmartLockOverrides implements Displayable {
        @Nullable
        public static Boolean isSmartLockDisabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_disable_smartlock);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Smart lock disabled", isSmartLockDisabled(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Both integers require the standby override flag to be true. A stored 0 is also treated as
     * unset.
     */
    public static class StandbyOverrides implements Displayable {
        @Nullable
        public static Integer getStandbyDelay() {
            // Tracing the values: with the gate on, "0" parses to 0 and is returned as null, while
            // "45" gives 45. With the gate off or unset, the result is null without reading the
            // key.
            Integer standbyDelay = Boolean.TRUE.equals(isOverridesEnabledForStandbyScreen()) ?
                    PrefOverrides.getIntPref(R.string.pref_standby_delay_key) : null;
            return (standbyDelay != null && standbyDelay != 0) ? standbyDelay : null;
        }

        @Nullable
        public static Integer getStandbyUITimeout() {
            // Applies the same gate and zero rule as getStandbyDelay, to a different key.
            Integer standbyUIDelay = Boolean.TRUE.equals(isOverridesEnabledForStandbyScreen()) ?
                    PrefOverrides.getIntPref(R.string.pref_standby_ui_timeout_sec) : null;
            return (standbyUIDelay != null && standbyUIDelay != 0) ? standbyUIDelay : null;
        }

        @Nullable
        public static Boolean isOverridesEnabledForStandbyScreen() {
            return PrefOverrides.getBooleanPref(R.string.pref_standby_screen_overrides_enabled);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Override enabled for stand by screen", isOverridesEnabledForStandbyScreen(), stringBuilder);
            appendIntegerLine("Stand by delay", getStandbyDelay(), stringBuilder);
            appendIntegerLine("Stand by UI timeout", getStandbyUITimeout(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * The display labels this key's value as an enabled state, and the getter returns the stored
     * boolean unchanged.
     */
    public static class StethoOverrides implements Displayable {
        @Nullable
        public static Boolean isEnabled() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_disable_stetho);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Stetho is enabled", isEnabled(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * Not gated. A stored 0 or an unparseable value both read as null, so the display omits them.
     */
    public static class TimeShiftOverrides implements Displayable {
        @Nullable
        public static Integer getDuration() {
            Integer durationInSeconds = PrefOverrides.getIntPref(R.string.pref_config_timeshift_duration);
            return (durationInSeconds == null || durationInSeconds == 0) ? null : durationInSeconds;
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendIntegerLine("Time shift duration", getDuration(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * A single unconditional switch.
     */
    public static class TimezoneOverrides implements Displayable {
        @Nullable
        public static Boolean isTimezoneParameterSupported() {
            return PrefOverrides.getBooleanPref(R.string.pref_config_timezone_param_value);
        }

        @Override
        public String getToDisplayString() {
            StringBuilder stringBuilder = new StringBuilder();
            appendBooleanLine("Timezone param supported", isTimezoneParameterSupported(), stringBuilder);
            return stringBuilder.toString();
        }
    }

    /**
     * These four getters are the ones init registers with the auth library. A null result means no
     * lifetime is stored, it cannot be parsed, or overrides are disabled.
     */
    public static class TokenTtlOverrides implements Displayable {
        @Nullable
        public static Integer getIdmAccessTokenTtl() {
            return PrefOverrides.getIntPref(R.string.pref_idm_access_token_ttl);
        }

        @Nullable
        public static Integer getIdmRefreshTokenTtl() {
            return PrefOverrides.getIntPref(R.string.pref_idm_refresh_token_ttl);
        }

        @Nullable
        public static Integer getMobiAccessTokenTtl() {
            return PrefOverrides.getIntPref(R.string.pref_mobi_access_token_ttl);
        }

        @Nullable
        public static Integer getMobiRefreshTokenTtl() {
            return PrefOverrides.getIntPref(R.string.pref_mobi_refresh_token_ttl);
        }

        @Override
        public String getToDisplayString() {
            // Prints mobile values before IDM values. Each line appears only when its lifetime
            // parses, including 0.
            StringBuilder stringBuilder = new StringBuilder();
            appendIntegerLine("Mobi access token", getMobiAccessTokenTtl(), stringBuilder);
            appendIntegerLine("Mobi refresh token", getMobiRefreshTokenTtl(), stringBuilder);
            appendIntegerLine("IDM access token", getIdmAccessTokenTtl(), stringBuilder);
            appendIntegerLine("IDM refresh token", getIdmRefreshTokenTtl(), stringBuilder);
            return stringBuilder.toString();
        }
    }
}
