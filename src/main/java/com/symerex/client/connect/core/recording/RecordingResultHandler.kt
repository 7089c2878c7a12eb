package com.symerex.client.connect.core.recording

import app.datasource.ContentDataMapper
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import rx.functions.Action1

/**
 * Handles the result of a recording action such as record or cancelRecord.
 * If the returned [Recording] is not a valid individual recording, the missing information is filled in
 * using the [ProgramData]. The local recordings are then updated and the success actions fired.
 *
 *
 * @param programData program data the action was performed on.
 * @param action the recording action that was performed.
 */
internal class RecordingResultHandler(private val programData: ProgramData, private val action: String) : Action1<Recording?> {

    override fun call(recording: Recording?) {
        if (recording == null) {
            return
        }
        var fixedRecording = recording
        // An incomplete server result is completed from the program data and the action, so local
        // state still gets a usable recording.
        if (!RecordingUtils.isValidIndividualRecording(fixedRecording)) {
            // Trying to fill in the missing info in the incomplete recording, if possible.
            fixedRecording = RecordingUtils.fillIndividualRecordingFromProgram(fixedRecording, programData, action)
        }

        // The future-program check reads the program data, not the returned recording.
        val contentData = ContentDataMapper.fromProgram(programData)
        // The last flag is set only for programs that are not in the future
        RecordingManager.modifyLocalIndividualRecordings(fixedRecording, action, !contentData.isFutureProgram)
        // Local recordings are modified first; only then is success emitted and the action
        // notified.
        RecordingManager.recordingActionSuccess.onNext(ContentDataMapper.fromIndividualRecording(fixedRecording, programData))
        RecordingManager.notifyRecordingAction(action, fixedRecording)
    }


}
