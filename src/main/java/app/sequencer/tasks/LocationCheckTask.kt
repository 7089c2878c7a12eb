/*
 * Detects the user's location as a startup task, using LocationDetectionManager and a
 * LocationChecker taken from the dependency provider. execute registers a foreground listener and
 * starts a check unless the shared static flag shows a location refresh already running. A real,
 * non-mock location clears that flag, marks the check sequence complete, starts the refresh timer
 * and completes the task. A missing or mock location, or a failure that asks for default UI, shows
 * a blocking alert without completing the task. Later foreground events start new checks while
 * isCompleted, which depends only on whether GPS detection is disabled, returns false. onFinished
 * removes the listener.
 */
package app.sequencer.tasks

import android.content.Context
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.location.LocationChecker
import com.symerex.client.connect.core.location.LocationDetectionManager
import app.content.catalog.DeviceInfo
import app.launch.LifecycleListener
import app.location.IpLocationManager
import app.location.model.UserCountry
import app.logging.AppLogger
import app.startup.sequence.CoreTask

/**
 * This task is in charge of detecting user's location. It detects user's location only if GPS Location detection is enabled
 */
class LocationCheckTask(context: Context, private val locationDetectionManager: LocationDetectionManager,
                        val deviceInfo: DeviceInfo,
                        private val ipLocationManager: IpLocationManager =
                            AppManager.getDependencyProvider().provideIpLocationManager()) : CoreTask(context) {
    /**
     * Lets a check that ended in the blocking alert be retried whenever the app returns to the
     * foreground; it stays registered until onFinished.
     */
    private val appLifecycleListener: LifecycleListener = object : LifecycleListener {
        override fun onForeground(isFirstLaunch: Boolean, isSubsequentStartup: Boolean) {
            if (!isCompleted()) {
                AppLogger.getLog().d(TAG, "Initiating new Location check on app foreground!")
                initiateLocationCheck()
            }
        }

        override fun onBackground(isSubsequentStartup: Boolean) {}
    }

    override fun execute() {
        AppManager.getAppLifecycle().addListener(appLifecycleListener)
        //Make sure there's only one location detection running when the app launches
        if (!LocationDetectionManager.isLocationRefreshTaskRunning) {
            initiateLocationCheck()
        }
    }

    private fun initiateLocationCheck() {
        AppLogger.getLog().d(TAG, "Detecting User location")
        val locationChecker = AppManager.getDependencyProvider().provideLocationChecker()
        // The manager is initialised with the configured poll interval before every check,
        // including retries started by the foreground listener.
        locationDetectionManager.init(AppManager.getDependencyProvider()
            .provideClientConfig().getInt("location_poll_interval"))
        locationDetectionManager.getCurrentLocation(object : LocationChecker.LocationCallback {
            override fun shouldResolveWithUI(): Boolean {
                return true
            }

            override fun onSuccess() {
                val userLocation: UserCountry? = locationChecker.getCurrentLocation()
                // A mock location is handled exactly like having no location at all.
                if (userLocation != null && !userLocation.isFromMockProvider) {
                    //We have a valid, non-mock location
                    AppLogger.getLog().d(TAG, "Got User Location! Set Location Refresh Timer and complete task.")
                    LocationDetectionManager.isLocationRefreshTaskRunning = false
                    LocationDetectionManager.isLocationCheckSequenceTaskComplete = true
                    locationDetectionManager.triggerLocationRefreshTimer(false)
                    //Proceed with next sequence
                    taskComplete()
                } else {
                    //Show the blocking UI
                    AppLogger.getLog().d(TAG, "Mock or No User Location! Show user interactive UI.")
                    // Uses the location's own query status when a location exists, otherwise
                    // NO_LOCATION_AVAILABLE.
                    val permissionStatus = if (userLocation != null) userLocation.queryStatus.status else LocationChecker.LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE
                    locationChecker.showBlockingAlert(permissionStatus)
                }
            }

            override fun onFailure(showDefaultUI: Boolean) {
                AppLogger.getLog().d(TAG, "Got Failure while retrieving location")
                // When showDefaultUI is false, nothing is shown and the task is not completed
                // here.
                if (showDefaultUI)
                //Show the blocking UI
                    locationChecker.showBlockingAlert(LocationChecker.LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE)
            }
        }, LocationChecker.LOCATION_MODE.LOCATION_DETECTION)
    }

    /**
     * @return return true in following case.
     * If gps location detection is turned off for this user
     */
    override fun isCompleted(): Boolean {
        return !ipLocationManager.isGpsLocationDetectionEnabled
    }

    override fun onFinished() {
        super.onFinished()
        // Removing the listener stops foreground events from starting new checks after the task
        // has finished.
        AppManager.getAppLifecycle().removeListener(appLifecycleListener)
    }

    companion object {
        const val TAG = "LocationCheck"
    }

}
