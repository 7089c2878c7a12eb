/*
 * Builds a RecordingInput from an existing recording and returns the API call that applies the
 * action to it. As a Callable, the recording, device id and device list are read only when call()
 * runs.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingInput
import app.util.StringUtils
import rx.Single
import java.util.concurrent.Callable

class SingleRecordingTask(private val recording: Recording,
                          private val postRollDuration: String?,
                          private val action: String) : Callable<Single<Recording>> {
    override fun call(): Single<Recording> {
        val parameters = RecordingInput()
        if (StringUtils.isValid(RecordingManager.getClientDeviceID())) {
            parameters.client_device_id = RecordingManager.getClientDeviceID()
        }
        // program_id and recording_id both come from the recording itself, and each is sent only
        // if it passes StringUtils.isValid.
        if (StringUtils.isValid(recording.program_id)) {
            parameters.program_id = recording.program_id
        }
        if (StringUtils.isValid(recording.id)) {
            parameters.recording_id = recording.id
        }
        if (StringUtils.isValid(postRollDuration)) {
            parameters.post_roll_duration = postRollDuration
        }
        // Devices are sent as strings, and the field is set even when the list is empty.
        val deviceList = RecordingManager.recordingDevices
        val devices = ArrayList<String>(deviceList.size)
        for (device in deviceList) {
            devices.add(device.toString())
        }
        parameters.recording_devices = devices
        return RecordingManager.api.manageSingleRecording(action, parameters)
    }
}
