/*
 * Exposes the app's feature switches as read-only Boolean properties on a singleton, each backed
 * by a FeatureFlagPropertyDelegate built from a JSON key and a default value. The shared, mutable
 * flagsJson holds the loaded flag set and starts as null, so what a read returns before it is
 * assigned depends on the delegate. Some flags also pass a lambda that ties them to another flag,
 * a display preference or the device type. Because every property is declared with `val ... by`,
 * each read calls the delegate's getValue rather than reading a stored field.
 */
package com.symerex.client.connect.core.featureflags

import app.display.PrefOverrides
import com.google.gson.JsonObject
import com.symerex.client.connect.core.AppManager

object FeatureFlags {

    /**
     * The app's feature flags as loaded at start (FeatureFlagLoader); null until then.
     */
    @JvmStatic
    var flagsJson: JsonObject? = null

    // ---------------------------------------------------------------------------------------------
    // App feature flags

    @JvmStatic
    val enableEulaCheck by FeatureFlagPropertyDelegate("enable_eula_check", false)
    @JvmStatic
    val enablePrivacyPolicy by FeatureFlagPropertyDelegate("enable_privacy_policy", false)
    @JvmStatic
    val enableLocationCheck by FeatureFlagPropertyDelegate("enable_location_check", false)
    @JvmStatic
    val launchSystemIntentForExternalLinks by FeatureFlagPropertyDelegate("launch_system_intent_for_external_links", false)
    @JvmStatic
    val enableUserProfiles by FeatureFlagPropertyDelegate("enable_user_profiles", true)
    @JvmStatic
    val enableRecordings by FeatureFlagPropertyDelegate("enable_recordings", false)
    @JvmStatic
    val enableOutOfHome by FeatureFlagPropertyDelegate("enable_out_of_home", true)

    // ---------------------------------------------------------------------------------------------
    // Pref overrides

    /**
     *  Allow anonymous mode flag, turned on by default but dependent on [enableOutOfHome]
     */
    @JvmStatic
    val allowAnonymousMode by FeatureFlagPropertyDelegate("allow_anonymous_mode", true, { enableOutOfHome })

    /**
     * Show channel numbers flag, overridable by the display preference
     */
    @JvmStatic
    val showChannelNumbers by FeatureFlagPropertyDelegate("show_channel_numbers", true) { PrefOverrides.DisplayOverrides.displayChannelNumber() }

    // ---------------------------------------------------------------------------------------------

    @JvmStatic
    val enableCountly by FeatureFlagPropertyDelegate("enable_countly", true)
    @JvmStatic
    val enableShop by FeatureFlagPropertyDelegate("enable_shop", true)
    @JvmStatic
    val enableGaIfdaCollection by FeatureFlagPropertyDelegate("enable_ga_ifda_collection", false)
    @JvmStatic
    val enableBackgroundVending by FeatureFlagPropertyDelegate("enable_background_vending", false)
    @JvmStatic
    val enableMultiVid by FeatureFlagPropertyDelegate("enable_multi_vid", false)
    @JvmStatic
    val displayAppsMenuTab by FeatureFlagPropertyDelegate("display_apps_menu_tab", false)
    @JvmStatic
    val enableLanguageMetadata by FeatureFlagPropertyDelegate("enable_language_metadata", false)
    /**
     * The extra condition here is false whenever AppManager.isTVDevice() returns true, so this
     * flag takes TV devices into account as well as its JSON key.
     */
    @JvmStatic
    val enableAbTests by FeatureFlagPropertyDelegate("enable_ab_tests", false, { !AppManager.isTVDevice() })
    @JvmStatic
    val enableProfileSelection by FeatureFlagPropertyDelegate("enable_profile_selection", true)
    @JvmStatic
    val enableInlinePlayer by FeatureFlagPropertyDelegate("enable_inline_player", false)
    @JvmStatic
    val enableAlexa by FeatureFlagPropertyDelegate("enable_alexa", false)
    /**
     * This JSON key lacks the enable_ prefix the property name suggests, so searches for the key
     * must use the string as written.
     */
    @JvmStatic
    val enableExternalLocalChannels by FeatureFlagPropertyDelegate("external_local_channels", false)
    @JvmStatic
    val enableEAS by FeatureFlagPropertyDelegate("enable_eas", true)
    @JvmStatic
    val enableInHomeCheck by FeatureFlagPropertyDelegate("enable_in_home_check", true)
    @Suppress("unused")
    @JvmStatic
    val enableNavMenuDVRText by FeatureFlagPropertyDelegate("enable_nav_menu_dvr_text", false)
    @Suppress("unused")
    @JvmStatic
    val enableDoNotSellPersonalInformation by FeatureFlagPropertyDelegate("enable_do_not_sell_personal_Information", false)
    @Suppress("unused")
    @JvmStatic
    val enablePrivacyCenter by FeatureFlagPropertyDelegate("enable_privacy_center", false)
    @Suppress("unused")
    @JvmStatic
    val enableAccessibilityStatement by FeatureFlagPropertyDelegate("enable_accessibility_statement", false)
}
