package app.recording.loader

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils

/**
 * Which actions a recorded episode offers in a recorded series list: play once something is
 * recorded, stop and extend while it is still recording.
 */
class RecordingButtonState(contentData: ContentData, private val recordingManager: RecordingManager) {

    private val recording = contentData.recordingData

    fun isPlayable(): Boolean =
        recording != null && (RecordingManager.PLAYABLE_RECORDING_STATUS.contains(recording.recording_status) ||
            RecordingUtils.isCompletedRecording(recording))

    fun isStoppableOngoingRecording(): Boolean = recording != null && RecordingUtils.isOngoingRecording(recording)

    fun isExtendable(): Boolean = recording != null &&
        (RecordingUtils.isOngoingRecording(recording) || RecordingUtils.isScheduledRecording(recording))
}
