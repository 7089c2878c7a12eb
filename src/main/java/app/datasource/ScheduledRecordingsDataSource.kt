/*
 * Supplies scheduled recordings from recording manager cursors, one for each view: all individual
 * recordings, TV episodes, movies and series. The series view wraps a schedule series cursor that
 * drops repeated series, and a buffer then pages it at maxResults.
 */
package app.datasource

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.SeriesRecording
import app.recording.paging.BufferedCursor
import app.recording.paging.FilteredCursor
import rx.Observable
import java.util.HashSet

class ScheduledRecordingsDataSource : RecordingDataSource(ContentDataSource.Type.SCHEDULED_RECORDINGS) {

    override fun createAllRecordingCursor() = RecordingManager.getScheduledRecordingsIndividualsCursor(maxResults.toLong())

    /**
     * The TV cursor asks for twice maxResults per page, for example 40 when maxResults is 20.
     */
    override fun createEpisodeRecordingCursor() = RecordingManager.getScheduledRecordingsCursorOfCategory("tv", maxResults * 2L)

    override fun createIndividualRecordingCursor() = RecordingManager.getScheduledRecordingsCursorOfCategory("movies", maxResults.toLong())

    override fun getMoviesRecordingObservable(): Observable<ContentData> {
        // The series cursor is built on the first call and kept in the field, so later calls reuse
        // it and its page position.
        if (seriesRecordingCursor == null) {
            seriesRecordingCursor = BufferedCursor(ScheduleSeriesRecordingsCursor(maxResults), maxResults)
        }
        return getSeriesRecordingsObservable()
    }

    /**
     * Reads pages of twice pageSize from the manager and passes on filtered items in pages of
     * pageSize, so some room is left for dropped duplicates.
     */
    internal inner class ScheduleSeriesRecordingsCursor(pageSize: Int) :
            FilteredCursor<SeriesRecording>(RecordingManager.getScheduleSeriesRecordingCursor(pageSize * 2L), pageSize) {

        /**
         * The set lives as long as this cursor, so a series seen on one page is also dropped from
         * later pages.
         */
        private val seenSeriesIds = HashSet<String>()

        // Keeps only the first recording of each series
        override fun filter(item: SeriesRecording) = seenSeriesIds.add(item.series_id)
    }
}
