package app.net.recording

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingUsageSummary
import com.symerex.client.rest.data.ScheduledEpisode
import com.symerex.client.rest.data.SeriesRecording

import app.recording.paging.Cursor

/**
 * Storage contract for individual recordings, series recordings, their scheduled episodes and the
 * usage summary. Lookups for a single item return a nullable value, and lookups for many items
 * return a list.
 */
interface RecordingStore {
    /**
     * Get a list of scheduled episodes for a series
     * @param seriesId The series id to fetch for
     */
    fun getScheduledEpisodesForSeries(seriesId: String) : List<ScheduledEpisode>

    /**
     * Get a list of distinct series ids for series recordings
     */
    fun getListOfDistinctSeriesRecordingSeriesIds() : List<String>

    /**
     * Get the list of all SeriesRecordings stored in DB
     */
    fun getAllSeriesRecordings() : Collection<SeriesRecording>

    /**
     * Get all series recordings filtered by seriesId
     */
    fun getSeriesRecordingsForSeriesId(seriesId: String?) : List<SeriesRecording>

    /**
     * Fetch a SeriesRecording from the internal store
     * @param id The id to look up
     */
    fun getSeriesRecordingForId(id: String?) : SeriesRecording?

    /**
     * Fetch an individual recording from the internal store
     * @param id The id to look up
     * @return The recording if it exists, otherwise null
     */
    fun getRecordingForId(id: String?): Recording?

    /**
     * Fetch the individual recordings that share the same sharedRefId
     * @param sharedRefId The sharedRefId to filter by
     * @return The list of recording ids that match the sharedRefId
     */
    fun getListOfIndividualRecordingForSharedRefId(sharedRefId: String?): List<String>

    /**
     * Fetch an individual recording by its programId
     * @param programId The programId to use
     * @return The recording that matches that programId or null
     */
    fun getRecordingForProgramId(programId: String?): Recording?

    /**
     * Gets a List<String> of series ids for scheduled episodes
     */
    fun getListOfDistinctScheduledSeriesIds(): List<String>

    /**
     * Get an episode by its programId
     * @param programId The programId for the episode
     * @return The ScheduledEpisode or null
     */
    fun getScheduledEpisodeByProgramId(programId: String): ScheduledEpisode?

    /**
     * Fetch an episode by its sharedId
     * @param sharedId The sharedId of the episode
     * @return The scheduled episode or null
     */
    fun getScheduledEpisodeBySharedId(sharedId: String): ScheduledEpisode?

    fun putScheduledEpisodeSummary(scheduledEpisode: ScheduledEpisode)
    fun deleteScheduledEpisodesForSeries(seriesId: String)
    fun clean()
    fun putSeriesRecording(seriesRecording: SeriesRecording)
    fun removeSeriesRecording(seriesRecording: SeriesRecording)
    fun removeScheduledSeries(seriesIds: List<String>)
    /**
     * This overload limits the update to one series id. The overload below takes several series
     * ids, and both take every episode in one flat list.
     */
    fun updateScheduledEpisodeRecordings(seriesId: String, scheduledEpisodes: List<ScheduledEpisode>)
    fun updateScheduledEpisodeRecordings(seriesIds: List<String>, scheduledEpisodes: List<ScheduledEpisode>)

    fun updateSeriesRecordings(seriesRecordings: Collection<SeriesRecording>)

    /**
     * Updates the individual recordings in the store with the contents of
     * this collection.
     */
    fun updateIndividualRecordings(recordings: Collection<Recording>)

    /**
     * Insert or update a set of recordings into the recording store
     */
    fun storeIndividualRecordingsBatch(recordings: Collection<Recording>)

    /**
     * Deletes all individual recordings from the store.
     */
    fun deleteAllIndividualRecordings()

    /**
     * Deletes all series recordings from the store.
     */
    fun deleteAllSeriesRecordings()
    fun putIndividualRecording(recording: Recording)
    fun removeIndividualRecording(recording: Recording)
    /**
     * The return type is non-null, so callers get a summary even when none has been updated yet.
     */
    fun getRecordingUsageSummary(): RecordingUsageSummary
    fun updateRecordingUsageSummary(recordingUsageSummary: RecordingUsageSummary)
    /**
     * The parameter name gives the cutoff in seconds. A millisecond clock reading such as
     * 1_700_000_000_000 must be divided by 1000 before it is passed here.
     */
    fun deleteIndividualRecordingsOlderThan(timestampSec: Long)
    fun deleteAllSeriesRecordingScheduledEpisodes()
    fun deleteRecordingUsageSummary()
    /**
     * Both lookups accept a null seriesId. They return recording ids, not recording objects.
     */
    fun getListOfSeriesRecordingIdsForSeriesId(seriesId: String?) : List<String>
    fun getListOfEpisodeRecordingIdsForSeriesId(seriesId: String?) : List<String>

    /**
     * Get the ongoing episode recordings for a channel matching any id of the given list
     */
    fun getListOfOngoingEpisodeRecordingForChannel(channelId: String, recordingIds: List<String>): List<Recording>

    /**
     * The cutoff here is also in seconds, as the parameter name says.
     */
    fun deleteScheduledEpisodesOlderThan(timestampSec: Long)

    /**
     * Get the list of all (individual) recordings stored in DB
     */
    /**
     * The paged reads of the recordings screens (RecordingManager's cursors), batchSize rows a page
     */
    fun getScheduleSeriesRecordingCursor(batchSize: Long): Cursor<SeriesRecording>
    fun getScheduledRecordingsCursorOfCategory(category: String, batchSize: Long): Cursor<Recording>
    fun getScheduledRecordingsIndividualsCursor(batchSize: Long): Cursor<Recording>
    fun getIndividualRecordingsCursor(batchSize: Long): Cursor<Recording>
    fun getAtLeastPartiallyRecordedOfCategoryCursor(category: String, count: Long): Cursor<Recording>
    fun getAtLeastPartiallyRecordedIndividualsCursor(count: Long): Cursor<Recording>

    @Deprecated("THIS METHOD WILL SOON NO LONGER BE AVAILABLE. USE PAGINATION!")
    fun getAllIndividualRecordings() : Collection<Recording>
}
