package app.recording.loader

import app.content.catalog.AppUtils
import app.util.StringUtils
import app.util.TimeUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.ScheduledEpisode

/**
 * A class for getting a recording status from a content object.
 */
class RecordingInfo(private val content: ContentData, private val recordingMan: RecordingManager) {
    /**
     * startTime is in seconds. Entries with the earliest start win regardless of status.
     */
    data class RecordingEntry(val status: String, val startTime: Long)

    /**
     * This is set once any entry other than "scheduled" is added and is never cleared. ifNeeded
     * uses it to skip series lookups.
     */
    private var foundNonScheduledRecording: Boolean = false
    private val contentProgram = content.programData
    private val contentRecording = content.recordingData
    private val recordings = arrayListOf<RecordingEntry>()

    /*
     * This value can be used to disable the early exit logic once a non-scheduled recording
     * has been found.
     */
    private val earlyExitEnabled = true

    private fun addRecordingEntryForProgram(program: ProgramData) {
        val recording = RecordingUtils.getFirstIndividualRecording(program.id)
        recording?.let { addRecordingEntryForRecording(it) }
    }

    private fun addSeriesRecordingEntryForProgram(program: ProgramData) {
        // A null or empty series id adds no entry.
        if (program.series_id != null && program.series_id.isNotEmpty()) {
            val seriesRecordings = RecordingUtils.getSeriesRecordings(program.series_id)
            if (seriesRecordings.isEmpty()) {
                return
            }

            val seasonRecordings = seriesRecordings

            // Only the first series rule's repeat flag is checked. Otherwise the status is
            // inferred from the program's air time on a channel that has a series recording.
            if (!seasonRecordings.first().allow_repeat_recording && AppUtils.isScheduledRecordingApiEnabled()) {
                addRecordingEntryForScheduledEpisode(recordingMan.getScheduledEpisodeForSeriesRecordingRuleForProgramId(program.id))
            } else {
                val seasonRecordingChannels = seasonRecordings.map { it.channel_id }
                if (seasonRecordingChannels.contains(program.channel_id)) {
                    val currentTimeSeconds = TimeUtils.getCurrentTimeSeconds()
                    // The interval is half-open. At exactly end_time the program is neither
                    // ongoing nor scheduled, and no entry is added.
                    if (program.start_time <= currentTimeSeconds && currentTimeSeconds < program.end_time) {
                        addRecordingEntryWithStatus("ongoing", program.start_time)
                    } else if (program.start_time > currentTimeSeconds) {
                        addRecordingEntryWithStatus("scheduled", program.start_time)
                    }
                }
            }
        }
    }

    /**
     * Get the status and start time for the current content object if it has one.
     */
    fun calculateEarliestRecordingEntry(): RecordingEntry? {
        // Only the first matching branch runs. Shared refs take precedence over a recording, which
        // takes precedence over program data.
        when {
            content.type == ContentData.Type.SHARED_REF ||
                    content.type == ContentData.Type.SHARED_REF_SEARCH_HIT -> {
                addRecordingEntryForSharedId(content.sharedId)
                ifNeeded { addRecordingEntriesForSharedContent(content) }
            }
            contentRecording != null -> addRecordingEntryForRecording(contentRecording)
            contentProgram != null -> {
                addRecordingEntryForProgram(contentProgram)
                ifNeeded { addSeriesRecordingEntryForProgram(contentProgram) }
            }
        }

        // Entries accumulate across calls. A repeated call adds duplicates, but the minimum stays
        // the same.
        return getEarliestRecordingEntry()
    }

    /**
     * Get the entry with the earliest start time from the list of recordings.
     */
    fun getEarliestRecordingEntry(): RecordingEntry? =
            recordings.minByOrNull { it.startTime }

    private fun addRecordingEntryForRecording(recording: Recording) {
        val recordingStatus = RecordingUtils.getRecordingStatus(recording)
        addRecordingEntryWithStatus(recordingStatus, recording.start_time)
    }

    private fun addRecordingEntryForScheduledEpisode(scheduledEpisode: ScheduledEpisode?) {
        scheduledEpisode?.let {
            addRecordingEntry(createRecordingEntryForScheduledEpisode(scheduledEpisode))
        }
    }

    /**
     * This method converts shared recording into recording and then it is combined with rest of the recordings.
     *
     * @param sharedRefId is ref id of content.
     */
    private fun addRecordingEntryForSharedId(sharedRefId: String) {
        getRecordingForSharedId(sharedRefId)?.let { addRecordingEntryForRecording(it) }
    }

    private fun addRecordingEntriesForSharedContent(data: ContentData) {
        if (data.seriesId != null && data.seriesId.isNotEmpty()) {
            val recordingSeasons = recordingMan.getSeriesRecordingsForSeries(data.seriesId)

            if (recordingSeasons.isEmpty()) {
                return
            }

            val channels = recordingSeasons.map { it.channel_id }

            if (!recordingSeasons.first().allow_repeat_recording && AppUtils.isScheduledRecordingApiEnabled()) {
                recordingMan.getScheduledEpisodeForSeriesRecordingRuleForSharedId(data.sharedId)?.let {
                    addRecordingEntryForScheduledEpisode(it)
                }
            } else {
                val sharedRefAssets = data.getSharedRefAssets()
                // Search hits are consulted only when there are no shared ref assets.
                if (sharedRefAssets.isNotEmpty()) {
                    sharedRefAssets
                            .filter {
                                "program".equals(it.refType, ignoreCase = true) &&
                                        channels.contains(it.channelId)
                            }
                            .forEach {
                                when {
                                    it.isFutureProgram -> addRecordingEntryWithStatus("scheduled",
                                            it.programStartTime)
                                    it.representsLiveProgram() -> addRecordingEntryWithStatus("ongoing",
                                            it.programStartTime)
                                }
                            }
                } else {
                    val sharedRefSearchHits = data.sharedRefSearchHitsAssets
                    if (sharedRefSearchHits.isNotEmpty()) {
                        val currentTimeSeconds = TimeUtils.getCurrentTimeSeconds()
                        sharedRefSearchHits
                                .filter {
                                    "program".equals(it.ref_type, ignoreCase = true) &&
                                            channels.contains(it.channel_id)
                                }
                                .forEach {
                                    // Here end_time itself still counts as ongoing. Hits that have
                                    // already ended add nothing.
                                    if (it.start_time > currentTimeSeconds) {
                                        addRecordingEntryWithStatus("scheduled", it.start_time)
                                    } else if (it.end_time >= currentTimeSeconds) {
                                        // Ongoing recording
                                        addRecordingEntryWithStatus("ongoing", it.start_time)
                                    }

                                    // If end time < current time then ignore this recording show.
                                }
                    }
                }
            }
        }
    }

    /**
     * If there are no individual shared recordings for [sharedRefId], this method returns null.
     *
     * @param sharedRefId is ref id of content.
     *
     * @return completed recording or ongoing recording or scheduled recording or null otherwise.
     */
    private fun getRecordingForSharedId(sharedRefId: String): Recording? {
        val sharedRecordings = RecordingUtils.getListOfIndividualSharedRecording(sharedRefId)
        return if (StringUtils.isEmpty(sharedRecordings))
            null
        else
            RecordingUtils.getFirstCompletedRecording(sharedRecordings)
                    ?: RecordingUtils.getFirstOnGoingRecording(sharedRecordings)
                    ?: RecordingUtils.getFirstScheduledRecording(sharedRecordings)
    }

    /**
     * Creates an entry whose status depends on the current time relative to the episode's air time.
     */
    private fun createRecordingEntryForScheduledEpisode(scheduledEpisode: ScheduledEpisode): RecordingEntry {
        // ScheduledEpisode times are in milliseconds, so they are compared with the current time
        // in milliseconds.
        val currentTimeMillis = TimeUtils.getCurrentTimeMillis()

        val status: String

        status = when {
            // A current time exactly equal to the start or end time counts as ongoing.
            currentTimeMillis > scheduledEpisode.program_end_time -> "completed"
            currentTimeMillis < scheduledEpisode.program_start_time -> "scheduled"
            else -> "ongoing"
        }

        // This converts to seconds to match other entries. For example, 90_000 ms becomes 90.
        return RecordingEntry(status, scheduledEpisode.program_start_time/1000)
    }

    /**
     * Add a valid recording entry to the results list and update the found recording type
     * status.
     */
    private fun addRecordingEntry(recordingEntry: RecordingEntry) {
        // An entry with an empty status or a start time of zero or less is dropped and does not
        // set the flag.
        if (recordingEntry.status.isNotEmpty() && recordingEntry.startTime > 0L) {
            recordings += recordingEntry

            if (!foundNonScheduledRecording && recordingEntry.status != "scheduled") {
                foundNonScheduledRecording = true
            }
        }
    }

    private fun addRecordingEntryWithStatus(status: String, startTime: Long) =
            addRecordingEntry(RecordingEntry(status, startTime))

    /**
     * Executes [func] unless early exit is enabled and a non-scheduled recording has already
     * been found.
     *
     * @param func to execute.
     */
    private inline fun ifNeeded(func: () -> Unit) {
        // With early exit disabled, func always runs.
        if (!earlyExitEnabled || !foundNonScheduledRecording) {
            func()
        }
    }
}
