package app.recording.loader

import app.logging.AppLogger
import app.util.StringUtils
import app.util.TimeUtils
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.recording.storage.RecordingStorage
import app.content.catalog.SharedPrefsManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import core.rx.PausableSubscriber as PauseResumeSubscriber
import com.symerex.client.rest.data.ScheduledEpisode
import com.symerex.client.rest.data.SeriesRecording
import com.symerex.client.vending.VendingManager
import rx.Observable
import rx.Observer
import rx.Single
import rx.observables.SyncOnSubscribe
import rx.schedulers.Schedulers

/**
 * This class implements a delta update strategy to update list of scheduled episodes for user's series recordings.
 *
 * Full Refresh:
 *  All scheduled episodes for all recordings get updated periodically.
 *  The refresh interval is defined by the "scheduled_recordings_refresh_interval" client config value.
 *
 * Partial Refresh:
 *  Scheduled episodes are updated for only those recordings that have the following differences between
 *  "existing series recordings"/"user's scheduled series recordings" and "latest series recordings"
 *  fetched from the backend:
 *
 *  1. Channel IDs
 *  2. Allow Reruns
 *
 *  Those series recordings that meet one of the above criteria have their scheduled episodes updated.
 *
 * In both cases:
 *  Series recordings that are deleted have their scheduled episodes deleted altogether.
 */
class ScheduledEpisodeLoader(private val recordingDB: RecordingStorage,
                             private val authController: AuthController,
                             private val api: AggregatorAPI,
                             private val profileManager: ProfileManager,
                             private val vendingManager: VendingManager,
                             private val sharedPrefsManager: SharedPrefsManager,
                             private val clientConfig: ClientConfig = AppManager.dependencyProvider.provideClientConfig()) {

    private var isScheduledEpisodesLoadingInProgress = false

    private var isItFullRefresh = false

    private var subscriber: PauseResumeSubscriber<ScheduledEpisodeBatch>? = null

    /**
     * Fetch scheduled episodes related to a series recording id
     *
     * @param seriesId id of series whose scheduled episode should be fetched
     * @param shouldUpdateDb should update scheduled episode in db after fetching list from server
     */
    fun fetchScheduledEpisodesOfSeriesRecording(seriesId: String, shouldUpdateDb: Boolean): Single<List<ScheduledEpisode>> {
        return loadScheduledEpisodesForSeries(listOf(seriesId))
                .doOnSuccess {
                    if(shouldUpdateDb) {
                        // The database is written only after a successful fetch. The batch then
                        // holds just this one series id.
                        recordingDB.updateScheduledEpisodeRecordings(it.seriesIds, it.scheduledEpisodes)
                    }
                }.map { it.scheduledEpisodes }
    }

    /**
     * Load latest scheduled episodes for the provided series recordings. This can result in the following:
     *
     * 1. All series recordings get latest scheduled episodes (Full refresh)
     * 2. Series recordings with updated channel ids or allow reruns get latest scheduled episodes (Partial refresh)
     * 3. All scheduled episodes are deleted if provided series recordings list is empty
     */
    fun loadScheduledEpisodesForSeriesRecordings(update: SeriesRecordingUpdate) {
        // An empty latest list clears every scheduled episode without any network call, whatever
        // the refresh mode.
        if (update.latest.isEmpty()) {
            recordingDB.deleteAllSeriesRecordingScheduledEpisodes()
            return
        }

        if (isFullRefreshRequired()) {
            performFullRefresh(update.latest)
        } else {
            performPartialRefresh(update)
        }
    }

    /**
     * Pause the in progress scheduled episode loading.
     * Important for device pause and resume scenario.
     */
    fun pause() {
        // After an error the flag stays true but subscriber is null, so the ?. call does nothing.
        if (isScheduledEpisodesLoadingInProgress) subscriber?.pause()
    }

    /**
     * Resume the in progress scheduled episode loading.
     * Important for device pause and resume scenario.
     */
    fun resume() {
        if (isScheduledEpisodesLoadingInProgress) subscriber?.resume()
    }

    private fun performPartialRefresh(update: SeriesRecordingUpdate) {
        // This flag is read later by the completion handlers. It reflects the most recently
        // started refresh, not necessarily the one that is completing.
        isItFullRefresh = false

        // Calculate difference between existing recording and recordings fetched from the backend.
        val delta = calculateSeriesRecordingDelta(update)

        // Delete scheduled episodes for recordings removed
        if (delta.seriesIdsToRemove.isNotEmpty()) {
            recordingDB.removeScheduledSeries(delta.seriesIdsToRemove.toList())
        }

        // Update scheduled episodes for recordings that have modified allow reruns and channel ids
        if (delta.seriesIdsToUpdate.isNotEmpty()) {
            refreshSeriesRecordings(delta.seriesIdsToUpdate.toList())
        }
    }

    private fun performFullRefresh(latestSeriesRecordings: Collection<SeriesRecording>) {
        isItFullRefresh = true

        // Series that allow repeat recordings are excluded. distinct() is applied because several
        // recordings can share one series_id.
        val allSeriesIds = latestSeriesRecordings.filter { it.allow_repeat_recording == false }.map { it.series_id }
        refreshSeriesRecordings(allSeriesIds.distinct())
    }

    private fun refreshSeriesRecordings(seriesIds: List<String>) {
        val newSubscriber = createSubscriber()
        // The field is replaced before subscribing, so pause() and resume() act on the newest
        // load.
        subscriber = newSubscriber
        loadScheduledEpisodesForAGroupOfSeries(seriesIds)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { isScheduledEpisodesLoadingInProgress = true }
                .doOnCompleted { isScheduledEpisodesLoadingInProgress = false
                    // The timestamp is written only when a full refresh completes. A failed full
                    // refresh, or any partial refresh, does not push back the next full refresh.
                    if (isItFullRefresh) sharedPrefsManager.scheduledEpisodesUpdateTimestamp = TimeUtils.getCurrentTimeSeconds()
                }
                .subscribe(newSubscriber)
    }

    private fun createSubscriber(): PauseResumeSubscriber<ScheduledEpisodeBatch> {
        return object: PauseResumeSubscriber<ScheduledEpisodeBatch>() {
            override fun onCompleted() {
                if (isItFullRefresh) {
                    // Only a full refresh prunes by age. A partial refresh leaves episodes of
                    // untouched series in place.
                    recordingDB.deleteScheduledEpisodesOlderThan(startTime)
                }
                // Clearing the subscriber stops later pause() and resume() calls from reaching a
                // finished load.
                subscriber = null
            }

            override fun doOnNext(t: ScheduledEpisodeBatch?) {
                t ?: return
                recordingDB.updateScheduledEpisodeRecordings(t.seriesIds, t.scheduledEpisodes)
            }

            override fun onError(e: Throwable?) {
                AppLogger.log.e(TAG, "Error loading scheduled episodes for series: $e")
                subscriber = null
            }
        }
    }

    private fun loadScheduledEpisodesForAGroupOfSeries(seriesIds: List<String>): Observable<ScheduledEpisodeBatch> {

        return Observable.create(object: SyncOnSubscribe<Int, ScheduledEpisodeBatch>() {
            private var index = 0
            // chunked() throws IllegalArgumentException unless the configured size is at least 1.
            // For example, 25 series ids with a size of 10 give chunks of 10, 10 and 5, so three
            // requests are made.
            private val chunks: List<List<String>> = seriesIds.chunked(clientConfig.getInt("max_series_ids_for_scheduled_episodes_request"))
            // Int.MAX_VALUE means the chunk count always ends the stream first.
            private val maxIndex: Int = Int.MAX_VALUE

            // The returned state is not used. Progress is tracked by the index field of this
            // object.
            override fun generateState(): Int = index

            override fun next(state: Int?, observer: Observer<in ScheduledEpisodeBatch>): Int {

                // Each chunk is fetched with a blocking call on the io thread. Requests therefore
                // run one after another, and each next() emits exactly one batch.
                if (index < chunks.count()) {
                    observer.onNext(loadScheduledEpisodesForSeries(chunks[index]).toBlocking().value())
                }

                index++

                if (index >= chunks.count()
                        || index == maxIndex) {
                    observer.onCompleted()
                }

                return index
            }
        })
    }

    private fun loadScheduledEpisodesForSeries(seriesIds: List<String>): Single<ScheduledEpisodeBatch> {
        // Series ids and purchased-or-trial offer ids are sent as CSV in a single request.
        return api.getScheduledSeriesRecordingEpisodes(profileManager.activeProfileId,
                authController.accessTokenBearer,
                StringUtils.listToCSV(seriesIds),
                StringUtils.listToCSV(vendingManager.purchasedOrInTrialOfferIds))
                .map { ScheduledEpisodeBatch(seriesIds, it.scheduled_episode) }
    }

    private fun isFullRefreshRequired(): Boolean {
        // Example: last update at 1000, now 4600 and an interval of 3600 give an elapsed time of
        // 3600, so a full refresh runs.
        val elapsed = TimeUtils.getCurrentTimeSeconds() - sharedPrefsManager.scheduledEpisodesUpdateTimestamp
        return elapsed >= clientConfig.getInt("scheduled_recordings_refresh_interval")
    }

    fun calculateSeriesRecordingDelta(update: SeriesRecordingUpdate): SeriesRecordingDelta {
        // Create a map from series recording list retrieved from the DB
        val existingSet = mapToSimplifiedSeriesRecording(update.existing.filter { it.allow_repeat_recording == false })

        // Create a map from series recording list retrieved from the backend
        val latestSet = mapToSimplifiedSeriesRecording(update.latest.filter { it.allow_repeat_recording == false })

        // Each existing series that is matched is taken out of latestSet, so whatever remains at
        // the end is new. For example, existing {A, B} and latest {B, C} give remove [A] and
        // update [C], plus B if its channels or reruns changed.
        val seriesIdsToUpdate = mutableListOf<String>()
        val seriesIdsToRemove = mutableListOf<String>()

        // Check if monitored properties like channel ids and allow reruns has changed
        existingSet.forEach {
            // The entry has been removed
            val toCompareWith = latestSet.remove(it.key)?: kotlin.run {
                seriesIdsToRemove.add(it.key)
                return@forEach
            }

            // Check updated properties to see what kind of update is required
            if (requiresUpdate(it.value, toCompareWith)) {
                seriesIdsToUpdate.add(it.key)
            }
        }

        // Whatever is remaining in latestSet are the new entries
        seriesIdsToUpdate.addAll(latestSet.keys)

        return SeriesRecordingDelta(seriesIdsToRemove, seriesIdsToUpdate)
    }

    private fun requiresUpdate(first: SimplifiedSeriesRecording, second: SimplifiedSeriesRecording): Boolean {
        return first.channelIds != second.channelIds || first.allowReruns != second.allowReruns
    }

    private fun mapToSimplifiedSeriesRecording(seriesRecordings: Collection<SeriesRecording>): HashMap<String, SimplifiedSeriesRecording> {
        val mapped = hashMapOf<String, SimplifiedSeriesRecording>()

        seriesRecordings.forEach { s ->
            mapped[s.series_id]?.let {
                // Recordings sharing a series_id are merged into a single entry.
                it.addSeriesRecording(s)
            }?: mapped.put(s.series_id, SimplifiedSeriesRecording(s))
        }

        return mapped
    }

    data class ScheduledEpisodeBatch(val seriesIds: List<String>,
                                     val scheduledEpisodes: List<ScheduledEpisode>)

    data class SeriesRecordingDelta(val seriesIdsToRemove: Collection<String>,
                                    val seriesIdsToUpdate: Collection<String>) {
        override fun toString(): String {
            return "Series to update: ${seriesIdsToUpdate} | Series To Delete: ${seriesIdsToRemove}"
        }
    }
}
