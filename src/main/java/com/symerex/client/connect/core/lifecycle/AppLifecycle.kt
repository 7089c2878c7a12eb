package com.symerex.client.connect.core.lifecycle

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.symerex.client.connect.core.R
import app.content.catalog.AppUtils
import com.symerex.client.connect.core.util.LaunchActivity
import app.navigation.deeplink.DeepLinks
import app.di.nav.SchedulerProvider
import app.launch.AppLauncher
import app.launch.AppLifecycleTag.tag as LIFECYCLE_TAG
import app.launch.LifecycleListener as AppLifecycleListener
import app.launch.SessionManager
import core.errors.DiagnosticCodeBuilder
import f.f.a.c.b.errors.ErrorAlert as RetryDialog
import app.logging.AppLogger
import app.logging.CountlyAnalytics as CountlyProxy
import app.pricing.PurchaseManager
import app.alert.ErrorAlert
import app.util.DeviceInfo2
import com.symerex.client.rest.diagnosticCode
import com.symerex.client.util.NetworkUtil
import rx.Completable
import rx.Subscription
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Application Lifecycle, provides reliable methods to track when the app
 * has been foregrounded, backgrounded, restarted, new session started, etc
 */
class AppLifecycle(val startupSequence: AppStartupSequence,
                   private val appLauncher: AppLauncher,
                   private val countly: CountlyProxy,
                   private val sessionManager: SessionManager,
                   private val localBroadcastManager: LocalBroadcastManager,
                   private val schedulerProvider: SchedulerProvider) {

    private val activityManager = ActivityLifecycleListener()

    private var sequencerSubscription: Subscription? = null

    /**
     * The queue's weakly consistent iterators let listeners be added or removed while callbacks
     * iterate, with no ConcurrentModificationException.
     */
    private val listeners = ConcurrentLinkedQueue<AppLifecycleListener>()

    /**
     * Starting in BACKGROUND makes the first valid created or resumed activity trigger
     * onAppForegrounded.
     */
    private var _state = State.BACKGROUND

    val state: State
        get() = _state

    private var startupActivityShownAtLeastOnce = false

    private val exitAppBroadcastReceiver = ExitAppBroadcastReceiver()

    /**
     * First Launch indicates that the app has just been foregrounded for the first time
     * in the current process.
     */
    private var firstAppLaunch: Boolean = true

    /**
     * Observe Startup Sequence
     */
    fun startupSequenceObservable(): Completable {
        return startupSequence.observe()
    }

    /**
     * Current resumed activity, if any
     */
    fun getCurrentActivity(): Activity? {
        return activityManager.currentActivity?.get()
    }

    /**
     * Restart the app with an optional deeplink
     */
    @JvmOverloads
    fun restartApp(activity: Activity? = getCurrentActivity(), deeplinkUri: Uri? = null) {
        // With no activity, the restart does nothing: the state is unchanged and the sequence
        // keeps running.
        activity?.let {
            // Activities are finished before the relaunch so the relaunched task starts without
            // the old ones.
            activityManager.killAllActivities()

            // The state is reset so the first valid activity of the relaunched app foregrounds
            // again and resubscribes to the startup sequence.
            _state = State.BACKGROUND

            appLauncher.relaunchApp(it, deeplinkUri)

            startupSequence.cancel()
        }
    }

    /**
     * Obtain the Activity Lifecycle Observer in order to register/unregister against Android Lifecycle Manager
     */
    fun getActivityLifecycleObserver(): Application.ActivityLifecycleCallbacks {
        return activityManager
    }

    /**
     * Add Lifecycle listener
     */
    fun addListener(listener: AppLifecycleListener): Boolean {
        return listeners.add(listener)
    }

    /**
     * Remove Lifecycle listener
     */
    fun removeListener(listener: AppLifecycleListener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * @return true if the Startup Sequence has completed successfully, false otherwise
     */
    fun isStartupSequenceComplete(): Boolean {
        return startupSequence.isCompleted()
    }

    /**
     * @return Gets the current state of the Startup Sequence, which describes the current status
     *         of the sequence execution
     */
    fun getSequenceState(): AppStartupSequence.SequenceState {
        return startupSequence.sequenceState
    }

    /**
     * Throw user to splash app, if the startup sequence has not completed and no launch activity has been shown yet
     */
    fun throwUserToSplashIfNeeded(activity: Activity): Boolean {

        val redirect = shouldThrowUserToSplash(activity)

        if (redirect) {
            AppLogger.getLog().i(LIFECYCLE_TAG, "Startup Sequence has not been completed. Throwing user to Splash Screen.")

            // No activity displayed yet, restart the app
            var appOpeningUri: Uri? = null

            // The redirected activity is finished, but its intent data is still read below so an
            // opening deeplink survives the restart.
            activity.finish()

            activity.intent?.let {
                appOpeningUri = it.data
                if (appOpeningUri != null) {
                    AppLogger.getLog().d(LIFECYCLE_TAG, "Redirect to Splash Screen. URI = " + appOpeningUri!!)
                }
            }

            restartApp(activity, appOpeningUri)

        }

        return redirect
    }

    /**
     * Should Throw user to splash.
     *
     * @param activity the activity
     * @return the boolean
     */
    fun shouldThrowUserToSplash(activity: Activity): Boolean {
        // Redirects only while no launch activity has been created in this process and the
        // sequence is incomplete. Once a launch activity has been created, the flag stays true for
        // the process, so later activities are never redirected.
        return (!startupActivityShownAtLeastOnce && !isStartupSequenceComplete()) && !isLaunchActivity(activity)
    }

    /**
     * Log current app state.
     */
    private fun log() {
        AppLogger.getLog().i(LIFECYCLE_TAG, " startup state: ${startupSequence.sequenceState.name}" +
                " visibility state: ${state.name}")
    }

    /**
     * Handle error during App Startup Sequence.
     * Will trigger an [ErrorAlert] alert to be shown to the User.
     */
    private fun onSequenceError(t: Throwable?) {

        AppLogger.getLog().e(LIFECYCLE_TAG, "Startup sequence error: $t")

        if (t != null) {
            AppLogger.getLog().e(LIFECYCLE_TAG, DeviceInfo2.stackTrace(t))
        }

        val activity = getCurrentActivity()
        // With a network, the diagnostic code comes from the REST error and is null when none is
        // found. Without a network, a retry dialog uses a fixed aux code of 1.
        if (NetworkUtil.isNetworkAvailable(activity)) {
            val diagnosticCode = if (t != null) {
                val diagnostic: Number? = t.diagnosticCode()
                if (diagnostic != null) {
                    val errorCode = diagnostic.toInt()
                    DiagnosticCodeBuilder("NET")
                            .withAuxCode(errorCode)
                            .withError(t).build()
                } else {
                    null
                }
            } else {
                null
            }

            ErrorAlert.Builder(t)
                    .diagnosticCode(diagnosticCode)
                    .sequenceError()
                    .exception(t)
                    .show()

        } else {
            val diagnosticCode = if (t != null) {
                DiagnosticCodeBuilder("NET")
                        .withAuxCode(1)
                        .withError(t).build()
            } else {
                null
            }

            RetryDialog.ErrorAlertBuilder("Show network error dialog")
                    .title(R.string.no_network_error_title)
                    .message(R.string.no_network_error_message)
                    .diagnosticCode(diagnosticCode)
                    .buttonListener(object : RetryDialog.ErrorAlertCallback {
                        override fun onCancel() {
                            AppUtils.sendRequestCloseApp()
                        }

                        override fun onRetry() {
                            // If no activity is resumed when Retry is pressed, the sequence is not
                            // rerun.
                            getCurrentActivity()?.let { currentActivity ->
                                subscribeToStartupSequence(currentActivity)
                            }
                        }
                    })
                    .exception(t)
                    .show()
        }
    }

    private fun subscribeToStartupSequence(activity: Activity) {
        /**
         * Start Startup Sequence, all calling back happens on the main thread.
         *  - OnComplete: The app launch is logged
         *  - OnError: Trigger a [ErrorAlert] alert for the user to close application
         *
         *  @see AppStartupSequence
         */


        sequencerSubscription = startupSequence.run(activity)
                .observeOn(schedulerProvider.mainThreadScheduler())
                .subscribe(
                        /* On Complete */
                        {
                            appLauncher.logAppLaunch(activity)
                        },
                        /* On Error */
                        { t ->
                            onSequenceError(t)
                        }
                )
    }

    private fun cancelStartupSequence() {
        startupSequence.cancel()
        // Unsubscribing as well as cancelling keeps a cancelled run's callbacks from reaching the
        // activity it captured.
        sequencerSubscription?.unsubscribe()
        sequencerSubscription = null
    }

    /**
     * Is Launch Activity
     */
    private fun isLaunchActivity(activity: Activity): Boolean {
        // DisplayLeakActivity is matched by simple class name, so it is never redirected to the
        // splash screen.
        return activity is LaunchActivity || "DisplayLeakActivity" == activity.javaClass.simpleName
    }

    private fun logInvalidActivity(activity: Activity) {
        AppLogger.getLog().i(LIFECYCLE_TAG, "Activity bypasses lifecycle: ${activity.localClassName}")
    }

    /**
     * Log App state.
     * Used for logging in Activity Lifecycle Callbacks
     */
    private fun logAppState(message: String, activity: Activity) {
        AppLogger.getLog().i(LIFECYCLE_TAG, message + " activity: ${activity.localClassName}" +
                " startup state: ${startupSequence.sequenceState.name}" +
                " visibility state: ${state.name}")
    }

    /**
     * Handle App Foregrounded
     */
    private fun onAppForegrounded(activity: Activity) {
        AppLogger.getLog().i(LIFECYCLE_TAG, "App Foregrounded. Deeplink?: " + getDeeplink(activity))

        _state = State.FOREGROUND

        // A cold start skips the new-session check and the regular listener loop, since
        // onAppFirstForegrounded informs listeners with isFirstLaunch = true.
        if (firstAppLaunch) {
            onAppFirstForegrounded()
            subscribeToStartupSequence(activity)
            return
        }

        // A new session is only considered once the sequence has completed. On restart, listeners
        // are not told about the foreground here; the relaunched activity foregrounds again.
        val restart = isStartupSequenceComplete() && sessionManager.shouldStartNewSession()
        if (restart) {
            AppLogger.getLog().i(LIFECYCLE_TAG, "App Ready for new session.")

            // Start new Session
            sessionManager.newSession()
            startupSequence.newSession()

            val deeplink = getDeeplink(activity)

            // If there is an external deeplink, pass it along to the relaunched app
            if (DeepLinks.isExternalDeepLink(deeplink)) {
                restartApp(activity, deeplink)
            } else {
                restartApp(activity)
            }
            return
        }

        // Inform listeners that app has been foregrounded
        for (listener in listeners) {
            listener.onForeground(isFirstLaunch = false, isSubsequentStartup = isStartupSequenceComplete())
        }
        // The sequence is subscribed again on every later foreground, because backgrounding
        // cancels any run in progress.
        subscribeToStartupSequence(activity)
    }

    /**
     * Handle App Backgrounded
     */
    private fun onAppBackgrounded() {
        AppLogger.getLog().i(LIFECYCLE_TAG, "App Backgrounded")

        _state = State.BACKGROUND

        // Cancel any active App Startup executions
        cancelStartupSequence()

        for (listener in listeners) {
            listener.onBackground(isSubsequentStartup = isStartupSequenceComplete())
        }
    }

    private fun getDeeplink(activity: Activity): Uri? {
        return activity.intent?.data
    }

    /**
     * Handle App First Foregrounded
     */
    private fun onAppFirstForegrounded() {
        // Cleared first, so the session start and the receiver registration happen once per
        // process.
        firstAppLaunch = false

        // Start new Session
        sessionManager.newSession()

        // Start broadcast listener to close app.
        registerExitAppBroadcastReceiver()

        // Inform listeners that app has been foregrounded
        // Cold start, App Startup Sequence needs to be run
        listeners.forEach {
            it.onForeground(isFirstLaunch = true, isSubsequentStartup = isStartupSequenceComplete())
        }
    }

    private fun registerExitAppBroadcastReceiver() {
        // Registered once per process from onAppFirstForegrounded. A CLOSE_APP broadcast finishes
        // every tracked activity.
        localBroadcastManager.registerReceiver(exitAppBroadcastReceiver, IntentFilter("com.symerex.mobiconnect.CLOSE_APP"))
    }

    // ================================
    // Nested Classes
    //=================================

    enum class State {
        BACKGROUND,
        FOREGROUND
    }

    /**
     * Responsible for Activity Lifecycle Management
     *
     * @see Application.ActivityLifecycleCallbacks for more info.
     */
    inner class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
        /**
         * Tracks the activities created with references so this list of activities
         * can be killed when needed
         */
        private val activities = LinkedList<WeakReference<Activity>>()

        /**
         * A weak reference keeps the last resumed activity from being retained after it is
         * destroyed.
         */
        var currentActivity: WeakReference<Activity>? = null

        /**
         * Callback
         */
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            logAppState("Activity Created", activity)

            // The flag is set before throwUserToSplashIfNeeded so that a launch activity is
            // recorded before the redirect check runs.
            if (isLaunchActivity(activity)) {
                // App Launched
                startupActivityShownAtLeastOnce = true
            }

            // Throw user to Launch/Splash activity if needed
            if (throwUserToSplashIfNeeded(activity)) return

            // Validate Activity with Lifecycle Manager & foreground if needed/valid
            runIfValidActivity(activity) {
                // Only valid activities are tracked for killAllActivities. Entries are weak, so a
                // destroyed activity can be collected before the list is cleared.
                activities.add(WeakReference(activity))
                // The state check keeps both onActivityCreated and onActivityResumed from
                // foregrounding the app twice.
                if (state == State.BACKGROUND) {
                    onAppForegrounded(activity)
                }
            }

            log()
        }

        /**
         * Callback
         */
        override fun onActivityDestroyed(activity: Activity) {
            logAppState("Activity Destroyed", activity)
        }

        /**
         * Callback
         */
        override fun onActivityPaused(activity: Activity) {
            logAppState("Activity Paused", activity)

            // Validate Activity with Lifecycle Manager if needed
            runIfValidActivity(activity)
        }

        /**
         * Callback
         */
        override fun onActivityResumed(activity: Activity) {
            logAppState("Activity Resumed", activity)

            // Validate Activity with Lifecycle Manager & foreground if needed/valid
            runIfValidActivity(activity) {
                currentActivity = WeakReference(activity)

                // The purchase manager is pointed at each valid resumed activity.
                val purchaseManager: PurchaseManager = PurchaseManager.getInstance()
                purchaseManager.setCurrentActivity(activity)

                if (state == State.BACKGROUND) {
                    onAppForegrounded(activity)
                }

                log()
            }
        }

        /**
         * Callback
         */
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            AppLogger.getLog().v(LIFECYCLE_TAG, "Activity SaveInstanceState: $activity $outState")
        }

        /**
         * Callback
         */
        override fun onActivityStarted(activity: Activity) {
            logAppState("Activity Started", activity)

            // Validate Activity with Lifecycle Manager if needed
            runIfValidActivity(activity) {
                countly.onStart(activity)
            }
        }

        /**
         * Callback
         */
        override fun onActivityStopped(activity: Activity) {
            logAppState("Activity Stopped", activity)

            // Validate Activity with Lifecycle Manager & background if needed/valid
            runIfValidActivity(activity) {

                // Kill any on-going analytics session
                countly.onStop()

                // When moving between screens the next activity resumes before the previous one
                // stops, so currentActivity already points at the new one and the app is not
                // backgrounded. Only stopping the last resumed activity counts as leaving the app.
                if (currentActivity?.get() == activity) {
                    // The activity that was resumed last has been stopped.
                    onAppBackgrounded()
                }

                log()
            }
        }

        /**
         * Kill all activities in lifecycle
         */
        fun killAllActivities() {
            // Activities already collected return null and are skipped. The list is emptied
            // afterwards, so each kill starts fresh.
            activities.forEach {
                it.get()?.finish()
            }
            activities.clear()
        }

        /**
         * With the default empty action this only logs activities the launcher rejects.
         */
        private fun runIfValidActivity(activity: Activity, action: () -> Unit = {}) {
            if (appLauncher.isValidActivityForLifecycle(activity)) {
                action.invoke()
            } else {
                logInvalidActivity(activity)
            }
        }
    }

    inner class ExitAppBroadcastReceiver : BroadcastReceiver() {
        /**
         * receive broadcast to close app
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            activityManager.killAllActivities()
        }
    }

}
