/*
 * Keeps a MobileEASAlertListener running only while the app is in the foreground and a profile is
 * selected. The lifecycle listener from createLifecycleListener calls start and stop. Start
 * registers for logout and subscribes to profile selection status, and those callbacks then create
 * or tear down the alert listener. A new listener always replaces any previous one.
 */
package com.symerex.client.connect.mobile.eas

import android.content.Context
import com.symerex.client.connect.core.AppManager
import app.core.ProviderFacade as AppModels
import com.symerex.client.connect.core.eas.rest.EAS
import app.launch.LifecycleListener as AppLifecycleListener
import com.symerex.client.connect.core.login.LoginListener
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.rest.data.Profile
import app.util.StringUtils
import rx.Subscription
import rx.functions.Action1

/**
 * Controller which manages listening for eas alerts
 */
class MobileEASController constructor(private val context: Context) {
    private var easAlertListener: MobileEASAlertListener? = null

    private val profileManager : ProfileManager by lazy { AppManager.getDependencyProvider().provideProfileManager() }
    private var profileSelectionStatusSubscription: Subscription? = null
    private var activeProfile: Profile? = null

    private fun start() {
        // Clears any earlier registration first, so repeated foreground events do not register the
        // login listener or subscribe twice.
        unsubscribeSubscription()

        val loginController = AppManager.getDependencyProvider().provideLoginController()
        loginController.registerListener(loginListener)

        // Subscribe for profile selection status change notifications
        profileSelectionStatusSubscription = profileManager
                .profileSelectionStatusObservable
                .subscribe(profileSelectionStatusAction)

        // Alerts start at once when no profile selection is pending; otherwise the status action
        // starts them once a profile is selected.
        if(!profileManager.isProfileSelectionNeeded()) {
            startEASAlertListener()
        }
    }

    private fun startEASAlertListener() {
        // The previous listener is stopped first, so at most one listener is kept at a time.
        stopEASAlertListener()

        val eas = AppManager.getModels().shortPollingApiRestConnector
                .getNewService(context, EAS::class.java)
        easAlertListener = MobileEASAlertListener(eas, AppModels.getClientConfig(), profileManager)
        // The listener is built either way, but it only starts listening when the profile's
        // fips_code property is valid; without one it stays idle until it is replaced or stopped.
        val fips = profileManager.getExtendedProperty("fips_code")
        if(StringUtils.isValid(fips)) {
            easAlertListener?.startListeningForAlerts(fips)
        }
    }

    private val loginListener: LoginListener = object : LoginListener {
        override fun onLoggedOut() {
            stopEASAlertListener()
            activeProfile = null
        }
    }

    private fun stop() {
        stopEASAlertListener()
        unsubscribeSubscription()
    }

    private fun stopEASAlertListener() {
        easAlertListener?.stopListeningForAlerts()
        easAlertListener = null
    }

    /**
     * Undoes both registrations made in start, and also runs when nothing was subscribed because
     * the subscription is null-checked.
     */
    private fun unsubscribeSubscription() {
        AppManager.getDependencyProvider().provideLoginController().unregisterListener(loginListener)
        profileSelectionStatusSubscription?.unsubscribe()
        profileSelectionStatusSubscription = null
    }

    /**
     * True means a profile was selected, so the listener is rebuilt for its fips code; false stops
     * alerts.
     */
    private val profileSelectionStatusAction = Action1<Boolean> { pProfileSelected ->
        if (pProfileSelected) {
            activeProfile = profileManager.activeProfile
            startEASAlertListener()
        } else {
            stopEASAlertListener()
        }
    }

    fun createLifecycleListener() = object : AppLifecycleListener {
        // App is in the background
        override fun onBackground(isSubsequentStartup: Boolean) {
            stop()
        }

        // App is in the foreground
        override fun onForeground(isFirstLaunch: Boolean, isSubsequentStartup: Boolean) {
            start()
        }
    }
}
