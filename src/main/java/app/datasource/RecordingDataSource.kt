/*
 * Fetches pages of DVR recordings for a request type, turns them into ContentData stamped with
 * this source's type, and records whether more pages remain. createObservable defers to a dispatch
 * on the request type's ordinal, which picks the movies, episodes, individual or all-recordings
 * path. The episode and all paths wrap a subclass-made cursor in a series-deduplicating filter and
 * then a buffer sized by _maxResults, while the individual path uses its cursor as is. The cursor
 * is created on first use and kept, so each later subscription reads its next page until clear
 * resets it.
 */
package app.datasource

import app.recording.paging.BufferedCursor
import app.recording.paging.Cursor
import app.recording.paging.FilteredCursor
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.datasources.RecordingRequestType
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.connect.core.ui.alert.SimpleException
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.SeriesRecording
import rx.Observable
import rx.functions.Func0
import rx.functions.Func1
import rx.functions.Func2

/**
 * Fetches ContentData objects for a particular type of DVR recording. The types of recordings
 * which can be fetched is determined by the [RecordingRequestType] which is passed
 * into this DataSource.
 */
abstract class RecordingDataSource(type: ContentDataSource.Type)
    : ContentDataSource<RecordingRequestType>(type, RecordingRequestType::class.java) {

    /**
     * Shared by the episode, individual and all paths: whichever path runs first creates it, and
     * later calls reuse it whatever their path until clear sets it back to null.
     */
    var recordingCursor: Cursor<Recording>? = null
    /**
     * Cursor for series recordings, read by getSeriesRecordingsObservable and reset by clear.
     */
    var seriesRecordingCursor: Cursor<SeriesRecording>? = null

    init {
        // The page size starts at DEFAULT_BATCH_SIZE (30), and the filtering and buffering cursors
        // built below take it as their page size.
        _maxResults = DEFAULT_BATCH_SIZE
    }

    override fun clear() {
        super.clear()
        // Dropping the cursors makes the next episode, individual or all fetch build a new cursor
        // and start again from its beginning.
        recordingCursor = null
        seriesRecordingCursor = null
    }

    /**
     * Subclasses supply the underlying cursors, and each one is requested only while the cached
     * cursor is null.
     */
    abstract fun createAllRecordingCursor(): Cursor<Recording>
    abstract fun createEpisodeRecordingCursor(): Cursor<Recording>
    abstract fun createIndividualRecordingCursor(): Cursor<Recording>
    /**
     * Unlike the other paths, the movies observable is taken from the subclass on every request,
     * and no cursor is cached for it here.
     */
    abstract fun getMoviesRecordingObservable(): Observable<ContentData>

    override fun requiresAuth(): Boolean {
        return true
    }

    override fun createObservable(request: RecordingRequestType?): Observable<ContentData> {
        // Every emitted item is stamped with this source's type before it reaches subscribers.
        return selectRecordingsByType(request)
                .map { contentData: ContentData ->
                    contentData.dataSourceType = type
                    contentData }
    }

    private fun selectRecordingsByType(requestType: RecordingRequestType?): Observable<ContentData> {
        // Defer runs the selection at subscribe time, so hasMoreData is reset and the path's
        // methods run once per subscription, not when createObservable is called.
        return Observable.defer(Func0<Observable<ContentData>> { // init more data to false
            // Cleared first; the episode, individual and all paths set it again from their cursor
            // after a page is read.
            setHasMoreData(false)
            if (requestType != null) {
                // dispatch on the position of the request type in its enum
                when (requestType.ordinal) {
                    // Ordinals follow the enum's declaration order, so reordering
                    // RecordingRequestType changes which path each value runs.
                    0 -> return@Func0 getMoviesRecordingObservable()
                    1 -> return@Func0 getEpisodeRecordingsObservable()
                    2 -> return@Func0 getIndividualRecordingsObservable()
                    3 -> return@Func0 getAllRecordingsObservable()
                }
            }
            // Reached for a null request or an ordinal above 3, and the error is delivered to the
            // subscriber rather than thrown.
            Observable.error<ContentData>(SimpleException("This type of ContentData is not supported"))
        })
    }

    private fun getAllRecordingsObservable(): Observable<ContentData> {
        if (recordingCursor == null) {
            // The series filter runs on the subclass cursor first, and its output is then wrapped
            // in a BufferedCursor with the same _maxResults page size.
            recordingCursor = BufferedCursor(MovieOrUniqueSeriesCursor(_maxResults, createAllRecordingCursor()), _maxResults)
        }
        // next() runs only on subscription and reads one page from the cached cursor.
        return Observable.fromCallable { recordingCursor?.next() }
                .flatMap { recordings ->
                    setHasMoreData(recordingCursor?.hasMore() ?: false)
                    // hasMoreData is set after the page is read, so it tells whether the cursor
                    // has another page after this one.
                    if (recordings != null) mergeAndSortRecordings(recordings)
                    else null
                }
    }

    private fun mergeAndSortRecordings(recordings: List<Recording>): Observable<ContentData> {
        // Recordings whose category is neither "movies" nor "tv" fall into neither list and are
        // left out of the result.
        val movieRecordings = recordings.filter { it._category == "movies" }
        val tvRecordings = recordings.filter { it._category == "tv" }

        // Both fetches run merged, then the page is collected into one list sorted by start time,
        // newest first, and emitted item by item, so the output order does not depend on which
        // fetch finishes first.
        return Observable.merge(
                RecordingManager.fetchEpisodeRecordingsWithSeriesData(tvRecordings),
                RecordingManager.fetchIndividualRecordingsWithPrograms(movieRecordings))
                .toSortedList(RecordingStartTimeComparator)
                .flatMapIterable(ContentListFlattener)
    }

    /**
     * Descending by start time: for starts 100 and 200, call(100, 200) returns a positive value, so
     * 200 sorts first.
     */
    private object RecordingStartTimeComparator : Func2<ContentData, ContentData, Int> {
        override fun call(o1: ContentData, o2: ContentData): Int {
            return o2.recordingData.recording_start_time.compareTo(o1.recordingData.recording_start_time)
        }
    }

    /**
     * Returns the sorted list itself so that flatMapIterable can emit its items one at a time.
     */
    private object ContentListFlattener: Func1<List<ContentData>,Iterable<ContentData>> {
        override fun call(contentDatas: List<ContentData>): Iterable<ContentData> {
            return contentDatas
        }
    }

    private fun getEpisodeRecordingsObservable(): Observable<ContentData> {
        if (recordingCursor == null) {
            // Works like the all path but uses UniqueSeriesCursor, which also drops series that
            // have a series recording set.
            recordingCursor = BufferedCursor(UniqueSeriesCursor(_maxResults, createEpisodeRecordingCursor()), _maxResults)
        }
        return Observable.fromCallable { recordingCursor?.next() }
                .flatMap { recordings ->
                    setHasMoreData(recordingCursor?.hasMore() ?: false)
                    // The whole page is fetched with its series data, with no category split and
                    // no re-sorting.
                    if (recordings != null) (RecordingManager.fetchEpisodeRecordingsWithSeriesData(recordings))
                    else null
                }
    }

    private fun getIndividualRecordingsObservable(): Observable<ContentData> {
        if (recordingCursor == null) {
            // Individual recordings skip filtering and buffering, so pages come straight from the
            // subclass cursor.
            recordingCursor = createIndividualRecordingCursor()
        }
        return fetchIndividualRecordingsObservable()
    }

    private fun fetchIndividualRecordingsObservable(): Observable<ContentData> {
        return Observable.fromCallable { recordingCursor?.next() }
                .flatMap { recordings ->
                    setHasMoreData(recordingCursor?.hasMore() ?: false)
                    if (recordings != null) (RecordingManager.fetchIndividualRecordingsWithPrograms(recordings))
                    else null
                }
    }

    fun getSeriesRecordingsObservable(): Observable<ContentData> {
        // Public and not reached from the request-type dispatch, this reads the next page of
        // seriesRecordingCursor and sets hasMoreData from it.
        return Observable.fromCallable { seriesRecordingCursor?.next() }
                .flatMap { seriesRecordings ->
                    setHasMoreData(seriesRecordingCursor?.hasMore() ?: false)
                    if (seriesRecordings != null) (RecordingManager.fetchSeriesRecordingsWithSeriesData(seriesRecordings))
                    else null
                }
    }

    /**
     * Inner class that will take a page of results and remove any duplicate results. If there are
     * multiple recordings for a series, [FilteredCursor.filter] will only allow the first
     * recording for that series through, and none for a series that has a series recording set.
     */
    inner class UniqueSeriesCursor(pageSize: Int, cursor: Cursor<Recording>)
        : FilteredCursor<Recording>(cursor, pageSize) {

        /**
         * Lives as long as the cursor, so a series seen on an earlier page is also filtered out of
         * later pages.
         */
        private val seenSeriesIds = HashSet<String>()
        override fun filter(episode: Recording): Boolean {
            // add runs first, so a series is marked seen even when it is rejected for having a
            // series recording set; for such a series S, every S episode is rejected.
            return seenSeriesIds.add(episode.series_id) && !RecordingUtils.isSeriesRecordingSet(episode.series_id)
        }
    }

    /**
     * Lets every movie through, and only the first recording of each series.
     */
    inner class MovieOrUniqueSeriesCursor(pageSize: Int, cursor: Cursor<Recording>): FilteredCursor<Recording>(cursor, pageSize) {
        /**
         * Nullable, so recordings with a null series_id count as one series and only the first of
         * them passes.
         */
        private val seenSeriesIds = HashSet<String?>()
        override fun filter(recording: Recording): Boolean {
            // Movies bypass the set and never mark a series as seen: for a page holding movie M,
            // episode A1 and episode A2 of one series, only M and A1 pass.
            return recording._category == "movies" || seenSeriesIds.add(recording.series_id)
        }
    }

    companion object {
        const val DEFAULT_BATCH_SIZE = 30
    }
}
