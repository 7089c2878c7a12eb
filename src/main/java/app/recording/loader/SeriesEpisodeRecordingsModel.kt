/*
 * Loads a series' metadata and its recorded and scheduled episodes, keeps them in mutable fields,
 * and builds the summary text of recorded episodes and hours. loadRecorded and loadScheduled each
 * merge a series fetch, skipped once the series is known, with an episode load. Results are stored
 * as side effects of the returned Completable, so nothing loads until a caller subscribes.
 * isLoaded turns true only after both merged halves complete.
 */
package app.recording.loader

import app.R
import app.content.model.SeriesBase as SeriesModel
import app.dictionary.ClientDictionary
import app.query.SearchRepository as OnDemand
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.GuideAPI
import com.symerex.client.rest.MobiErrorException
import java.text.DecimalFormat
import kotlin.math.max
import rx.Completable
import rx.Observable
import rx.schedulers.Schedulers

class SeriesEpisodeRecordingsModel(val seriesId: String,
                                   private val onDemand: OnDemand,
                                   private val guideAPI: GuideAPI,
                                   private val recordingManager: RecordingManager,
                                   private val dictionary: ClientDictionary) {

    /**
     * Null until loadSeriesIfNeeded succeeds; it stays null if that fetch fails, because the error
     * is swallowed.
     */
    var series: ContentData? = null
        private set
    var recordedEpisodes: List<ContentData> = emptyList()
    var scheduledEpisodes: List<ContentData> = emptyList()
    var encounteredErrorWhileLoading: Boolean = false
        private set
    /**
     * Set true when either load completes; nothing here sets it back to false.
     */
    var isLoaded: Boolean = false

    val seriesName: String
        get() {
            return series?.title ?: ""
        }

    /**
     * Resets only the recorded list; series and isLoaded are left as they are.
     */
    fun clearRecorded() {
        recordedEpisodes = emptyList()
    }

    fun getRecordedEpisodeCountAndHoursText(): String {
        val episodesCount = recordedEpisodes.size
        // Counts of 0 and 1 both take the singular string.
        val episodeCountText = if (episodesCount > 1) {
            R.string.series_episodes_count
        } else {
            R.string.series_episode_count
        }.let { dictionary.getString(it, episodesCount) }

        // Floors the hours at half an hour, so a series with 0.2 recorded hours reports 0.5.
        val maxRecordedHours = max(RecordingUtils.getSeriesRecordedHours(seriesId), RecordingConstants.MINIMUM_RECORDED_HOURS)
        val decimalFormat = DecimalFormat(RecordingConstants.DECIMAL_FORMAT)
        // The 0.# pattern keeps at most one decimal: 3.46 becomes 3.5 and 1.04 becomes 1.
        val seriesRecordedHours = decimalFormat.format(maxRecordedHours)
        // Parse with the same format so locale-specific decimal separators are handled
        val hoursCountText = if (decimalFormat.parse(seriesRecordedHours).toDouble() > 1) {
            R.string.series_recorded_hours_count
        } else {
            R.string.series_recorded_hour_count
        }.let { dictionary.getString(it, seriesRecordedHours) }
        return dictionary.getString(R.string.recorded_episode_season_hour, episodeCountText, hoursCountText)
    }

    fun hasSeriesRecording(): Boolean {
        return recordingManager.getSimplifiedSeriesRecordingForSeriesId(seriesId) != null
    }

    /**
     * Both halves run concurrently, and an error from the recordings load fails the merge, so
     * isLoaded is not set.
     */
    fun loadRecorded(): Completable {
        return Completable.merge(loadSeriesIfNeeded(), refreshRecordingsForSeries())
                .doOnSubscribe { this.encounteredErrorWhileLoading = false }
                .doOnCompleted { this.isLoaded = true }
    }

    fun loadScheduled(): Completable {
        return Completable.merge(loadSeriesIfNeeded(), loadScheduledEpisodes())
                .doOnSubscribe { this.encounteredErrorWhileLoading = false }
                .doOnCompleted { this.isLoaded = true }
    }

    private fun loadSeriesIfNeeded(): Completable {
        // Checked when the chain is built, not on subscribe, so a Completable created before the
        // series arrives fetches it again.
        if (series != null) {
            return Completable.complete()
        }
        return SeriesModel.loadSeries(seriesId, onDemand)
                .subscribeOn(Schedulers.io())
                .doOnSuccess { data -> this.series = data }
                .toCompletable()
                .onErrorComplete()
    }

    private fun refreshRecordingsForSeries(): Completable {
        // This branch is chosen when the method is called, not when the result is subscribed.
        return if (RecordingManager.shouldInvokeAllRecordingForSeries()) {
            loadRecordedEpisodes()
        } else {
            RecordingManager.loadAllRecordingsForSeries(seriesId)
                    .doOnSuccess { recordings -> this.recordedEpisodes = recordings }
                    .toCompletable()
                    .onErrorResumeNext(MobiErrorException.translateHttpExceptionCompleteable())
        }
    }

    private fun loadRecordedEpisodes(): Completable {
        // The episode list is read eagerly here, and the program fetches flattened from it are
        // collected back into one list.
        return Observable.just(RecordingUtils.getOngoingOrRecordedEpisodesForSeries(seriesId))
                .flatMap { recordings -> RecordingManager.fetchIndividualRecordingsWithPrograms(recordings) }
                .toList()
                .toSingle()
                .doOnSuccess { recordings -> recordedEpisodes = recordings }
                .toCompletable()
    }

    private fun loadScheduledEpisodes(): Completable {
        fun shouldLoadIndividualSeriesRecordings(): Observable<ContentData> {
            val seriesSchedulable = loadSeriesRecordingScheduledPrograms().subscribeOn(Schedulers.io())

            return Observable.merge(seriesSchedulable, loadIndividuallyScheduledPrograms())
                    .distinct { it.programData.id }
        }

        return Observable
                .defer {
                    if (hasSeriesRecording()) {
                        shouldLoadIndividualSeriesRecordings()
                    } else {
                        loadIndividuallyScheduledPrograms()
                    }
                }
                .toList()
                .toSingle()
                .doOnSuccess { this.scheduledEpisodes = it }
                .doOnError { throwable ->
                }
                .toCompletable()
    }

    private fun loadIndividuallyScheduledPrograms(): Observable<ContentData> {
        // Deferred so the program ids are read on subscription, not when the chain is assembled.
        return Observable.defer {
            val programIds = RecordingUtils.getListOfProgramIdsForIndividuallyScheduledEpisodeRecordings(seriesId)
            RecordingManager.getProgramDetails(programIds)
        }
    }

    private fun loadSeriesRecordingScheduledPrograms(): Observable<ContentData> {
        return ScheduledEpisodesModel(guideAPI).fetchUpcomingEpisodesFromSeriesRecording(seriesId)
    }
}
