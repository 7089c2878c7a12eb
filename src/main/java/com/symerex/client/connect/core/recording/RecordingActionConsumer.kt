/*
 * Handles a recording action response by choosing which recording to use and setting its status
 * from the action and the program's timing. It then updates the local recordings, emits the result
 * as content data and notifies listeners.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import app.datasource.ContentDataMapper
import rx.functions.Action1

class RecordingActionConsumer(private val individualRecording: Recording,
                              private val action: String) : Action1<Recording> {

    /**
     * A null response is ignored: nothing is updated, emitted or notified.
     */
    override fun call(recording: Recording?) {
        if (recording != null) {
            var individualRecording: Recording = recording
            var recordingStatus: String = ""
            // Fall back to the locally known recording when the response is not a usable one
            if (!RecordingUtils.isValidIndividualRecording(individualRecording)) {
                individualRecording = this.individualRecording
            }

            val isUpcomingProgram = RecordingUtils.isUpcomingProgram(individualRecording)

            // Only cancel and create change the status; other actions keep the received one. For
            // example, create on an upcoming program gives scheduled and on a current one gives
            // ongoing, while cancel gives empty or completed. This mutates the chosen object,
            // which may be the constructor's recording.
            when (action) {
                "cancel" -> {
                    recordingStatus = if (isUpcomingProgram) "" else "completed"
                    individualRecording.recording_status = recordingStatus
                }
                "create" -> {
                    recordingStatus = if (isUpcomingProgram) "scheduled" else "ongoing"
                    individualRecording.recording_status = recordingStatus
                }
            }

            // The local update runs before the emission and notification, with true as the last
            // argument for programs that are not upcoming.
            RecordingManager.modifyLocalIndividualRecordings(individualRecording, action, !isUpcomingProgram)
            RecordingManager.recordingActionSuccess.onNext(ContentDataMapper.fromIndividualRecording(individualRecording))
            RecordingManager.notifyRecordingAction(action, individualRecording)
        }
    }
}
