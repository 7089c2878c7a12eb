/*
 * Backs a recordings-management screen by loading recorded and scheduled content plus the
 * recording usage summary, then publishing them through LiveData for the UI to observe.
 * Construction runs the whole startup sequence: an upgrade prompt if its preference flag is set, a
 * download status post, the usage-summary and database loads, and subscriptions to recording
 * actions and quota changes. Recording actions only set a flag, and the next onScreenEntered call
 * consumes it to reload the summary and recordings. Each load cancels its previous subscription
 * before starting, and onCleared cancels all four subscriptions.
 */
package app.recording.loader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.content.catalog.SharedPrefsManager
import app.di.RestConnectorComponent
import app.di.nav.AndroidSchedulerProvider
import app.di.nav.SchedulerProvider
import app.logging.AppLogger
import app.recording.ui.RecordingMeterModel
import app.util.TimeUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.models.LoadingStatus
import com.symerex.client.connect.core.recording.ManageRecordingsModel
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.RecordingUsageSummary
import rx.Single
import rx.Subscription
import rx.functions.Action0

class ManageRecordingsViewModel(

        private val recordingManager: RecordingManager,
        private val refreshPolicyHandler: RecordingRefreshPolicyHandler,
        private val schedulerProvider: SchedulerProvider,
        private val sharedPrefsManager: SharedPrefsManager
) : ViewModel() {

    data class RecordedData(val movies: List<ContentData>, val series: List<ContentData>){
        fun isNotEmpty() = movies.isNotEmpty() || series.isNotEmpty()
    }

    data class ScheduledData(val movies: List<ContentData>, val series: List<ContentData>, val individualEpisodes: List<ContentData>){
        fun isNotEmpty() = movies.isNotEmpty() || series.isNotEmpty() || individualEpisodes.isNotEmpty()
    }

    /**
     * Pairs a failure with an action that reruns the failed load; loadRecordingsFromDB passes a
     * lambda that calls itself again.
     */
    data class Error(val throwable: Throwable, val retryAction: Action0)

    /**
     * Because lastDownloadStatusShownMs lives in the companion, it is shared by every instance in
     * the process, so a newly created view model does not repost a status that was already shown.
     */
    companion object {

        private const val TAG = "ManageRecordings"

        // saves lastRefreshStampTime to not show the same download status multiple times in the same app instance.
        private var lastDownloadStatusShownMs: Long = 0
    }

    /**
     * Holds the movie, episode and scheduled lists that are read after loadAllRecordingData
     * completes.
     */
    private val model: ManageRecordingsModel
    private var loadAllSubscription: Subscription? = null
    private var recordingQuotaChangeSubscription: Subscription? = null
    private var recordingActionSubscription: Subscription? = null
    private var usageSummarySubscription: Subscription? = null
    /**
     * Set by recording action events and cleared by onScreenEntered, which then runs a light
     * refresh.
     */
    private var dataChanged: Boolean = false

    val liveLoadingStatus = MutableLiveData<LoadingStatus>()
    val liveError = MutableLiveData<Error>()
    val liveRecordingMeter = MutableLiveData<RecordingMeterModel>()
    val liveUpgradeMessageNeeded = MutableLiveData<Boolean>()
    val liveQuotaChange = MutableLiveData<QuotaChange>()

    val liveRecordedData = MutableLiveData<RecordedData>()
    val liveScheduledData = MutableLiveData<ScheduledData>()

    val downloadStatus = MutableLiveData<String>()

    constructor() : this(
            AppManager.getDependencyProvider()
    )

    constructor(dp: RestConnectorComponent) : this(
            dp.provideRecordingManager(),
            dp.provideRecordingRefreshPolicyHandler(),
            AndroidSchedulerProvider(),
            SharedPrefsManager.getInstance()
    )

    /**
     * The model must be assigned before initialize runs, because loadRecordingsFromDB reads it.
     */
    init {
        model = ManageRecordingsModel(refreshPolicyHandler)
        initialize()
    }

    private fun initialize() {
        log("initialize() show Upgrade toast/ show current download status / refresh summary / recordings")
        showUpgradeToastIfNeeded()
        postDownloadStatus()
        loadUsageSummary()
        loadRecordingsFromDB()

        subscribeToRecordingActions()
        subscribeToQuotaChange()
    }

    private fun lightRefresh() {
        log("lightRefresh() [Usage Summary + Recordings DB]")
        loadUsageSummary()
        loadRecordingsFromDB()
    }

    private fun loadRecordingsFromDB() {
        // The previous error is cleared so a stale failure is not shown while a retry is loading.
        liveLoadingStatus.postValue(LoadingStatus.LOADING)
        liveError.postValue(null)
        // Cancelling the earlier load keeps its late result from overwriting a newer one.
        loadAllSubscription?.unsubscribe()

        loadAllSubscription = model
                .loadAllRecordingData()
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
                .subscribe({
                    // Results are read from the model's properties rather than from an emitted
                    // value, and setValue is used because this callback runs on the main-thread
                    // scheduler.
                    liveLoadingStatus.value = LoadingStatus.COMPLETE
                    liveRecordedData.value = RecordedData(model.movieData, model.episodeData)
                    liveScheduledData.value = ScheduledData(model.scheduledMovieData, model.scheduledSeriesData, model.scheduledEpisodeData)
                }, { e ->
                    AppLogger.getLog().e(TAG, "error refreshing all recordings: {}", e)
                    liveLoadingStatus.value = LoadingStatus.FAILURE
                    // The retry runs the full load again, which resets the status to LOADING and
                    // clears this error.
                    liveError.value = Error(e) { this@ManageRecordingsViewModel.loadRecordingsFromDB() }})
    }

    /**
     * onErrorComplete turns a failed refresh into completion, and the deferred Single reads the
     * summary only after that, so the meter gets the freshest summary available either way.
     */
    private fun loadUsageSummary() {
        usageSummarySubscription?.unsubscribe()
        // a failed load still publishes the currently known summary
        usageSummarySubscription = recordingManager
                .loadRecordingUsageSummary(null, true)
                .observeOn(schedulerProvider.mainThreadScheduler())
                .onErrorComplete()
                .andThen<RecordingUsageSummary>(Single.defer { Single.just<RecordingUsageSummary>(recordingManager.recordingUsageSummary) })
                .subscribe(
                        { model -> liveRecordingMeter.value = RecordingMeterModel(recordingManager, model) },
                        { e ->
                            liveRecordingMeter.value = RecordingMeterModel(recordingManager, recordingManager.recordingUsageSummary)
                            AppLogger.getLog().e(TAG, "error refreshing recording meter: {}", e)
                        }
                )
    }

    private fun postDownloadStatus() {
        log("Post Recording Download Status")
        // Posts only if a refresh happened after the status was last shown. For example, if it was
        // shown at 1000 ms and the last refresh stamp is 900, nothing is posted; at startup the
        // stored time is 0, so any later refresh stamp posts.
        if (lastDownloadStatusShownMs < refreshPolicyHandler.lastRefreshTimeStampInMs) {
            downloadStatus.postValue(RecordingManager.getRecordingDownloadStatus())
        }
    }

    private fun showUpgradeToastIfNeeded() {
        // The flag is cleared straight away, so the prompt appears only once until something sets
        // it again.
        if (sharedPrefsManager.shouldShowDvrUpgradeToast) {
            liveUpgradeMessageNeeded.value = true
            sharedPrefsManager.shouldShowDvrUpgradeToast = false
        }
    }

    private fun subscribeToQuotaChange() {
        recordingQuotaChangeSubscription?.unsubscribe()
        recordingQuotaChangeSubscription = recordingManager
                .quotaChangeObservable
                .subscribe { t ->
                    liveQuotaChange.postValue(t)
                    // The meter is rebuilt from the manager's current summary, and postValue is
                    // used because no observeOn is applied to this observable.
                    liveRecordingMeter.postValue(RecordingMeterModel(recordingManager, recordingManager.recordingUsageSummary))
                }
    }

    private fun subscribeToRecordingActions() {
        recordingActionSubscription?.unsubscribe()
        recordingActionSubscription = recordingManager
                .recordingActionObservable
                .subscribe {
                    log("Recording Action Performed, data changed.")
                    // Only marks the data stale; the reload waits until the screen is entered
                    // again.
                    dataChanged = true
                }
    }

    /**
     * Fields are nulled after unsubscribing, so a later unsubscribe call through them does
     * nothing.
     */
    override fun onCleared() {
        log("Clear View Model: $this")
        loadAllSubscription?.unsubscribe()
        loadAllSubscription = null

        usageSummarySubscription?.unsubscribe()
        usageSummarySubscription = null

        recordingActionSubscription?.unsubscribe()
        recordingActionSubscription = null

        recordingQuotaChangeSubscription?.unsubscribe()
        recordingQuotaChangeSubscription = null
    }

    /**
     * The UI should call this after displaying the status, so postDownloadStatus skips it until a
     * newer refresh.
     */
    fun onDownloadStatusShown() {
        lastDownloadStatusShownMs = TimeUtils.getCurrentTimeMillis()
    }

    fun onScreenEntered() {
        log("onScreenEntered() trigger refresh policy logic")
        // The refresh policy is triggered on every entry, but the summary and database reload only
        // runs if a recording action occurred since the last entry.
        model.triggerRefreshPolicy()
        if (dataChanged) {
            dataChanged = false
            lightRefresh()
        }
    }

    private fun log(s: String) {
        AppLogger.getLog().d(TAG, s)
    }
}
