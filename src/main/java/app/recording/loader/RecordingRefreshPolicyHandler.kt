package app.recording.loader

import app.content.catalog.SharedPrefsManager
import app.launch.LifecycleListener
import app.launch.SessionManager
import app.logging.AppLogger
import app.net.dr.DisasterRecoveryManager
import app.util.TimeUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.lifecycle.AppLifecycle
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.recording.QuotaChangeType
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import rx.Completable
import rx.Observable
import rx.Subscription
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Keeps the recordings data refreshed every 60s, or at the interval specified by the clientConfig
 * value 'manage_recordings_refresh_policy_sec' when [useV53RecordingApi] is set.
 * [app.recording.loader.RecordingRefreshPolicyHandler.refresh] checks whether a refresh is needed.
 * Otherwise it will simply return [rx.Completable.complete].
 * If refresh is needed, then it will trigger
 * a. [RecordingManager.loadAllRecordings]
 * b. [RecordingManager.loadRecordingUsageSummary]
 *
 * During errors, this class is not responsible for retries and the class
 * initiating the refresh should handle that. See [app.recording.loader.RecordingRefreshPolicyHandler.refresh] method.
 *
 * Polling at the interval 'recordings_refresh_policy_sec' refreshes the data periodically. It is
 * stopped when the app is backgrounded, started again when the app is foregrounded and reset
 * after any refresh has completed.
 */
class RecordingRefreshPolicyHandler(
    private val recordingManager: RecordingManager,
    private val disasterRecoveryManager: DisasterRecoveryManager,
    private val clientConfig: ClientConfig,
    private val useV53RecordingApi: Boolean,
    private val loginController: LoginController,
    private val sessionManager: SessionManager = SessionManager.getInstance(),
    private val appLifecycle: AppLifecycle = AppManager.getAppLifecycle()
) {

    /**
     * Starting at 0 makes the first refresh() always count as needed, because the current time
     * minus 0 exceeds any threshold. clean() resets it to 0 for the same effect.
     */
    var lastRefreshTimeStampInMs: Long = 0
        private set
    private var pollingSubscription: Subscription? = null
    private var usageSummarySubscription: Subscription? = null
    private var isNewSessionOnForeground: Boolean = false
    private var previousSessionId: String? = null
    private var recordingQuotaChangeSubscription: Subscription? = null
    @Volatile
    private var isAppInBackground: Boolean = false

    companion object {
        /**
         * 60 * 1000 = 60,000 ms. This is the staleness threshold used when useV53RecordingApi is
         * false.
         */
        const val REFRESH_TIME_IN_MS = 60 * 1000L
        const val LOG_TAG = "RecordingsRefreshPolicyHandler"
    }

    /**
     * @return the interval in seconds at which the recordings data is polled, taken from the
     * clientConfig value 'recordings_refresh_policy_sec'.
     */
    private val refreshIntervalSeconds: Long
        get() = clientConfig.getInt("recordings_refresh_policy_sec").toLong()

    /**
     * Recordings refresh is turned off in DR mode
     * @return true if refresh is allowed
     */
    private val isRefreshAllowed: Boolean
        get() = !disasterRecoveryManager.isDisasterRecoveryModeActive()

    /**
     * @return true if more time than the refresh policy allows has passed since the last refresh
     */
    private val isRefreshNeeded: Boolean
        get() {
            // The comparison is strict. With a config value of 120, a refresh is needed only once
            // more than 120,000 ms have passed, not at exactly 120,000.
            return if (useV53RecordingApi) {
                (TimeUtils.getCurrentTimeMillis() - lastRefreshTimeStampInMs) >
                    clientConfig.getInt("manage_recordings_refresh_policy_sec") * 1000
            } else {
                (TimeUtils.getCurrentTimeMillis() - lastRefreshTimeStampInMs) > REFRESH_TIME_IN_MS
            }
        }

    private val appLifecycleListener: LifecycleListener = object : LifecycleListener {
        override fun onBackground(isFinishing: Boolean) {
            onAppBackgrounded()
        }

        override fun onForeground(isColdStart: Boolean, hasNewSession: Boolean) {
            onAppForegrounded()
        }
    }

    private val recordingQuotaChangeAction: Action1<QuotaChange> = object : Action1<QuotaChange> {
        override fun call(t: QuotaChange) {
            // A downgrade wipes local recordings unless the download status is "in_progress". In
            // that case the downgrade is ignored entirely.
            if (t.quotaChangeType === QuotaChangeType.DOWNGRADE &&
                recordingManager.getRecordingDownloadStatus() != "in_progress"
            ) {
                recordingManager.deleteAllRecordings()
                if (isRefreshAllowed) {
                    // Reload errors are only logged, and the reload is skipped in DR mode.
                    loadAllRecordings().subscribe(DowngradeDeleteNoOpAction, LoadAllRecordingsErrorHandler)
                }
            } else if (t.quotaChangeType === QuotaChangeType.UPGRADE &&
                t.previousQuotaType === QuotaType.ZERO && !isNewSessionOnForeground && !t.isInitLoad
            ) {
                // If the previous quota type was ZERO and it has been upgraded, sets the flag in
                // sharedpref, indicating that the DVR upgrade toast should be shown.
                // the flag is set just if it's not a new Session.
                SharedPrefsManager.getInstance().setShouldShowDvrUpgradeToast(true)
            }
        }
    }

    init {
        // This is the baseline for the first foreground's new-session check.
        previousSessionId = sessionManager.getCurrentSessionID()
        appLifecycle.addListener(appLifecycleListener)
        // This subscription lives from construction. Backgrounding cancels it only for a logged-in
        // user.
        recordingQuotaChangeSubscription = recordingManager.quotaChangeObservable.subscribe(recordingQuotaChangeAction)
    }

    /**
     * When a logged in user places the app in the background, the quota change and usage summary
     * subscriptions are cancelled, all recordings loading is paused and the polling to refresh the
     * recordings data is stopped.
     */
    private fun onAppBackgrounded() {
        isAppInBackground = true
        if (loginController.loginStatus === LoginStatus.LoggedIn) {
            AppLogger.getLog().d(LOG_TAG, "app backgrounded, pause recording loader")
            recordingQuotaChangeSubscription?.unsubscribe()
            usageSummarySubscription?.unsubscribe()
            recordingManager.pauseAllLoading()
            stopRecordingRefreshPolling()
        }
        // The session id is recorded on every background, logged in or not, so the next foreground
        // compares against it.
        previousSessionId = sessionManager.getCurrentSessionID()
    }

    /**
     * When the app has been foregrounded, quota changes are observed again. For a logged in user
     * the usage summary is reloaded, recordings loading is resumed and the polling is started again.
     */
    private fun onAppForegrounded() {
        isAppInBackground = false
        // Unsubscribe before resubscribing. Otherwise repeated foregrounds would stack
        // subscriptions and each quota change would run the action several times.
        recordingQuotaChangeSubscription?.unsubscribe()
        recordingQuotaChangeSubscription = recordingManager.quotaChangeObservable.subscribe(recordingQuotaChangeAction)

        if (loginController.loginStatus === LoginStatus.LoggedIn) {
            // This must be read before previousSessionId is overwritten at the end of this method.
            isNewSessionOnForeground = sessionManager.getCurrentSessionID() != previousSessionId
            AppLogger.getLog().d(LOG_TAG, "app foregrounded, resume recording loader")
            usageSummarySubscription?.unsubscribe()
            usageSummarySubscription =
                recordingManager.loadRecordingUsageSummary(null, true).subscribe(RefreshUsageNoOpAction, UsageSummaryErrorHandler)
            recordingManager.resumeAllLoading()
            resetRecordingsRefreshPolling()
        }
        previousSessionId = sessionManager.getCurrentSessionID()
    }

    /**
     * This is called to reset the polling
     */
    private fun resetRecordingsRefreshPolling() {
        // Stop first. start overwrites pollingSubscription, so a running interval would otherwise
        // keep ticking unreferenced.
        stopRecordingRefreshPolling()
        startRecordingRefreshPolling()
    }

    /**
     * Polls every [refreshIntervalSeconds] secs and starts refreshing recordings data.
     */
    private fun startRecordingRefreshPolling() {
        // Do not use static intervalDuration. refreshIntervalSeconds is dynamic based on ClientConfig.
        val intervalDuration = refreshIntervalSeconds

        // The first tick comes after one full interval, not immediately. With 300, ticks fire at
        // 300 s, 600 s and so on. The config is re-read on every start, so a changed value applies
        // from the next reset or foreground.
        pollingSubscription = Observable.interval(intervalDuration, intervalDuration, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.newThread())
            .subscribe({ triggerRefresh() }, PollingErrorHandler)
    }

    private fun stopRecordingRefreshPolling() {
        pollingSubscription?.unsubscribe()
    }

    /**
     * Called by the polling started in [RecordingRefreshPolicyHandler.startRecordingRefreshPolling].
     * This function will attempt to refresh the recordings data through [RecordingRefreshPolicyHandler.refresh].
     * The polling function does NOT refresh the usage summary.
     */
    private fun triggerRefresh() {
        // Passing false skips the usage summary. A tick soon after another refresh returns
        // complete because isRefreshNeeded is false.
        refresh(false).subscribeOn(Schedulers.io()).subscribe(RefreshCompletedAction, RefreshFailedHandler)
    }

    /**
     * This triggers the refresh for all the recordings data and optionally refreshes the usage summary.
     * After the refresh has terminated, the last refresh time is updated and the polling is reset.
     *
     * @param loadUsageSummary Whether to refresh the usage summary.
     * @param apiInvokingSource Denotes the name of the REST API in which the refresh is being
     * initiated. This could be used in debugging to identify which API initiated a refresh.
     *
     * @return A [rx.Completable] object that will signal completion or error when recordings data
     * is refreshed.
     */
    @JvmOverloads
    fun refresh(loadUsageSummary: Boolean = true, apiInvokingSource: String? = null): Completable {
        // The check runs when refresh() is called, not when the Completable is subscribed. Nothing
        // loads and no timestamp is set until someone subscribes.
        return if (isRefreshNeeded && isRefreshAllowed) {
            var refreshCompletable = loadAllRecordings()

            if (loadUsageSummary) {
                // Both loads run concurrently. An error from either ends the merged Completable
                // with that error.
                refreshCompletable =
                    refreshCompletable.mergeWith(recordingManager.loadRecordingUsageSummary(apiInvokingSource))
            }

            // doOnTerminate runs on error as well as on completion. A failed refresh therefore
            // still sets the timestamp, so calls within the threshold return complete. It also
            // restarts polling while the app is foregrounded and logged in (or logging in, as in
            // the launch sequence), so the next tick is a full interval after this refresh.
            refreshCompletable.doOnTerminate {
                lastRefreshTimeStampInMs = TimeUtils.getCurrentTimeMillis()
                val loginStatus = loginController.loginStatus
                if (!isAppInBackground && (loginStatus === LoginStatus.LoggedIn || loginStatus === LoginStatus.LoggingIn)) {
                    resetRecordingsRefreshPolling()
                }
            }

        } else {
            AppLogger.getLog().d(LOG_TAG, "Refresh wasn't needed, returning complete")
            Completable.complete()
        }
    }

    /**
     * Clears state so the next refresh() is needed. It re-baselines the session and re-allows the
     * upgrade toast.
     */
    fun clean() {
        lastRefreshTimeStampInMs = 0
        SharedPrefsManager.getInstance().setScheduledEpisodesUpdateTimestamp(0)
        previousSessionId = sessionManager.getCurrentSessionID()
        isNewSessionOnForeground = false
    }

    private fun loadAllRecordings(): Completable = recordingManager.loadAllRecordings()

    /**
     * The no-op completion and logging error handlers let each subscribe() receive errors as log
     * lines.
     */
    internal object DowngradeDeleteNoOpAction : Action0 {
        override fun call() {
        }
    }

    internal object LoadAllRecordingsErrorHandler : Action1<Throwable> {
        override fun call(e: Throwable) {
            AppLogger.getLog().e(LOG_TAG, "Error loading all recordings: $e")
        }
    }

    internal object RefreshUsageNoOpAction : Action0 {
        override fun call() {
        }
    }

    internal object UsageSummaryErrorHandler : Action1<Throwable> {
        override fun call(e: Throwable) {
            AppLogger.getLog().e(LOG_TAG, "Error loading recording usage summary: $e")
        }
    }

    internal object RefreshCompletedAction : Action0 {
        override fun call() {
            AppLogger.getLog().d(LOG_TAG, "Refresh completed.")
        }
    }

    internal object RefreshFailedHandler : Action1<Throwable> {
        override fun call(e: Throwable) {
            AppLogger.getLog().e(LOG_TAG, "Refresh failed with error: $e")
        }
    }

    /**
     * A polling error ends that interval. Polling restarts only on the next reset or foreground.
     */
    internal object PollingErrorHandler : Action1<Throwable> {
        override fun call(e: Throwable) {
            AppLogger.getLog().e(LOG_TAG, "Error while starting polling to refresh recordings $e")
        }
    }
}
