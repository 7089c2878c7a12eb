package app.recording.loader

import app.media.PlayableContent
import app.util.TimeUtils
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording

/**
 * Determines an Episode's status with regard to Recording actions using the given [episodeContent].
 *
 * @constructor
 * @param episodeContent The Episode for which recording status is determined
 */
class EpisodeRecordingStatus(
    episodeContent: ContentData,
    recordingManager: RecordingManager
) {

    /**
     * The content is held as given. recording is resolved once here, from the content or else by
     * program id, so later recording changes are not reflected. Time-based checks are evaluated on
     * each read.
     */
    val content: ContentData = episodeContent

    /**
     * Construction fails with IllegalArgumentException when the content has no program data.
     */
    val program: ProgramData = content.programData ?: throw(IllegalArgumentException("Episode does not have Program Data."))

    /**
     * The [Recording] this episode is associated with, if any
     */
    val recording: Recording? =
        if (content.recordingData != null) {
            // First, default to associated Recording data
            content.recordingData
        } else {
            // Otherwise look up a Recording for the program id
            recordingManager.getRecordingForProgramId(program.id)
        }

    /**
     * @return `true` if there is a [recording] and it is currently recording and its end time
     * is more than 5 mins from now
     */
    private val isLongOngoingRecording: Boolean
        get() = recording != null && RecordingUtils.isOngoingRecording(recording) &&
                recording!!.end_time > TimeUtils.getCurrentTimeSeconds() + RecordingUtils.RECORDING_EXPIRES_END_TIME

    /**
     * @return `true` if this episode can be cancelled; for a [Recording], whether it is
     * scheduled; for programs, whether it is in the future
     */
    val isCancelable: Boolean
        get() =
            if (recording != null) "scheduled".equals(recording!!.recording_status, true)
            else program.start_time > TimeUtils.getCurrentTimeSeconds()

    /**
     * @return `true` if this episode can be deleted, if there is a [recording] and it is
     * recorded or ongoing
     */
    val isDeletable: Boolean
        get() = recording != null && RecordingUtils.isRecordedOrOngoing(recording!!)

    /**
     * @return `true` if this episode can be extended, if there is a [recording] and it is
     * ongoing with more than 5 mins left or scheduled, or if there is no [recording] and the
     * program is in the future
     */
    val isExtendable: Boolean
        get() =
            if (recording != null) isLongOngoingRecording ||
                    "scheduled".equals(recording!!.recording_status, true)
            else program.start_time > TimeUtils.getCurrentTimeSeconds()

    /**
     * @return `true` if there is playable content available for the episode
     */
    val isPlayable: Boolean
        get() = PlayableContent.hasPlayableContent(content)

    /**
     * This is the same check as isLongOngoingRecording. With now at 1000 s, an end_time of 1300
     * gives false and 1301 gives true, so a recording in its last 5 minutes is not stoppable.
     */
    val isStoppableOngoingRecording: Boolean
        get() = isLongOngoingRecording
}
