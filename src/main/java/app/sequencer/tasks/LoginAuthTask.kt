/*
 * Sets up the analytics tracker with app and device details, marks the user anonymous when there
 * is no access token, and then announces that setup has finished through a local broadcast.
 * Tracking is switched off before the tracker is initialized and switched back on only after every
 * setter has run. isCompleted reports true once the tracker exists. The helper methods choose
 * platform and hardware labels by device type, with Fire TV first, then other TV, then everything
 * else.
 */
package app.sequencer.tasks

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.catalog.CarrierHelper
import app.res.R
import app.startup.sequence.CoreTask
import app.dictionary.LanguageSelector
import app.tracking.hit.AppInfo
import app.tracking.hit.DeviceInfo
import analytics.tracking.AnalyticsTracker
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.util.DeviceType
import com.symerex.client.util.NetworkUtil
import java.util.Locale

/**
 * Initializes GA tracker
 */
class LoginAuthTask(
    context: Context,
    val authController: AuthController,
    val localBroadcastManager: LocalBroadcastManager
) : CoreTask(context) {

    override fun execute() {
        // Tracking stays disabled from here until the setting below, so all configuration calls
        // happen while it is off.
        AnalyticsTracker.setEnabled(false)
        AnalyticsTracker.initializeTracker(context)
        // The app type is "STBApp" on TV devices and "MobileApp" otherwise. The last argument is
        // English's display name in English, "English", whatever the device locale is.
        AnalyticsTracker.setAppInfo(
            AppInfo(
                if (AppManager.isTVDevice()) "STBApp" else "MobileApp",
                CarrierHelper.getCarrier(),
                CarrierHelper.getVidAsString(),
                CarrierHelper.getHost(),
                Locale("en").getDisplayLanguage(Locale.ENGLISH)
            )
        )
        AnalyticsTracker.setDeviceInfo(buildDeviceInfo(context))
        AnalyticsTracker.setBrandNameAndNetworkType()

        // With an access token present, the profile and account IDs are not touched here.
        if (!authController.hasAccessToken) {
            AnalyticsTracker.setProfileID("anonymous")
            AnalyticsTracker.setAccountID("anonymous")
        }

        AnalyticsTracker.setEnabled(true)

        // The broadcast is sent after tracking is re-enabled, so receivers are told only once
        // setup has finished.
        localBroadcastManager.sendBroadcast(Intent("com.symerex.mobiconnect.GA_INITIALIZE_FINISHED"))
        taskComplete()
    }

    override fun isCompleted() = AnalyticsTracker.getTracker() != null

    /**
     * On a Fire TV this gives platform_fire_tv, on any other TV platform_tv, and on everything
     * else platform_android.
     */
    private fun getPlatformStringRes(): Int {
        if (AppManager.isTVDevice()) {
            if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
                return R.string.platform_fire_tv
            } else {
                return R.string.platform_tv
            }
        }
        return R.string.platform_android
    }

    /**
     * TV devices get a fixed string resource, while all other devices report Build.HARDWARE.
     */
    private fun getHardwareName(): String {
        if (AppManager.isTVDevice()) {
            if (AppManager.getDeviceType() == DeviceType.FIRE_TV) {
                return context.getString(R.string.hardware_fire_tv)
            } else {
                return context.getString(R.string.hardware_tv)
            }
        }
        return Build.HARDWARE
    }

    private fun buildDeviceInfo(context: Context): DeviceInfo {
        val deviceInfo = DeviceInfo(
            app.util.DeviceInfo2.getDeviceId(context),
            "",
            "",
            "",
            context.getString(R.string.app_name),
            NetworkUtil.getNetworkType(context),
            context.getString(getPlatformStringRes()),
            getHardwareName(),
            LanguageSelector.getSystemLanguage()
        )
        deviceInfo.userAgent = context.getString(R.string.app_name)
        deviceInfo.deviceType = AppManager.getDeviceTypeForGA()
        return deviceInfo
    }
}
