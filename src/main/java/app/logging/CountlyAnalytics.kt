/*
 * Forwards setup and activity start/stop events to the shared Countly SDK instance, only while
 * FeatureFlags.enableCountly is set. initCountly also enables crash reporting, and
 * activeStartCount, guarded by @Synchronized, pairs each forwarded stop with an earlier start.
 */
package app.logging

import android.app.Activity
import android.content.Context
import com.symerex.client.connect.core.featureflags.FeatureFlags
import ly.count.android.sdk.Countly

/**
 * Wrapper for Countly Analytics
 *
 */
object CountlyAnalytics {
    private var activeStartCount = 0

    @JvmStatic
    @Synchronized
    fun initCountly(context: Context, serverURL: String, appKey: String, deviceID: String, httpPostForced: Boolean,
                    viewTracking: Boolean, loggingEnabled: Boolean) {
        if (FeatureFlags.enableCountly) {
            Countly.sharedInstance().init(context, serverURL, appKey, deviceID)
            Countly.sharedInstance().setHttpPostForced(httpPostForced)
            Countly.sharedInstance().setViewTracking(viewTracking)
            Countly.sharedInstance().setLoggingEnabled(loggingEnabled)
            Countly.sharedInstance().enableCrashReporting()
        }
    }

    //On activity start and stop.
    @JvmStatic
    @Synchronized
    fun onStart(activity: Activity) {
        if (FeatureFlags.enableCountly) {
            Countly.sharedInstance().onStart(activity)
            activeStartCount++
        }
    }

    @JvmStatic
    @Synchronized
    fun onStop() {
        // A stop with no counted start, such as one following starts made while the flag was off,
        // is dropped, so the count stays at zero or above.
        if (FeatureFlags.enableCountly && activeStartCount > 0) {
            Countly.sharedInstance().onStop()
            activeStartCount--
        }
    }
}
