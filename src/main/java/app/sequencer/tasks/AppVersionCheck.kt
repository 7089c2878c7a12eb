/*
 * Startup task that asks the server whether this app version may keep running, then completes,
 * blocks with an error, or opens the upgrade screen. execute first records launch and upgrade
 * analytics through UpgradeLogger, then calls UpgradeApi's multi or single variant based on a
 * feature flag and hands the response to handleUpgradeInfo. A "deny" action fails the task once
 * the error alert is dismissed or can't be shown. Empty info or "allow" completes the task. Any
 * other action registers a local broadcast receiver and navigates to the upgrade screen, and only
 * that receiver completes the task; onFinished unregisters it.
 */
package app.sequencer.tasks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.alert.Alert2 as Alert
import app.alert.ErrorAlert
import analytics.tracking.AnalyticsTracker
import app.content.catalog.AppInfo
import app.content.catalog.DeviceInfo
import app.content.catalog.ForceUpgradeManager
import app.content.catalog.SharedPrefsManager
import app.dictionary.ClientDictionary
import app.di.nav.AppNavigator
import app.logging.AppLogger as MobiLog
import app.navigation.deeplink.DeepLinks as PathHelper
import app.core.AppResources.StringResources
import app.startup.sequence.CoreTask
import app.util.StringUtils
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.log.event.applifecycle.AppUpgradeFinishedEvent
import com.symerex.client.connect.core.ui.alert.ErrorType
import com.symerex.client.connect.core.ui.alert.SimpleException
import com.symerex.client.rest.CoreAPI
import com.symerex.client.rest.data.UpgradeCheck
import rx.Single

class AppVersionCheck(
    context: Context,
    private val localBroadcastManager: LocalBroadcastManager,
    private val forceUpgradeManager: ForceUpgradeManager,
    private val clientDictionary: ClientDictionary,
    private val appNavigator: AppNavigator,
    private val log: MobiLog,
    private val upgradeApi: UpgradeApi,
    private val upgradeLogger: UpgradeLogger
) : CoreTask(context) {
    /**
     * Kept between launchForceUpgradeScreen and onFinished so the same instance can be
     * unregistered; null while no receiver is registered.
     */
    private var forceUpgradeCancelledReceiver: ForceUpgradeCancelledReceiver? = null

    /**
     * The response is stored and the current version saved as last launched before branching, so
     * both happen even on deny. "deny" is tested first, so a deny with an empty url still shows
     * the error. Example: action "force" with an empty url counts as empty and completes; the same
     * action with a url opens the upgrade screen.
     */
    private fun handleUpgradeInfo(upgradeCheck: UpgradeCheck?) {
        forceUpgradeManager.setAppCheck(upgradeCheck)
        upgradeLogger.saveLastLaunchedVersion()
        when {
            "deny" == upgradeCheck?.action -> {
                showUnsupportedDeviceError(upgradeCheck.message)
            }
            isUpgradeInfoEmpty(upgradeCheck) || "allow" == upgradeCheck?.action -> {
                upgradeLogger.logNoUpgradeInfo()
                taskComplete()
            }
            else -> launchForceUpgradeScreen()
        }
    }

    /**
     * A null response, or an empty action or url by StringUtils.isEmpty, counts as no upgrade info
     * and lets startup continue.
     */
    private fun isUpgradeInfoEmpty(upgradeCheck: UpgradeCheck?): Boolean {
        return upgradeCheck == null ||
            StringUtils.isEmpty(upgradeCheck.action) ||
            StringUtils.isEmpty(upgradeCheck.url)
    }

    /**
     * Does nothing to the broadcast manager when no receiver is held; clearing the field stops a
     * second call from unregistering the same receiver again.
     */
    private fun unregisterReceiver() {
        forceUpgradeCancelledReceiver?.let { localBroadcastManager.unregisterReceiver(it) }
        forceUpgradeCancelledReceiver = null
    }

    /**
     * logUpgradeInfo runs before the request, so upgrade-finished and first-launch analytics are
     * recorded even when the check later fails.
     */
    override fun execute() {
        upgradeLogger.logUpgradeInfo()

        val checkUpgradeObservable =
            if (FeatureFlags.enableMultiVid) upgradeApi.multiVidUpgradeCheck()
            else upgradeApi.singleVidUpgradeCheck()

        // A failed request completes the task instead of reporting an error, and
        // saveLastLaunchedVersion is skipped, so the next launch sees the version mismatch again.
        checkUpgradeObservable.subscribe(
            { t -> handleUpgradeInfo(t) },
            { e ->
                log.e(TAG, "App check failed with error $e Failing Open....")
                taskComplete()
            }
        )
    }

    /**
     * Releases the cancel receiver however the task ended.
     */
    override fun onFinished() {
        unregisterReceiver()
    }

    /**
     * Reached only from the deny alert, whether dismissed or never shown, so a denied device never
     * completes this task.
     */
    private fun notifyToCancel() {
        taskError(SimpleException("App Check Failed"))
    }

    /**
     * A server message that fails StringUtils.isValid is replaced by the dictionary's
     * device-not-supported text. The alert can't be cancelled, so only an explicit dismiss or a
     * show failure ends the task.
     */
    private fun showUnsupportedDeviceError(msg: String?) {
        val message =
            if (StringUtils.isValid(msg)) msg
            else clientDictionary.getString(StringResources.device_not_supported)
        ErrorAlert.Builder(ErrorType.GENERIC_ERROR)
            .title(StringResources.error)
            .message(message)
            .noAnalytics()
            .cancelable(false)
            .onErrorDismissed(object : ErrorAlert.DismissListener {
                override fun onUserDismissedError(errorType: ErrorType) {
                    notifyToCancel()
                }
            })
            .onFailedToShowCallback(object : Alert.AlertFailureCallback {
                override fun onFailedToShow() {
                    notifyToCancel()
                }
            }).show()
    }

    /**
     * The receiver is registered before navigating, so it is already listening when the upgrade
     * screen opens. Its reference is kept for unregisterReceiver.
     */
    private fun launchForceUpgradeScreen() {
        val cancelledReceiver = ForceUpgradeCancelledReceiver()
        val intentFilter =
            IntentFilter("com.symerex.mobiconnect.FORCE_UPGRADE_CANCELLED")
        localBroadcastManager.registerReceiver(cancelledReceiver, intentFilter)
        forceUpgradeCancelledReceiver = cancelledReceiver

        upgradeLogger.logForcedUpgrade()
        appNavigator.goTo(PathHelper.getUpgrade(), null, 1, Intent())
    }

    /**
     * Always false, so the check runs each time the sequence evaluates this task.
     */
    override fun isCompleted(): Boolean {
        return false
    }

    open class UpgradeApi(
        private val coreApi: CoreAPI,
        private val appInfo: AppInfo,
        private val deviceInfo: DeviceInfo
    ) {
        /**
         * When brand fails StringUtils.isValid, manufacturer is sent for both brand and
         * manufacturer. The multi call differs only by a leading productGroup argument; the
         * remaining arguments are in the same order.
         */
        private fun buildUpgradeCall(multiVid: Boolean): Single<out UpgradeCheck> {
            val appVersion = appInfo.getAppVersion()
            val productGroup: String = appInfo.getProductGroup()
            val deviceType = deviceInfo.deviceTypeAsString
            val manufacturer = deviceInfo.manufacturer
            val brand =
                if (StringUtils.isValid(deviceInfo.brand)) deviceInfo.brand else manufacturer
            return if (multiVid) coreApi.checkForAppVersionUpgrade(
                productGroup,
                appVersion,
                appInfo.getLocale(),
                deviceInfo.model,
                deviceInfo.firmware,
                deviceInfo.platform,
                deviceType,
                manufacturer,
                brand,
                appInfo.getLanguage()
            ) else coreApi.checkForAppUpgrade(
                appVersion,
                appInfo.getLocale(),
                deviceInfo.model,
                deviceInfo.firmware,
                deviceInfo.platform,
                deviceType,
                manufacturer,
                brand,
                appInfo.getLanguage()
            )
        }

        open fun multiVidUpgradeCheck(): Single<out UpgradeCheck> {
            return buildUpgradeCall(true)
        }

        open fun singleVidUpgradeCheck(): Single<out UpgradeCheck> {
            return buildUpgradeCall(false)
        }
    }

    /**
     * appVersion and lastLaunchedVersion are read once at construction, so saveLastLaunchedVersion
     * doesn't change what this instance reports.
     */
    open class UpgradeLogger(
        private val sharedPrefsManager: SharedPrefsManager,
        private val log: MobiLog,
        appInfo: AppInfo
    ) {
        private val appVersion: String = appInfo.getAppVersion()
        private val lastLaunchedVersion: String = sharedPrefsManager.lastLaunchedAppVersion
        private var upgradeDuration = ""
        /**
         * A stored "UNKNOWN" becomes an empty previous version, which logUpgradeInfo treats as a
         * first launch.
         */
        private val previousAppVersion =
            if ("UNKNOWN" != lastLaunchedVersion) lastLaunchedVersion else ""

        /**
         * The launch type is read and logged, then its preference removed, so it is reported only
         * once.
         */
        private fun logFirstLaunch() {
            log.appLaunchInfo.FirstLaunch = "yes"
            val launchType = sharedPrefsManager.appLaunchType
            AnalyticsTracker.logAppFirstLaunch(launchType)
            sharedPrefsManager.removePreference("app_launch_type")
        }

        /**
         * Example: start 10000 and end 75500 give 65500, reported as "65" after dividing by 1000;
         * a zero or negative difference gives "NA". Both timestamps are then reset to 0, and
         * upgradeDuration stays set for the later upgrade-check events.
         */
        private fun recordUpgradeFinished() {
            val upgradeEndTimestamp: Long = sharedPrefsManager.upgradeFinishTimeStamp
            val upgradeStartTimestamp: Long = sharedPrefsManager.upgradeStartTimeStamp
            val duration = upgradeEndTimestamp - upgradeStartTimestamp
            upgradeDuration = if (duration > 0) (duration / 1000).toString() else "NA"
            AnalyticsTracker.logUpgradeFinished(appVersion, previousAppVersion, upgradeDuration)
            log.upgradeInfo.update(appVersion, previousAppVersion, upgradeDuration, duration > 0)
            log.handleEvent(AppUpgradeFinishedEvent())
            sharedPrefsManager.setUpgradeFinishTimestamp(0L)
            sharedPrefsManager.setUpgradeStartTimestamp(0L)
        }

        /**
         * upgradeDuration is still "" here unless recordUpgradeFinished ran earlier on this
         * instance.
         */
        open fun logForcedUpgrade() {
            log.upgradeInfo.update(appVersion, previousAppVersion, upgradeDuration, true)
            AnalyticsTracker.logUpgradeCheck(
                "Yes",
                appVersion,
                previousAppVersion,
                upgradeDuration
            )
        }

        open fun logNoUpgradeInfo() {
            log.upgradeInfo.update(appVersion, previousAppVersion, upgradeDuration, false)
            AnalyticsTracker.logUpgradeCheck(
                "No",
                appVersion,
                previousAppVersion,
                upgradeDuration
            )
        }

        /**
         * Any mismatch records an upgrade-finished event, including a first launch where the
         * stored value is "UNKNOWN", so a first launch can log both events.
         */
        open fun logUpgradeInfo() {
            if (lastLaunchedVersion != appVersion) {
                recordUpgradeFinished()
            }

            if (StringUtils.isEmpty(previousAppVersion)) {
                logFirstLaunch()
            } else {
                log.appLaunchInfo.FirstLaunch = "no"
            }
        }

        /**
         * Called only from handleUpgradeInfo after a successful response.
         */
        open fun saveLastLaunchedVersion() {
            sharedPrefsManager.lastLaunchedAppVersion = appVersion
        }
    }

    /**
     * Completes this task when the force upgrade is cancelled.
     */
    inner class ForceUpgradeCancelledReceiver : BroadcastReceiver() {
        /**
         * Cancelling the forced upgrade lets the startup sequence continue.
         */
        override fun onReceive(context: Context, intent: Intent) {
            taskComplete()
        }
    }

    companion object {
        private const val TAG: String = "AppVersionCheck"
    }
}
