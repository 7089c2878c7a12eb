/*
 * An in-memory RecordingStore that keeps recordings, series recordings and scheduled episodes in
 * three insertion-ordered maps keyed by object id, plus one optional usage summary. One counter,
 * starting at 1, gives object ids to rows of all three maps, so an id of 0 marks an object not yet
 * stored, and put writes the new id into the caller's object. The update methods clear the whole
 * kind, or the named series, before putting each row, so they replace rather than merge. Each
 * method that touches the maps is synchronized on the store, and the cursors page over lists
 * copied when they are made.
 */
package app.net.recording

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.ScheduledEpisode
import com.symerex.client.rest.data.SeriesRecording

import app.content.catalog.AppUtils
import app.recording.paging.Cursor
import app.util.StringUtils
import app.util.TimeUtils

/**
 * Keeps the recordings in memory where RecordingDB cannot open its store: on a machine that has no
 * ObjectBox native library (none is served for Arm). Rows get object ids as the boxes give them, so
 * storing a recording that is kept already replaces it, as in RecordingDB; nothing outlives the
 * process.
 */
class MemoryRecordingStore : RecordingStore {

    /**
     * Never reset or reused, so a deleted row's id is not given out again.
     */
    private var nextObjectId = 1L
    /**
     * Re-putting an existing key keeps its first position, so unsorted reads return rows in the
     * order they were first stored.
     */
    private val recordings = LinkedHashMap<Long, Recording>()
    private val seriesRecordings = LinkedHashMap<Long, SeriesRecording>()
    private val scheduledEpisodes = LinkedHashMap<Long, ScheduledEpisode>()
    private var usageSummary: RecordingUsageSummary? = null

    private fun newObjectId() = nextObjectId++

    private fun put(recording: Recording) {
        // A nonzero id already set on the object is kept, so the object overwrites or creates the
        // row under that id.
        if (recording._objectId == 0L) recording._objectId = newObjectId()
        recordings[recording._objectId] = recording
    }

    private fun put(seriesRecording: SeriesRecording) {
        if (seriesRecording._objectId == 0L) seriesRecording._objectId = newObjectId()
        seriesRecordings[seriesRecording._objectId] = seriesRecording
    }

    private fun put(episode: ScheduledEpisode) {
        if (episode._objectId == 0L) episode._objectId = newObjectId()
        scheduledEpisodes[episode._objectId] = episode
    }

    /** As RecordingDB.prepareRecording: reuses the object id of the kept recording of that id, derives the category, stamps the time. */
    private fun prepareRecording(recording: Recording): Recording {
        if (recording._objectId == 0L) {
            // A match is taken only when exactly one kept recording has this id; with none or
            // several, the object keeps 0 and put gives it a new id, adding a row.
            recordings.values.filter { it.id == recording.id }.singleOrNull()?.let { recording._objectId = it._objectId }
            // The category is derived only for recordings not yet stored and only when none is
            // set; movies is tested before tv, and when neither matches the category is empty.
            if (StringUtils.isEmpty(recording._category)) {
                recording._category = when {
                    AppUtils.containsIgnoreCase("movies", recording.category) -> "movies"
                    AppUtils.containsIgnoreCase("tv", recording.category) -> "tv"
                    else -> ""
                }
            }
        }
        // Stamped on every prepare, replacements included; deleteIndividualRecordingsOlderThan
        // compares against this time.
        recording._last_update_time = TimeUtils.getCurrentTimeSeconds()
        return recording
    }

    private fun prepareSeriesRecording(recording: SeriesRecording): SeriesRecording {
        if (recording._objectId == 0L) {
            // Unlike recordings, the first kept series recording with the id is reused even when
            // several share it.
            getSeriesRecordingForId(recording.id)?.let { recording._objectId = it._objectId }
        }
        return recording
    }

    @Synchronized
    override fun getScheduledEpisodesForSeries(seriesId: String): List<ScheduledEpisode> =
        scheduledEpisodes.values.filter { it.series_id == seriesId }

    @Synchronized
    override fun getListOfDistinctSeriesRecordingSeriesIds(): List<String> =
        seriesRecordings.values.mapNotNull { it.series_id }.distinct()

    @Synchronized
    override fun getAllSeriesRecordings(): Collection<SeriesRecording> = seriesRecordings.values.toList()

    @Synchronized
    override fun getSeriesRecordingsForSeriesId(seriesId: String?): List<SeriesRecording> =
        if (seriesId == null) emptyList() else seriesRecordings.values.filter { it.series_id == seriesId }

    @Synchronized
    override fun getSeriesRecordingForId(id: String?): SeriesRecording? =
        if (id == null) null else seriesRecordings.values.firstOrNull { it.id == id }

    @Synchronized
    override fun getRecordingForId(id: String?): Recording? =
        if (id == null) null else recordings.values.firstOrNull { it.id == id }

    @Synchronized
    override fun getListOfIndividualRecordingForSharedRefId(sharedRefId: String?): List<String> =
        if (sharedRefId == null) emptyList() else recordings.values.filter { it.shared_ref_id == sharedRefId }.map { it.id }

    @Synchronized
    override fun getRecordingForProgramId(programId: String?): Recording? =
        if (programId == null) null else recordings.values.firstOrNull { it.program_id == programId }

    @Synchronized
    override fun getListOfDistinctScheduledSeriesIds(): List<String> =
        scheduledEpisodes.values.mapNotNull { it.series_id }.distinct()

    @Synchronized
    override fun getScheduledEpisodeByProgramId(programId: String): ScheduledEpisode? =
        scheduledEpisodes.values.firstOrNull { it.program_id == programId }

    @Synchronized
    override fun getScheduledEpisodeBySharedId(sharedId: String): ScheduledEpisode? =
        scheduledEpisodes.values.firstOrNull { it.shared_ref_id == sharedId }

    @Synchronized
    override fun putScheduledEpisodeSummary(scheduledEpisode: ScheduledEpisode) = put(scheduledEpisode)

    @Synchronized
    override fun deleteScheduledEpisodesForSeries(seriesId: String) {
        // Removing from the values view removes the map entries.
        scheduledEpisodes.values.removeAll { it.series_id == seriesId }
    }

    @Synchronized
    override fun clean() {
        // Scheduled episodes are not cleared here.
        deleteAllIndividualRecordings()
        deleteAllSeriesRecordings()
        deleteRecordingUsageSummary()
    }

    @Synchronized
    override fun putSeriesRecording(seriesRecording: SeriesRecording) = put(prepareSeriesRecording(seriesRecording))

    @Synchronized
    override fun removeSeriesRecording(seriesRecording: SeriesRecording) {
        val objectId = prepareSeriesRecording(seriesRecording)._objectId
        // Zero means no stored row matched, so nothing is removed.
        if (objectId > 0) seriesRecordings.remove(objectId)
    }

    @Synchronized
    override fun removeScheduledSeries(seriesIds: List<String>) = seriesIds.forEach { deleteScheduledEpisodesForSeries(it) }

    @Synchronized
    override fun updateScheduledEpisodeRecordings(seriesId: String, scheduledEpisodes: List<ScheduledEpisode>) =
        updateScheduledEpisodeRecordings(listOf(seriesId), scheduledEpisodes)

    @Synchronized
    override fun updateScheduledEpisodeRecordings(seriesIds: List<String>, scheduledEpisodes: List<ScheduledEpisode>) {
        // Only the named series are cleared; episodes of other series stay, and the incoming ones
        // keep any object ids they carry.
        removeScheduledSeries(seriesIds)
        val updateTime = TimeUtils.getCurrentTimeSeconds()
        scheduledEpisodes.forEach {
            it._last_update_time = updateTime
            put(it)
        }
    }

    @Synchronized
    override fun updateSeriesRecordings(seriesRecordings: Collection<SeriesRecording>) {
        // Rows are put without prepareSeriesRecording, so an incoming object with id 0 gets a new
        // id.
        deleteAllSeriesRecordings()
        seriesRecordings.forEach { put(it) }
    }

    @Synchronized
    override fun updateIndividualRecordings(recordings: Collection<Recording>) {
        deleteAllIndividualRecordings()
        // After the clear, prepareRecording finds no kept match, so each recording is stored under
        // its own object id or a new one, and error rows are dropped.
        storeIndividualRecordingsBatch(recordings)
    }

    @Synchronized
    override fun storeIndividualRecordingsBatch(recordings: Collection<Recording>) =
        recordings.forEach { putIndividualRecording(it) }

    @Synchronized
    override fun deleteAllIndividualRecordings() = recordings.clear()

    @Synchronized
    override fun deleteAllSeriesRecordings() = seriesRecordings.clear()

    @Synchronized
    override fun putIndividualRecording(recording: Recording) {
        // As in RecordingDB, recordings in "error" status are never kept.
        if ("error".equals(recording.recording_status, ignoreCase = true)) return
        put(prepareRecording(recording))
    }

    @Synchronized
    override fun removeIndividualRecording(recording: Recording) {
        // With an object id set, that row is removed directly; otherwise the first kept recording
        // with the same id is removed.
        if (recording._objectId > 0) {
            recordings.remove(recording._objectId)
        } else {
            getRecordingForId(recording.id)?.let { recordings.remove(it._objectId) }
        }
    }

    /**
     * With no summary stored, a new empty one is returned on each call and is not kept.
     */
    @Synchronized
    override fun getRecordingUsageSummary(): RecordingUsageSummary = usageSummary ?: RecordingUsageSummary()

    @Synchronized
    override fun updateRecordingUsageSummary(recordingUsageSummary: RecordingUsageSummary) {
        usageSummary = recordingUsageSummary
    }

    /**
     * Uses the time stamped by prepareRecording, so rows not stored again since timestampSec are
     * dropped.
     */
    @Synchronized
    override fun deleteIndividualRecordingsOlderThan(timestampSec: Long) {
        recordings.values.removeAll { it._last_update_time < timestampSec }
    }

    @Synchronized
    override fun deleteAllSeriesRecordingScheduledEpisodes() = scheduledEpisodes.clear()

    @Synchronized
    override fun deleteRecordingUsageSummary() {
        usageSummary = null
    }

    @Synchronized
    override fun getListOfSeriesRecordingIdsForSeriesId(seriesId: String?): List<String> =
        getSeriesRecordingsForSeriesId(seriesId).mapNotNull { it.id }

    @Synchronized
    override fun getListOfEpisodeRecordingIdsForSeriesId(seriesId: String?): List<String> =
        if (seriesId == null) emptyList() else recordings.values.filter { it.series_id == seriesId }.map { it.id }

    /** As RecordingDB and its caller read it: the episodes of the series seriesId, still scheduled or ongoing, on one of channelIds. */
    @Synchronized
    override fun getListOfOngoingEpisodeRecordingForChannel(seriesId: String, channelIds: List<String>): List<Recording> {
        val now = TimeUtils.getCurrentTimeSeconds()
        return recordings.values.filter {
            // Status is matched exactly and case-sensitively here, unlike the error check on put.
            it._category == "tv" && it.end_time > now &&
                (it.recording_status == "scheduled" || it.recording_status == "ongoing") &&
                it.series_id == seriesId && it.channel_id in channelIds
        }
    }

    /**
     * Episodes get this time from updateScheduledEpisodeRecordings; one stored through
     * putScheduledEpisodeSummary keeps whatever time it carries.
     */
    @Synchronized
    override fun deleteScheduledEpisodesOlderThan(timestampSec: Long) {
        scheduledEpisodes.values.removeAll { it._last_update_time < timestampSec }
    }

    /** Pages through the rows as RecordingDB's query cursors do; the rows are those the query had when the cursor was made. */
    private class RowsCursor<T : Any>(private val rows: List<T>, private val batchSize: Long) : Cursor<T> {
        private var offset = 0
        private var hasNextBatch = true

        /**
         * True before the first call even when there are no rows; that call then returns an empty
         * list.
         */
        override fun hasMore(): Boolean = hasNextBatch

        override fun next(): List<T> {
            if (!hasNextBatch) return emptyList()
            // One row past the batch is read to learn whether another batch follows; with five
            // rows and batch 2, the calls return 2, 2 and 1 rows, and hasMore turns false after
            // the third.
            val result = rows.drop(offset).take(batchSize.toInt() + 1)
            offset += batchSize.toInt()
            hasNextBatch = result.size > batchSize
            return result.take(batchSize.toInt())
        }
    }

    /**
     * Newest creation time first.
     */
    @Synchronized
    override fun getScheduleSeriesRecordingCursor(batchSize: Long): Cursor<SeriesRecording> =
        RowsCursor(seriesRecordings.values.sortedByDescending { it.creation_time }, batchSize)

    @Synchronized
    override fun getScheduledRecordingsCursorOfCategory(category: String, batchSize: Long): Cursor<Recording> {
        val now = TimeUtils.getCurrentTimeSeconds()
        // Only recordings starting after now, earliest first.
        return RowsCursor(recordings.values.filter { it._category == category && it.start_time > now }.sortedBy { it.start_time }, batchSize)
    }

    @Synchronized
    override fun getScheduledRecordingsIndividualsCursor(batchSize: Long): Cursor<Recording> {
        val now = TimeUtils.getCurrentTimeSeconds()
        return RowsCursor(recordings.values.filter { it.start_time > now }.sortedBy { it.start_time }, batchSize)
    }

    @Synchronized
    override fun getIndividualRecordingsCursor(batchSize: Long): Cursor<Recording> = RowsCursor(recordings.values.toList(), batchSize)

    @Synchronized
    override fun getAtLeastPartiallyRecordedOfCategoryCursor(category: String, count: Long): Cursor<Recording> {
        val now = TimeUtils.getCurrentTimeSeconds()
        // count acts as the batch size; the rows are those that began recording before now, latest
        // start first.
        return RowsCursor(recordings.values.filter { it._category == category && it.recording_start_time < now }
            .sortedByDescending { it.recording_start_time }, count)
    }

    @Synchronized
    override fun getAtLeastPartiallyRecordedIndividualsCursor(count: Long): Cursor<Recording> {
        val now = TimeUtils.getCurrentTimeSeconds()
        return RowsCursor(recordings.values.filter { it.recording_start_time < now }.sortedByDescending { it.recording_start_time }, count)
    }

    /**
     * Always throws, so callers must page through the cursor methods instead.
     */
    @Deprecated("THIS METHOD WILL SOON NO LONGER BE AVAILABLE. USE PAGINATION!")
    override fun getAllIndividualRecordings(): Collection<Recording> {
        // As RecordingDB: the recordings are read in batches, never all at once.
        throw UnsupportedOperationException("All recordings should not be read in one go.")
    }
}
