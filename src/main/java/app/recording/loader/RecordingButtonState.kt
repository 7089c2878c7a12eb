package app.recording.loader

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.connect.core.recording.RecordingUtils

/**
 * Which actions a recording offers: play and delete once something is recorded, stop and extend
 * while it is recording, cancel while it is only scheduled.
 */
class RecordingButtonState(contentData: ContentData, private val recordingManager: RecordingManager) {

    private val recording = contentData.recordingData

    private val isOngoing: Boolean = recording != null && RecordingUtils.isOngoingRecording(recording)

    private val isScheduled: Boolean = recording != null && !isOngoing && RecordingUtils.isScheduledRecording(recording)

    val isPlayable: Boolean = recording != null &&
        (RecordingManager.PLAYABLE_RECORDING_STATUS.contains(recording.recording_status) || RecordingUtils.isCompletedRecording(recording))

    val isStoppableOngoingRecording: Boolean = isOngoing

    val isExtendable: Boolean = isOngoing || isScheduled

    val isCancelable: Boolean = isScheduled

    val isDeletable: Boolean = isPlayable
}
