/*
 * RecordingDB keeps individual recordings, series recordings, scheduled episodes and a usage
 * summary in four ObjectBox boxes drawn from one BoxStore, and serves them through the
 * RecordingStore methods. Reads that may return many rows hand back a BaseRecordingCursor, which
 * re-runs a built query page by page and fetches one extra row to learn whether another page
 * follows. Before individual and series recordings are written, their string id is used to look up
 * an existing object id, so a put updates the stored row instead of inserting a second one.
 * Individual recordings and scheduled episodes are stamped with a last-update time, which the
 * "older than" deletes compare against to drop rows a refresh did not touch. Most reads bump a
 * companion readCount shared by all instances, and readCountDelta reports how much it grew since
 * the last time it was read.
 */
package app.net.recording

import com.symerex.client.rest.data.MyObjectBox
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.Recording_
import com.symerex.client.rest.data.ScheduledEpisode
import com.symerex.client.rest.data.ScheduledEpisode_
import com.symerex.client.rest.data.SeriesRecording
import com.symerex.client.rest.data.SeriesRecording_

import androidx.annotation.WorkerThread

import app.content.catalog.AppUtils
import app.logging.AppLogger
import app.recording.paging.Cursor
import app.util.StringUtils
import app.util.TimeUtils

import io.objectbox.BoxStore
import io.objectbox.query.Query
import io.objectbox.query.QueryBuilder

import java.io.File

class RecordingDB(boxStore: BoxStore) : RecordingStore {

    private val recordingBox = boxStore.boxFor(Recording::class.java)
    private val seriesBox = boxStore.boxFor(SeriesRecording::class.java)
    private val usageBox = boxStore.boxFor(RecordingUsageSummary::class.java)
    private val scheduledBox = boxStore.boxFor(ScheduledEpisode::class.java)


    /**
     * When true, id lookups use findUnique, which throws if more than one row matches. When false,
     * they use findFirst and take whichever match comes first.
     */
    private var strictMode = false


    /**
     * These two subclasses only fix the entity type of the shared paging cursor.
     */
    class RecordingQueryCursor(query: Query<Recording>, batchSize: Long) : BaseRecordingCursor<Recording>(query, batchSize)
    class SeriesRecordingQueryCursor(query: Query<SeriesRecording>, batchSize: Long) : BaseRecordingCursor<SeriesRecording>(query, batchSize)

    /**
     * Each next() call runs the whole query again at the current offset, so rows added or removed
     * between calls shift what later pages contain.
     */
    open class BaseRecordingCursor<T : Any>(private val query: Query<T>, private val batchSize: Long) : Cursor<T> {

        private var offset: Long = 0
        private var hasNextBatch: Boolean = true

        override fun hasMore(): Boolean = hasNextBatch

        /**
         * With batchSize 10 and 25 matching rows, the queries are find(0, 11), find(10, 11) and
         * find(20, 11). They return 11, 11 and 5 rows, and next() hands back 10, 10 and 5. After
         * the third call hasMore() is false and further calls return an empty list.
         */
        override fun next(): List<T> {
            if (!hasNextBatch) {
                return emptyList()
            }

            // One extra row tells whether another batch follows
            val result = query.find(offset, batchSize + 1)
            offset += batchSize
            hasNextBatch = result.size > batchSize

            // Drops the extra probe row, if it was fetched, so at most batchSize rows reach the
            // caller.
            return result.take(batchSize.toInt())
        }
    }

    /**
     * The checks run in order, so the first one that passes decides the result. A recording that
     * passes neither gets an empty category.
     */
    private fun categoryFor(recording: Recording): String = when {
        AppUtils.containsIgnoreCase("movies", recording.category) -> "movies"
        AppUtils.containsIgnoreCase("tv", recording.category) -> "tv"
        else -> ""
    }

    /**
     * The id lookup and the category fill happen only for objects without an object id. The
     * timestamp is set on every call.
     */
    private fun prepareRecording(recording: Recording): Recording {

        if (recording._objectId == 0L) {
            findObjectIdForRecordingId(recording.id)?.let {
                recording._objectId = it
            }

            if (StringUtils.isEmpty(recording._category)) {
                recording._category = categoryFor(recording)
            }
        }

        // deleteIndividualRecordingsOlderThan compares against this stamp. Deleting with a time
        // taken before a batch of puts therefore removes only rows that the batch did not store
        // again.
        recording._last_update_time = TimeUtils.getCurrentTimeSeconds()

        return recording
    }

    /**
     * Scheduled episodes are not touched here; deleteAllSeriesRecordingScheduledEpisodes clears
     * them.
     */
    @WorkerThread
    override fun clean() {
        deleteAllIndividualRecordings()
        deleteAllSeriesRecordings()
        deleteRecordingUsageSummary()
    }

    @WorkerThread
    override fun deleteAllIndividualRecordings() {
        AppLogger.getLog().d(LOG_TAG, "Deleting all individual recordings...")
        recordingBox.removeAll()
    }

    override fun deleteAllSeriesRecordingScheduledEpisodes() {
        scheduledBox.removeAll()
    }

    @WorkerThread
    override fun deleteAllSeriesRecordings() {
        seriesBox.removeAll()
    }

    /**
     * The comparison is strict, so a row stamped in exactly the given second is kept.
     */
    override fun deleteIndividualRecordingsOlderThan(updateTime: Long) {
        val deletedCount = recordingBox.query().less(Recording_._last_update_time, updateTime).build().remove()
        AppLogger.getLog().d(LOG_TAG, "Removed $deletedCount recordings from DB")
    }

    override fun deleteRecordingUsageSummary() {
        usageBox.removeAll()
    }

    override fun deleteScheduledEpisodesForSeries(seriesId: String) {
        scheduledBox.query().equal(ScheduledEpisode_.series_id, seriesId).build().remove()
    }

    override fun deleteScheduledEpisodesOlderThan(time: Long) {
        val deletedCount = scheduledBox.query().less(ScheduledEpisode_._last_update_time, time).build().remove()
        AppLogger.getLog().d(LOG_TAG, "Removed $deletedCount scheduled episode recordings from DB")
    }

    /**
     * Always throws. Callers page through getIndividualRecordingsCursor instead.
     */
    override fun getAllIndividualRecordings(): Collection<Recording> {
        throw UnsupportedOperationException("All recordings should NOT be read from database in one go. This could cause" +
                "high memory usage for unlimited recordings.")
    }

    override fun getAllSeriesRecordings(): Collection<SeriesRecording> = seriesBox.all

    /**
     * "At least partially recorded" means recording_start_time is before now, and results come
     * newest first. Here count is the page size of the cursor, not a limit on the total. The
     * current time is read once, when the query is built, so every page uses the same cutoff.
     */
    override fun getAtLeastPartiallyRecordedIndividualsCursor(count: Long): Cursor<Recording> {
        readCount++

        val query = recordingBox.query()
                .less(Recording_.recording_start_time, TimeUtils.getCurrentTimeSeconds())
                .order(Recording_.recording_start_time, QueryBuilder.DESCENDING)
                .build()

        return RecordingQueryCursor(query, count)
    }

    /**
     * Unlike the cursor variant, this returns a single page of at most count rows starting at
     * offset 0.
     */
    fun getAtLeastPartiallyRecordedOfCategory(category: String, count: Long): Collection<Recording> {
        readCount++

        return recordingBox.query()
                .equal(Recording_._category, category)
                .less(Recording_.recording_start_time, TimeUtils.getCurrentTimeSeconds())
                .order(Recording_.recording_start_time, QueryBuilder.DESCENDING)
                .build()
                .find(0, count)
    }

    override fun getAtLeastPartiallyRecordedOfCategoryCursor(category: String, count: Long): Cursor<Recording> {
        readCount++

        val query = recordingBox.query()
                .equal(Recording_._category, category)
                .less(Recording_.recording_start_time, TimeUtils.getCurrentTimeSeconds())
                .order(Recording_.recording_start_time, QueryBuilder.DESCENDING)
                .build()

        return RecordingQueryCursor(query, count)
    }

    /**
     * Unlike most reads, these count methods do not bump readCount.
     */
    fun getIndividualRecordingsCount() = recordingBox.count()

    override fun getIndividualRecordingsCursor(batchSize: Long): Cursor<Recording> {
        val query = recordingBox.query().build()
        return RecordingQueryCursor(query, batchSize)
    }

    /**
     * Each series id appears once, however many episodes share it.
     */
    override fun getListOfDistinctScheduledSeriesIds(): List<String> {
        readCount++

        return scheduledBox.query()
                .build()
                .property(ScheduledEpisode_.series_id)
                .distinct()
                .findStrings()
                .toList()
    }

    override fun getListOfDistinctSeriesRecordingSeriesIds(): List<String> {
        readCount++

        return seriesBox.query()
                .build()
                .property(SeriesRecording_.series_id)
                .distinct()
                .findStrings()
                .toList()
    }

    /**
     * A null id returns an empty list without counting as a read.
     */
    override fun getListOfEpisodeRecordingIdsForSeriesId(seriesId: String?): List<String> {
        if (seriesId == null) return emptyList()

        readCount++

        return recordingBox.query().equal(Recording_.series_id, seriesId).build()
                .find()
                .map { it.id }
    }

    override fun getListOfIndividualRecordingForSharedRefId(sharedRefId: String?): List<String> {
        sharedRefId ?: return emptyList()

        readCount++

        val result = recordingBox.query()
                .equal(Recording_.shared_ref_id, sharedRefId)
                .build()
                .find()

        return result.map { it.id }
    }

    /**
     * Requires the tv category, an end time after now, the given series id and a channel id from
     * the list. The or() joins only the two recording_status conditions, so the status may be
     * either scheduled or ongoing.
     */
    override fun getListOfOngoingEpisodeRecordingForChannel(seriesId: String, channelIds: List<String>): List<Recording> {
        readCount++

        return recordingBox.query()
                .equal(Recording_._category, "tv")
                .greater(Recording_.end_time, TimeUtils.getCurrentTimeSeconds())
                .equal(Recording_.recording_status, "scheduled")
                .or()
                .equal(Recording_.recording_status, "ongoing")
                .equal(Recording_.series_id, seriesId)
                .`in`(Recording_.channel_id, channelIds.toTypedArray())
                .build()
                .find()
    }


    /**
     * No distinct() here, so every matching series recording contributes its id.
     */
    override fun getListOfSeriesRecordingIdsForSeriesId(seriesId: String?): List<String> {
        if (seriesId == null) return emptyList()

        readCount++

        return seriesBox.query().equal(SeriesRecording_.series_id, seriesId).build()
                .property(SeriesRecording_.id)
                .findStrings()
                .toList()
    }

    /**
     * With the defaults, this returns the first 25 movie recordings in the box's natural order,
     * because no ordering is applied.
     */
    fun getMovieRecordings(offset: Long = 0, pageSize: Long = 25): Collection<Recording> {
        readCount++

        return recordingBox.query().equal(Recording_._category, "movies").build().find(offset, pageSize)
    }

    /**
     * Returns null for a null id without counting a read.
     */
    override fun getRecordingForId(recordingId: String?): Recording? {
        recordingId ?: return null

        readCount++

        val query = recordingBox.query().equal(Recording_.id, recordingId).build()
        return if (strictMode) query.findUnique() else query.findFirst()
    }

    override fun getRecordingForProgramId(programId: String?): Recording? {
        if (programId == null) return null

        readCount++

        val query = recordingBox.query().equal(Recording_.program_id, programId).build()
        return if (strictMode) query.findUnique() else query.findFirst()
    }

    fun getRecordingUsageBoxCount() = usageBox.count()

    /**
     * Exactly one stored row is expected. With zero or several rows, a fresh default object is
     * returned and nothing is written back. updateRecordingUsageSummary keeps the count at one.
     */
    override fun getRecordingUsageSummary(): RecordingUsageSummary {
        readCount++

        val all = usageBox.all
        return if (all.size == 1) {
            all[0]
        } else {
            // If data is missing, return a default value for not throwing exception
            RecordingUsageSummary()
        }
    }


    /**
     * Returns series recordings newest creation_time first.
     */
    override fun getScheduleSeriesRecordingCursor(batchSize: Long): Cursor<SeriesRecording> {
        readCount++

        val query = seriesBox.query()
                .order(SeriesRecording_.creation_time, QueryBuilder.DESCENDING)
                .build()

        return SeriesRecordingQueryCursor(query, batchSize)
    }


    /**
     * If several episodes share the program id, findFirst returns just one of them.
     */
    override fun getScheduledEpisodeByProgramId(programId: String): ScheduledEpisode? {
        readCount++

        return scheduledBox.query().equal(ScheduledEpisode_.program_id, programId)
                .build()
                .findFirst()
    }

    override fun getScheduledEpisodeBySharedId(sharedRefId: String): ScheduledEpisode? {
        readCount++

        return scheduledBox.query().equal(ScheduledEpisode_.shared_ref_id, sharedRefId)
                .build()
                .findFirst()
    }

    override fun getScheduledEpisodesForSeries(seriesId: String): List<ScheduledEpisode> {
        readCount++

        return scheduledBox.query().equal(ScheduledEpisode_.series_id, seriesId).build()
                .find()
    }

    /**
     * "Scheduled" here means start_time is after now, and results come in ascending order, soonest
     * first. This uses start_time, while the partially recorded queries use recording_start_time.
     */
    override fun getScheduledRecordingsCursorOfCategory(category: String, batchSize: Long): Cursor<Recording> {
        readCount++

        val query = recordingBox.query()
                .equal(Recording_._category, category)
                .greater(Recording_.start_time, TimeUtils.getCurrentTimeSeconds())
                .order(Recording_.start_time)
                .build()
        return RecordingQueryCursor(query, batchSize)
    }

    override fun getScheduledRecordingsIndividualsCursor(batchSize: Long): Cursor<Recording> {
        readCount++

        val query = recordingBox.query()
                .greater(Recording_.start_time, TimeUtils.getCurrentTimeSeconds())
                .order(Recording_.start_time)
                .build()
        return RecordingQueryCursor(query, batchSize)
    }


    override fun getSeriesRecordingForId(seriesRecordingId: String?): SeriesRecording? {
        if (seriesRecordingId == null) return null

        readCount++

        val query = seriesBox.query().equal(SeriesRecording_.id, seriesRecordingId).build()
        return if (strictMode) query.findUnique() else query.findFirst()
    }

    fun getSeriesRecordingsCount() = seriesBox.count()

    override fun getSeriesRecordingsForSeriesId(seriesId: String?): List<SeriesRecording> {
        if (seriesId == null) return emptyList()

        readCount++

        return seriesBox.query().equal(SeriesRecording_.series_id, seriesId).build().find()
    }

    /**
     * Recordings whose status is "error", in any letter case, are silently not stored. A null
     * status does not match, so such a recording is stored.
     */
    override fun putIndividualRecording(recording: Recording) {
        if ("error".equals(recording.recording_status, ignoreCase = true)) {
            return
        }

        AppLogger.getLog().d(LOG_TAG, "Store single individual recording ${recording.name}")

        recordingBox.put(prepareRecording(recording))
    }

    override fun putScheduledEpisodeSummary(scheduledEpisode: ScheduledEpisode) {
        scheduledBox.put(scheduledEpisode)
    }

    override fun putSeriesRecording(seriesRecording: SeriesRecording) {
        AppLogger.getLog().d(LOG_TAG, "Add single series recording: ${seriesRecording.name}")

        seriesBox.put(prepareSeriesRecording(seriesRecording))
    }

    /**
     * Without an object id, the row is found by its string id through getRecordingForId. If no row
     * is found, nothing is removed.
     */
    override fun removeIndividualRecording(recording: Recording) {
        AppLogger.getLog().d(LOG_TAG, "Delete single individual recording ${recording.name}")

        if (recording._objectId > 0) {
            recordingBox.remove(recording)
        } else {
            getRecordingForId(recording.id)?.let { recordingBox.remove(it) }
        }
    }

    override fun removeScheduledSeries(seriesIds: List<String>) {
        seriesIds.forEach { deleteScheduledEpisodesForSeries(it) }
    }

    /**
     * prepareSeriesRecording fills in the object id from the stored row. If no row has this id,
     * nothing is removed.
     */
    override fun removeSeriesRecording(seriesRecording: SeriesRecording) {
        AppLogger.getLog().d(LOG_TAG, "Delete single series recording: ${seriesRecording.name}")
        val objectId = prepareSeriesRecording(seriesRecording)._objectId
        if (objectId > 0) {
            seriesBox.remove(objectId)
        }
    }

    /**
     * Error-status items are filtered out first, and the rest are prepared and written in a single
     * box put.
     */
    override fun storeIndividualRecordingsBatch(recordings: Collection<Recording>) {

        AppLogger.getLog().d(LOG_TAG, "Storing individual recording batch: ${recordings.size} items")

        val recordingsToStore = recordings
                .filter { !"error".equals(it.recording_status, ignoreCase = true) }
                .map { prepareRecording(it) }

        recordingBox.put(recordingsToStore)
    }

    /**
     * All rows are removed before storing, so prepareRecording finds no existing id. Error-status
     * recordings from the new list are dropped, and the old rows are gone as well.
     */
    override fun updateIndividualRecordings(recordings: Collection<Recording>) {
        deleteAllIndividualRecordings()
        storeIndividualRecordingsBatch(recordings)
    }

    /**
     * Clearing first keeps at most one row, which is what getRecordingUsageSummary expects.
     */
    override fun updateRecordingUsageSummary(recordingUsageSummary: RecordingUsageSummary) {
        deleteRecordingUsageSummary()
        usageBox.put(recordingUsageSummary)
    }

    /**
     * Replaces one series' episodes. All items get the same stamp, which
     * deleteScheduledEpisodesOlderThan later compares against. The items are not checked for
     * matching seriesId.
     */
    override fun updateScheduledEpisodeRecordings(seriesId: String, programs: List<ScheduledEpisode>) {
        deleteScheduledEpisodesForSeries(seriesId)

        val updateTime = TimeUtils.getCurrentTimeSeconds()
        programs.forEach { it._last_update_time = updateTime }

        scheduledBox.put(programs)
    }

    /**
     * The puts skip prepareSeriesRecording. After removeAll there are no stored rows whose ids
     * could be looked up anyway.
     */
    override fun updateSeriesRecordings(seriesRecordings: Collection<SeriesRecording>) {
        AppLogger.getLog().d(LOG_TAG, "Delete all series recordings. Update with ${seriesRecordings.size} items")
        deleteAllSeriesRecordings()
        seriesBox.put(seriesRecordings)
    }


    /**
     * Only fills in the object id; the timestamp and category are left unchanged. The lookup goes
     * through getSeriesRecordingForId, so it counts as a read and follows strictMode.
     */
    private fun prepareSeriesRecording(recording: SeriesRecording): SeriesRecording {

        if (recording._objectId == 0L) {
            getSeriesRecordingForId(recording.id)?.let {
                recording._objectId = it._objectId
            }
        }

        return recording
    }

    /**
     * Returns null when no row matches, and also when several do. In either case, prepareRecording
     * leaves the object id at 0 and the put inserts a new row.
     */
    private fun findObjectIdForRecordingId(id: String): Long? {
        readCount++

        val result = recordingBox.query().equal(Recording_.id, id).build().findIds()
        return if (result.size == 1) result[0] else null
    }

    companion object {

        @JvmField
        val RECORDING_DB_NAME = "recordings"

        private const val LOG_TAG = "RECORDING_DB"

        /**
         * Shared by every RecordingDB instance. Only this class can change it.
         */
        var readCount: Long = 0
            private set
        private var lastReadCount: Long = 0

        /**
         * The store lives in a directory relative to the process working directory.
         */
        fun createTestDb(): RecordingDB {
            val directory = File("objectbox-test/recordings-db")
            val boxStore = MyObjectBox.builder().directory(directory).build()
            return RecordingDB(boxStore)
        }

        /**
         * Reading this property has a side effect: it resets the baseline. If readCount is 12 and
         * lastReadCount is 5, it returns 7 and sets lastReadCount to 12. A second read with no
         * reads in between returns 0.
         */
        val readCountDelta: Long
            get() = (readCount - lastReadCount).apply { lastReadCount = readCount }
    }

    /**
     * Clears every listed series before writing. An empty programs list therefore just deletes
     * those series' episodes.
     */
    override fun updateScheduledEpisodeRecordings(seriesIds: List<String>, programs: List<ScheduledEpisode>) {
        seriesIds.forEach {
            deleteScheduledEpisodesForSeries(it)
        }

        if (programs.isEmpty()) return

        val updateTime = TimeUtils.getCurrentTimeSeconds()
        programs.forEach { it._last_update_time = updateTime }

        scheduledBox.put(programs)
    }
}
