package com.symerex.client.connect.core.recording

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import app.datasource.DataSourceFactory
import com.symerex.client.connect.core.datasources.RecordingRequestType
import app.datasource2.DataSourceContainer
import androidx.annotation.VisibleForTesting
import rx.Completable
import rx.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

/**
 * Caches one list of ContentData per RecordingType in memory; the getters read whatever the last
 * finished load stored.
 */
class ManageRecordingsModel
constructor(private val refreshPolicyHandler: RecordingsRefreshPolicyHandler) {

    /** Possible types of recordings data  */
    enum class RecordingType {
        MOVIES,
        EPISODES,
        SCHEDULED_SERIES,
        SCHEDULED_EPISODES,
        SCHEDULED_MOVIE
    }

    /** Holds the key/value mapping of all supported recording section types  */
    private val recordingMap = ConcurrentHashMap<RecordingType, List<ContentData>>()

    val movieData: List<ContentData>
        get() = getRecordingsOfType(RecordingType.MOVIES)

    val episodeData: List<ContentData>
        get() = getRecordingsOfType(RecordingType.EPISODES)

    val scheduledSeriesData: List<ContentData>
        get() = getRecordingsOfType(RecordingType.SCHEDULED_SERIES)

    val scheduledEpisodeData: List<ContentData>
        get() = getRecordingsOfType(RecordingType.SCHEDULED_EPISODES)

    val scheduledMovieData: List<ContentData>
        get() = getRecordingsOfType(RecordingType.SCHEDULED_MOVIE)

    /** @param recordingType Recording Type of data to fetch
     * *
     * @return Cached data for the supplied recording type
     */
    private fun getRecordingsOfType(recordingType: RecordingType): List<ContentData> {
        // A type that has not loaded yet, or was just cleared, reads as an empty list rather than
        // null.
        return recordingMap[recordingType] ?: ArrayList()
    }

    /** Loads all recording data sources into memory
     * @return Completable triggered when all recording data is loaded
     */
    fun loadAllRecordingData(): Completable {
        // The five loads run concurrently and each writes only its own key. The result completes
        // once all have finished, and an error from any one fails it. Because the map is cleared
        // on subscribe, getters return empty lists until each load lands.
        return Completable.merge(
                requestEpisodeRecordingsForSeries(),
                requestMovieRecordings(),
                requestScheduledSeriesRecordings(),
                requestScheduledEpisodesRecordings(),
                requestScheduledIndividualMovieRecordings()
        ).doOnSubscribe { clearData() }//Always clear data when beginning to load data
    }

    /** Calling this method will trigger a [RecordingsRefreshPolicyHandler.refresh] call on the io scheduler */
    fun triggerRefreshPolicy() {
        // Fire-and-forget: the subscription is not kept, and failures go to RefreshErrorLogger
        // instead of reaching RxJava unhandled.
        refreshPolicyHandler.refresh(false)
                .subscribeOn(Schedulers.io())
                .subscribe(NoOpAction, RefreshErrorLogger)
    }

    /** Clear out all data  */
    private fun clearData() {
        recordingMap.clear()
    }

    /** @return Completable of deferred episode data for series
     */
    @VisibleForTesting
    fun requestEpisodeRecordingsForSeries(): Completable {
        // Recorded series are fetched as episode lists, so they surface through episodeData.
        return loadRecordingsById(RECORDED_SERIES_SECTION_ID, RecordingType.EPISODES)
    }

    /** @return Completable of deferred movie data
     */
    @VisibleForTesting
    fun requestMovieRecordings(): Completable {
        return loadRecordingsById(RECORDED_MOVIES_SECTION_ID, RecordingType.MOVIES)
    }

    /** @return Completable of deferred scheduled episode data for series
     */
    @VisibleForTesting
    fun requestScheduledEpisodesRecordings(): Completable {
        return loadRecordingsById(SCHEDULED_INDIVIDUAL_RECORDING_SECTION_ID, RecordingType.SCHEDULED_EPISODES)
    }

    /** @return Completable of deferred scheduled movie data
     */
    @VisibleForTesting
    fun requestScheduledIndividualMovieRecordings(): Completable {
        return loadRecordingsById(SCHEDULED_MOVIES_RECORDINGS_SECTION_ID, RecordingType.SCHEDULED_MOVIE)
    }

    /** @return Completable of deferred scheduled series data for series
     */
    @VisibleForTesting
    fun requestScheduledSeriesRecordings(): Completable {
        return loadRecordingsById(SCHEDULED_SERIES_RECORDINGS_SECTION_ID, RecordingType.SCHEDULED_SERIES)
    }

    /** @param dataSourceId unique id of the datasource
     * *
     * @param type          type associated with the datasource data
     * *
     * @throws java.lang.IllegalArgumentException if the id is invalid
     */
    private fun loadRecordingsById(dataSourceId: String, type: RecordingType): Completable {
        // An unknown id throws here, when the Completable is built, not through its error path.
        val dataSource = createDataSource(dataSourceId)
                ?: throw IllegalArgumentException("Invalid recording data source id: $dataSourceId")
        return loadDataSource(dataSource, type)
    }

    /** @param query the data source and data request info defining how the data should be loaded
     * *
     * @param type   enum key used for the data stored in recordingMap
     * *
     * @return Completable of deferred data source loading
     */
    private fun loadDataSource(query: DataSourceContainer, type: RecordingType): Completable {
        val source = query.dataSource
        // Asks the source for at most MAX_RESULTS (20) items per section.
        source.maxResults = MAX_RESULTS

        // toList gathers every emitted item into one list, so the entry is replaced once per load.
        // A source that emits nothing stores an empty list.
        return source.getData(query.requestData)
                .toList()
                .subscribeOn(Schedulers.io())
                .doOnNext { contentData -> recordingMap[type] = contentData }// data has loaded, store in memory
                .toCompletable()
    }

    companion object {


            const val RECORDED_SERIES_SECTION_ID = "recorded_series"
            const val RECORDED_MOVIES_SECTION_ID = "recorded_movies"
            const val SCHEDULED_SERIES_RECORDINGS_SECTION_ID = "scheduled_series"
            const val SCHEDULED_MOVIES_RECORDINGS_SECTION_ID = "scheduled_movies"
            const val SCHEDULED_INDIVIDUAL_RECORDING_SECTION_ID = "scheduled_individual"
            @VisibleForTesting
            val MAX_RESULTS = 20


        /**
         * @param id String that is used as an identifier for a recording data source.
         * @return DataSource associated with the supplied id, or null
         */
        fun createDataSource(id: String): DataSourceContainer? {
            // Scheduled ids use the SCHEDULED_RECORDINGS source and recorded ids use
            // RECENTLY_RECORDED. The RecordingRequestType picks series, movies or single episodes.
            if (id.equals(SCHEDULED_SERIES_RECORDINGS_SECTION_ID, ignoreCase = true))

                return DataSourceContainer(
                        DataSourceFactory.createSource(ContentDataSource.Type.SCHEDULED_RECORDINGS),
                        RecordingRequestType.SERIES)
            else if (SCHEDULED_MOVIES_RECORDINGS_SECTION_ID == id)
                return DataSourceContainer(
                        DataSourceFactory.createSource(ContentDataSource.Type.SCHEDULED_RECORDINGS),
                        RecordingRequestType.INDIVIDUAL_MOVIES)
            else if (id.equals(SCHEDULED_INDIVIDUAL_RECORDING_SECTION_ID, ignoreCase = true))
                return DataSourceContainer(
                        DataSourceFactory.createSource(ContentDataSource.Type.SCHEDULED_RECORDINGS),
                        RecordingRequestType.INDIVIDUAL_EPISODE)
            else if (id.equals(RECORDED_SERIES_SECTION_ID, ignoreCase = true))
                return DataSourceContainer(
                        DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_RECORDED),
                        RecordingRequestType.SERIES)
            else if (id.equals(RECORDED_MOVIES_SECTION_ID, ignoreCase = true))
                return DataSourceContainer(
                        DataSourceFactory.createSource(ContentDataSource.Type.RECENTLY_RECORDED),
                        RecordingRequestType.INDIVIDUAL_MOVIES)

            // Unmatched ids return null; loadRecordingsById turns that into
            // IllegalArgumentException.
            return null
        }


    }
}
