package app.location

import android.content.Context
import app.content.catalog.DeviceInfo
import app.display.PrefOverrides
import app.launch.LifecycleListener
import app.logging.AppLogger
import app.util.StringUtils
import com.symerex.client.connect.core.lifecycle.AppLifecycle
import com.symerex.client.connect.core.location.LocationChecker
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.platform.core.rest.DmaServiceApi
import core.rx.LoggingSubscriber
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * This class periodically checks the DMA and publishes the user's in-home state to the Profile Manager.
 * It is also responsible for providing the DMA and Zip code to consumers
 */
class IpLocationManager(
    private val context: Context,
    private val deviceInfo: DeviceInfo,
    private val locationChecker: LocationChecker,
    private val clientConfig: ClientConfig,
    private val profileManager: ProfileManager,
    dmaServiceApi: DmaServiceApi,
    appLifecycle: AppLifecycle,
    loginController: LoginController
) {
    private var dmaProvider: DmaProvider = DmaProvider(dmaServiceApi)
    private var dmaPollingSubscription: Subscription? = null


    private val fgbgListener = object : LifecycleListener {
        override fun onBackground(isSubsequentStartup: Boolean) {
            stopDmaPolling()
        }

        override fun onForeground(isFirstLaunch: Boolean, isSubsequentStartup: Boolean) {
            if (loginController.loginStatus === LoginStatus.LoggedIn) {
                internalUpdateDmaLocation()
                startDmaPolling()
            }
        }
    }

    init {
        appLifecycle.addListener(fgbgListener)
    }

    private val pollIntervalSeconds: Long
        /**
         * Retrieves the location poll time (in seconds) that determines the amount of time between DMA location
         * checks while the app is in the foreground state. The poll time can be set via a preference override
         * or the 'location_poll_interval' config parameter.
         *
         * @return The location poll time in seconds.
         */
        get() {
            val mockInterval = PrefOverrides.LocationOverrides.getMockPollTimeSeconds()
            return if (StringUtils.isValid(mockInterval) && mockInterval != null) {
                mockInterval.toLong()
            } else {
                clientConfig.getInt("location_poll_interval").toLong()
            }
        }

    /**
     * Internal method for updating the user's location. If IP location detection is enabled, the DMA is
     * looked up and the result is logged.
     */
    private fun internalUpdateDmaLocation() {
        // bail if ip location detection is disabled
        if (!isIpLocationDetectionEnabled) {
            return
        }

        // start DMA + location update
        updateDmaLocation().subscribeOn(Schedulers.io()).subscribe({
            logDebug("DMA Updated Successfully. Zipcode: " + getCurrentZipCode() + " DMA: " + getCurrentDMA());
        }, { err: Throwable? -> logError("Error updating DMA: $err") });
    }

    /**
     * Sets user home status in the ProfileManager
     *
     * @param userDma Calling method already had this value, so use it rather than callling back into
     * getCurrentDMA()
     */
    private fun processUserHomeStatus(userDma: String?) {
        val userProfileRegion: String? = profileManager.activeProfileRegion
        val isUserInMarket: Boolean = isUserInMarket(userDma, userProfileRegion)

        // Emit a new state to be considered by the observer
        profileManager.publishInHomeStateChange(isUserInMarket)
    }

    /**
     * Returns latest DMA from Provider - or null if none
     */
    fun getCurrentDMA(): String? {
        return dmaProvider.latestRegion
    }

    /**
     * Returns latest zip code from Provider - or ProfileManager zip code if none fetched
     */
    fun getCurrentZipCode(): String {
        // First, check if any zip code override is set - app preferences take highest priority.
        val zipOverride: String = PrefOverrides.LocationOverrides.getOverriddenZipCode() ?: ""
        if (StringUtils.isValid(zipOverride)) {
            return zipOverride
        }

        // Second, trust location provider if enabled
        if (isGpsLocationDetectionEnabled) {
            val providerDma = dmaProvider.latestRegion ?: ""
            val gpsZipcode = locationChecker.zipCodeForLatestLocation ?: ""
            if (providerDma.length > 0 && gpsZipcode.length > 0) {
                return gpsZipcode
            }
        } else if (isIpLocationDetectionEnabled) { // Second, trust location provider if enabled
            val dmaZipcode = dmaProvider.latestZipCode ?: ""
            if (dmaZipcode.length > 0) {
                return dmaZipcode
            }
        }

        // Finally, check profile manager as last resort
        return profileManager.addressPostalCode
    }

    /**
     * Checks property override against clientConfig for
     * enable_dynamic_location. If no property override
     * if found client config is asked for value.
     *
     * @return boolean based on how it's configured.
     */
    val isDynamicLocationDetectionEnabled: Boolean
        get() {
            // If dynamic location overrides is set return it
            if (PrefOverrides.LocationOverrides.enableDynamicLocationDetection() != null) {
                return PrefOverrides.LocationOverrides.enableDynamicLocationDetection() == true
            }
            return clientConfig.getBoolean("enable_dynamic_location")
        }

    /**
     * Checks property override against clientConfig for
     * enable_dynamic_location and whether device is tv.
     * If no property override if found client config is asked for value.
     * Returns false if the value is set to false or
     * if device is a tv device.
     *
     * @return boolean based on how it's configured.
     */
    val isGpsLocationDetectionEnabled: Boolean
        get() = if (deviceInfo.isTVDevice) {
            false
        } else {
            isDynamicLocationDetectionEnabled
        }

    /**
     * Checks property override against clientConfig for
     * enable_dynamic_location and whether device is tv.
     * If no property override if found client config is asked for value.
     * Returns false if the value is set to false or
     * if device is not a tv device.
     *
     * @return boolean based on how it's configured.
     */
    val isIpLocationDetectionEnabled: Boolean
        get() = if (!deviceInfo.isTVDevice) {
            false
        } else {
            isDynamicLocationDetectionEnabled
        }


    /**
     * Starts polling for location at the configured interval.
     */
    fun startDmaPolling() {

        // Unsupported platforms should been checked before.
        // Break off immeadiatly to prevent this method from firing
        if (!isIpLocationDetectionEnabled) return

        // stop old location polling service if it was already running
        stopDmaPolling()
        logDebug("Start DMA Polling")
        dmaPollingSubscription = Observable.interval(
                pollIntervalSeconds,
                TimeUnit.SECONDS
            ).subscribeOn(Schedulers.io())
            .doOnNext { unused: Long -> internalUpdateDmaLocation() }
            .subscribe(LoggingSubscriber())
    }


    /**
     * Stops the periodic DMA polling
     */
    fun stopDmaPolling() {
        logDebug("Stop DMA Polling")
        if (dmaPollingSubscription != null) {
            dmaPollingSubscription!!.unsubscribe()
            dmaPollingSubscription = null
        }
    }

    /**
     * A method that first checks for any overrides in the preference service. If an override is active,
     * use the override instead of checking for a (real or mocked) GPS location.
     */
    fun updateDmaLocation(): Completable {
        return Completable.defer {
            //check address override from app preferences
            val overridenZipCode: String? = PrefOverrides.LocationOverrides.getOverriddenZipCode()
            if (StringUtils.isValid(overridenZipCode)) {
                dmaProvider.updateDma(overridenZipCode)
            } else if (isGpsLocationDetectionEnabled) { // Otherwise, use LocationChecker
                dmaProvider.updateDma(locationChecker.zipCodeForLatestLocation)
            } else {
                dmaProvider.updateDma()
            }
        }.doOnTerminate { processUserHomeStatus(getCurrentDMA()) }
    }

    /**
     * Compares Profile DMA and User DMA to see if user on/off market
     *
     * @param userDMA            dma passed into method otherwise checking profile manager will return
     * the previously fetched value in some cases.
     * @param userProfileRegion region from profile manager
     * @return boolean for if user on/off market
     */
    private fun isUserInMarket(userDMA: String?, userProfileRegion: String?): Boolean {
        //Match but check String for blank values
        if (StringUtils.isValid(userDMA) && StringUtils.isValid(userProfileRegion)) {
            return userDMA == userProfileRegion
        }

        //TV: If A null / empty User DMA => Fail close to Out of market
        if (StringUtils.isEmpty(userDMA) && clientConfig.getBoolean("disable_home_dma_fallback")) {
            logDebug("Got empty User DMA for TV device. Fail close to Out-of-market!")
            return false;
        }

        logDebug("Got empty User DMA or Profile region. Fail open to In-market!")
        return true;
    }

    private fun logDebug(msg: String) {
        val log = AppLogger.getLog()
        log.d(TAG, msg)
    }

    private fun logError(msg: String) {
        val log = AppLogger.getLog()
        log.e(TAG, msg)
    }

    companion object {
        const val TAG: String = "IpLocationManager"
    }
}
