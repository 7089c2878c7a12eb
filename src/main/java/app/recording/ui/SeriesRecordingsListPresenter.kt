package app.recording.ui

import app.logging.AppLogger
import app.recording.loader.SeriesEpisodeRecordingsModel
import app.sort.EpisodeOrderComparator
import app.util.StringUtils
import com.symerex.client.connect.core.datasources.ContentData
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Collections

/**
 * SeriesRecordingsListPresenter loads the episodes of a series.
 * It is used for loading recorded episodes and scheduled episodes.
 * isScheduledRecordingList is used for identifying the recorded episode list or
 * scheduled episodes list. If this is true, the list will be used for loading scheduled episodes.
 */
class SeriesRecordingsListPresenter(private val isScheduledRecordingList: Boolean, private val view: RecordingEpisodePageView
) {

    /**
     * bindModel must run before refreshRecordingsForSeriesAndLoadRecordedEpisodes, or reading this
     * lateinit field throws.
     */
    private lateinit var model: SeriesEpisodeRecordingsModel

    private var episodeRecordingsSubscription: Subscription? = null


    /**
     * Bind model to the presenter
     *
     * @param model model to bind
     */
    fun bindModel(model: SeriesEpisodeRecordingsModel) {
        this.model = model
    }

    /**
     * Cancels any pending load so its callbacks never reach a destroyed view.
     */
    fun onDestroy() {
        unsubscribeEpisodeRecordingSubscription()
        unsubscribeRefreshRecordingSubscription()
    }

    /**
     * Load recordings for the series, then show the recorded or scheduled episodes.
     */
    fun refreshRecordingsForSeriesAndLoadRecordedEpisodes() {
        view.showSpinner()
        // Unsubscribe the existing call
        unsubscribeRefreshRecordingSubscription()
        // The same flag chooses the loader here and the episode list shown on success, so the two
        // always match.
        val loader = if(isScheduledRecordingList) { model.loadScheduled()}else {model.loadRecorded()}
        // The earlier unsubscribe means a slower older load can't overwrite a newer result.
        // Loading runs on the io scheduler, and results arrive on the main thread where the view
        // is updated.
        refreshRecordingsSubscription = loader
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    unsubscribeEpisodeRecordingSubscription()
                    if(isScheduledRecordingList) { showEpisodes(model.scheduledEpisodes)} else {
                        showEpisodes(model.recordedEpisodes)
                    }
            }, { e ->
                AppLogger.log.e(SeriesRecordingsListPresenterTag.TAG, e.message)
                view.handleError(e)
            })
    }

    /**
     * Despite the parameter name, this also receives scheduled episodes.
     */
    private fun showEpisodes(recordedEpisodes: List<ContentData>) {
        if (!isScheduledRecordingList) {
            // Sort recorded episodes
            if (StringUtils.isValid(recordedEpisodes)) {
                // Sorts the model's own list in place. Scheduled episodes keep the order the model
                // gave.
                Collections.sort(recordedEpisodes, EpisodeOrderComparator())
            }
            view.showSeriesEpisodeCountAndHoursText(model.getRecordedEpisodeCountAndHoursText())
        }
        view.showEpisodes(recordedEpisodes)
        view.updateOptionMenu(model.hasSeriesRecording())
    }

    /**
     * Holds the in-flight load. It is null when no load is pending.
     */
    private var refreshRecordingsSubscription: Subscription? = null

    private fun unsubscribeEpisodeRecordingSubscription() {
        episodeRecordingsSubscription?.unsubscribe()
        episodeRecordingsSubscription = null
    }

    private fun unsubscribeRefreshRecordingSubscription() {
        refreshRecordingsSubscription?.unsubscribe()
        refreshRecordingsSubscription = null
    }
}
