package com.symerex.client.connect.core.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import app.display.PrefOverrides
import app.launch.LifecycleListener
import app.logging.AppLogger
import app.sequencer.tasks.LocationCheckTask
import app.util.StringUtils
import com.symerex.client.connect.core.AppManager
import rx.Observable
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1
import java.util.concurrent.TimeUnit

/**
 * This class manages application level location detection, by setting up a time based location poll
 * (a new location is fetched every {@link #locationRefreshInterval} interval) while the application
 * is in foreground.
 *
 * If the location fetch results in Mock or No location available, it switches to the interactive UI
 * to enable the user to either give location or give permission for location update or gps setting.
 */
object LocationDetectionManager {

    private const val TAG = "LocationDetectionManager"

    private var refreshSubscription: Subscription? = null
    var isLocationRefreshTaskRunning = false

    private var locationRefreshInterval: Int

    var isLocationCheckSequenceTaskComplete = false

    init {
        // The configured value is in seconds and stays in use until init() replaces it.
        val interval = AppManager.getDependencyProvider().provideClientConfig().getInt("location_poll_interval")
        locationRefreshInterval = interval

        AppManager.getAppLifecycle().addListener(object : LifecycleListener {
            override fun onForeground(isFirstLaunch: Boolean, isSubsequentStartup: Boolean) {
                val locationTask = LocationCheckTask(AppManager.getContext(), this@LocationDetectionManager, AppManager.getDependencyProvider().provideDeviceInfo())
                // skip receiver registration if the location sequence task is already completed
                if (!locationTask.isCompleted()) {
                    registerReceiver()
                    // Fetches on foreground only once the location sequence task has finished and
                    // no poll or fetch is already marked running.
                    if (!isLocationRefreshTaskRunning && isLocationCheckSequenceTaskComplete) {
                        getCurrentLocation()
                    }
                }
            }

            override fun onBackground(isSubsequentStartup: Boolean) {
                // Going to background stops polling and drops the GPS receiver. Foreground
                // registers it again.
                cancel()
                unregisterReceiver()
            }
        })
    }

    /**
     * init call requiring the value of location refresh interval time in seconds
     *
     * @param locationRefreshInterval - location refresh interval
     */
    fun init(locationRefreshInterval:Int) {
        registerReceiver()
        if (StringUtils.isValid(PrefOverrides.LocationOverrides.getMockPollTimeSeconds())) {
            val mockPollTimeSeconds = PrefOverrides.LocationOverrides.getMockPollTimeSeconds()
            // The override takes precedence over the passed interval. A non-numeric override makes
            // toInt() throw NumberFormatException.
            this.locationRefreshInterval = if (mockPollTimeSeconds != null) mockPollTimeSeconds!!.toInt() else locationRefreshInterval
            AppLogger.getLog().d(TAG, "LMAO Override Poll Time set! " + this.locationRefreshInterval)
        } else {
            this.locationRefreshInterval = locationRefreshInterval
        }
    }

    /**
     * Broadcast receiver for GPS provider switch state.
     *
     * We can initiate the interactive UI if the location on the system is disbaled by the user.
     */
    private val gpsSwitchStateReceiver  = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                val locationChecker = AppManager.getDependencyProvider().provideLocationChecker()
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                // Reacts only when GPS is off and no location setting request is already in
                // process.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                        !locationChecker.mIsLocationSettingRequestInProcess) {
                    // initiate UI prompting user to turn on location settings
                    AppLogger.getLog().d(TAG, "Location Service Turned OFF! Showing interactive UI.")
                    locationChecker.setShouldSkipLastLocation(true)
                    // Stops the poll so the interactive fetch below is not raced by a timer tick.
                    cancel()
                    getCurrentLocation()
                }
            }
        }
    }

    /**
     * Get the current user location based on the provided location mode.
     *
     * @param callback  callback that is triggered on async response of location fetch task
     * @param locationMode The mode requested in which the location should be invoked
     * @see [LocationChecker.LOCATION_MODE]
     *
     */
    fun getCurrentLocation(callback: LocationChecker.LocationCallback, locationMode: LocationChecker.LOCATION_MODE) {
        isLocationRefreshTaskRunning = true
        AppManager.getDependencyProvider().provideLocationChecker().checkUserLocation(AppManager.getCurrentActivity(), callback, locationMode)
    }

    /**
     * Clear old refresh subscription and flags along with internal location checker state
     */
     fun cancel() {
        AppLogger.getLog().d(TAG, "Resetting old Location subscription and flags")
        isLocationRefreshTaskRunning = false
        if (refreshSubscription != null) {
            refreshSubscription!!.unsubscribe()
        }
        refreshSubscription = null
        AppManager.getDependencyProvider().provideLocationChecker().clearLocationChecker()
    }

    /**
     * Re-Trigger the recurrent location refresh based on the configured locationRefreshInterval and forceTrigger true flag
     *
     * @param forceTrigger forcefully cancel the old trigger
     */
    fun triggerLocationRefreshTimer(forceTrigger: Boolean) {
        // An unforced trigger never replaces a running poll. A forced trigger always starts a
        // fresh timer.
        if (isLocationRefreshTaskRunning && !forceTrigger) {
            AppLogger.getLog().d(TAG, "LocationRefreshTimerTask is already running! skipping new trigger")
            return
        }

        // Clears any previous subscription first, so at most one interval timer is held in
        // refreshSubscription.
        cancel()
        AppLogger.getLog().d(TAG, "Location Refresh Timer task set with " + locationRefreshInterval + " time. Force?" + forceTrigger)
        // interval() uses the same value for the first delay and the period, so the first poll
        // comes one full interval after subscribing, not at once. With an interval of 300, polls
        // fire at 300 s, 600 s, 900 s and so on.
        refreshSubscription = Observable.interval(locationRefreshInterval.toLong(), TimeUnit.SECONDS)
                .doOnNext(object : Action1<Long> {
                    override fun call(aLong: Long?) {
                        AppLogger.getLog().d(TAG, "Location poll task Triggered!")
                        getCurrentLocation()
                    }
                }).doOnSubscribe(object : Action0 {
                    override fun call() {
                        isLocationRefreshTaskRunning = true
                    }
                }).doOnTerminate(object : Action0 {
                    override fun call() {
                        isLocationRefreshTaskRunning = false
                    }
                })
                .subscribe()
    }

    /**
     * Unregister utility for the GPS switch state receiver
     */
    fun unregisterReceiver() {
        if (AppManager.getContext() != null) {
            try {
                AppManager.getContext().unregisterReceiver(gpsSwitchStateReceiver)
            } catch (ex: IllegalArgumentException) {
                AppLogger.getLog().d(TAG, "Location Service State Receiver is already unregistered")
            }
        }
    }

    /**
     * Register utility for the GPS switch state receiver
     */
    fun registerReceiver() {
        if (AppManager.getContext() != null) {
            val filter = IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
            filter.addAction("android.intent.action.PROVIDER_CHANGED")
            AppManager.getContext().registerReceiver(gpsSwitchStateReceiver, filter)
        }
    }

    /**
     * Utility function to refresh DMA Location through the IP location manager
     *
     */
    private fun refreshDmaLocation() {
        // Fire and forget: a failed DMA update is only logged and does not affect the poll.
        AppManager.getDependencyProvider().provideIpLocationManager().updateDmaLocation().subscribe(Action0 {
            AppLogger.getLog().d(TAG, "Successfully updated dma on location update")
        }, Action1<Throwable> { throwable -> AppLogger.getLog().e(TAG, "Failed to update dma on location update: $throwable")
        })
    }

    /**
     * Perform a silent location pull to fetch the user location.
     */
    fun getCurrentLocation() {
        AppLogger.getLog().d(TAG, "Trigger Silent User Location detection")
        val locationChecker = AppManager.getDependencyProvider().provideLocationChecker()
        // Marks a fetch as in progress, so onForeground does not start a second one while this
        // check is pending.
        isLocationRefreshTaskRunning = true
        locationChecker.checkUserLocation(AppManager.getCurrentActivity(), object : LocationChecker.LocationCallback {
            override fun shouldResolveWithUI(): Boolean {
                return true
            }

            override fun onSuccess() {
                val userLocation = locationChecker.getCurrentLocation()
                if (userLocation != null && !userLocation.isFromMockProvider) {
                    AppLogger.getLog().d(TAG, "Got User Location!")
                    refreshDmaLocation()
                    // reset the refresh pending flag
                    isLocationRefreshTaskRunning = false
                    // Polling restarts only after a real, non-mock fix. The mock, no-location and
                    // failure paths leave the timer stopped.
                    triggerLocationRefreshTimer(false)
                } else {
                    AppLogger.getLog().d(TAG, "Mock or No User Location! Show user interactive UI.")
                    // A null location is reported as NO_LOCATION_AVAILABLE. A mock location
                    // reports the status from its own query.
                    var status = LocationChecker.LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE
                    if (userLocation != null) {
                        status = userLocation!!.queryStatus.status
                    }
                    locationChecker.showBlockingAlert(status)
                }
            }

            override fun onFailure(isPositive: Boolean) {
                AppLogger.getLog().d(TAG, "Got Failure while retrieving location")
                // A request superseded by a newer one (isPositive false) is only logged; every
                // other failure shows the alert.
                if (isPositive) {
                    locationChecker.showBlockingAlert(LocationChecker.LOCATION_PERMISSION_STATUS.NO_LOCATION_AVAILABLE)
                }
            }
        }, LocationChecker.LOCATION_MODE.LOCATION_DETECTION)
    }
}
