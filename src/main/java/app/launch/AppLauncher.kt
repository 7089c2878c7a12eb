/*
 * Decides from an activity's manifest meta-data whether it takes part in app lifecycle tracking,
 * reports each app start to analytics with an entry referral, and restarts the app as a fresh
 * task. relaunchApp relies on createLaunchIntent, which builds the intent differently for TV and
 * handheld devices. It also places any deep-link URI differently on mobile and on other devices,
 * and it always targets the startup activity named in resources.
 */
package app.launch

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.R
import analytics.tracking.AnalyticsTracker
import app.logging.AppLogger
import app.content.catalog.DeviceInfo

class AppLauncher(private val deviceInfo: DeviceInfo) {
    /**
     * Tells us whether to invoke application life cycle handlers when activity goes through lifecycle methods as background or foreground.
     *
     * skipLifeCycle(true) -> app does not go to background/ foreground
     * skipLifeCycle(false) -> app goes to background/ foreground accordingly
     */
    @Suppress("RedundantIf")
    fun isValidActivityForLifecycle(activity: Activity): Boolean {

        // Returns false only when meta-data exists and skipLifeCycle is true. No meta-data, an
        // absent key (getBoolean defaults to false) or a failed lookup all give true.
        try {
            val info = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)

            return if (info?.metaData != null) {
                !info.metaData.getBoolean("skipLifeCycle")
            } else true
        } catch (ex: PackageManager.NameNotFoundException) {
            AppLogger.getLog().d(AppLauncherTag.tag, "failed to get packagemanager for activity : {} with exception {}", activity, ex)
        }

        return true
    }

    fun logAppLaunch(activity: Activity) {
        val intent = activity.intent
        val appName = activity.getString(R.string.app_name)

        // For example, a launcher tap gives "Home", a deep link gives its URI string, and a null
        // intent or one without data gives "".
        val entryReferral = when {
            intent == null -> ""
            intent.hasCategory(Intent.CATEGORY_LAUNCHER) -> "Home"
            else -> intent.data?.toString() ?: ""
        }

        AnalyticsTracker.logAppStarted(entryReferral, appName)
    }

    fun relaunchApp(activity: Activity, uri: Uri?) {
        val launchIntent = createLaunchIntent(activity, uri)

        // finish current activity and relaunch the app
        activity.finish()
        activity.startActivity(launchIntent)
    }

    private fun createLaunchIntent(context: Context, uri: Uri? = null) = Intent(Intent.ACTION_MAIN)
        .apply {

            if (deviceInfo.isTVDevice) {
                // For Android TV:
                addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
            } else {
                // For Handheld devices
                addCategory(Intent.CATEGORY_LAUNCHER)
                addCategory(Intent.CATEGORY_DEFAULT)
            }


            // On mobile the URI travels as the "deep_link_url" string extra. Otherwise it becomes
            // the intent data.
            uri?.let {
                if (AppManager.isMobile()) {
                    putExtra("deep_link_url", it.toString())
                } else {
                    data = it
                }
            }

            // CLEAR_TASK with NEW_TASK wipes the existing task, so the startup activity becomes
            // its only root.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK

            // The explicit component selects the target activity. The categories added above do
            // not choose which activity opens.
            component = ComponentName(context.packageName,
                context.getString(R.string.startup_activity))
        }
}
