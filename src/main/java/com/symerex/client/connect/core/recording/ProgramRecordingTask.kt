/*
 * Builds a RecordingInput for one program and returns the API call that applies the given action
 * to it. As a Callable, nothing is read or built until call() runs. Optional fields are set only
 * when they pass StringUtils.isValid, while the device list is always set.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingInput
import app.util.StringUtils
import rx.Single
import java.util.concurrent.Callable

class ProgramRecordingTask(private val program: ProgramData,
                           private val recordingId: String?,
                           private val postRollDuration: String?,
                           private val action: String) : Callable<Single<Recording>> {
    override fun call(): Single<Recording> {
        val parameters = RecordingInput()
        // Each optional field that fails the check stays unset on the input instead of being
        // filled with the rejected value.
        if (StringUtils.isValid(RecordingManager.getClientDeviceID())) {
            parameters.client_device_id = RecordingManager.getClientDeviceID()
        }
        if (StringUtils.isValid(program.id)) {
            parameters.program_id = program.id
        }
        if (StringUtils.isValid(recordingId)) {
            parameters.recording_id = recordingId
        }
        if (StringUtils.isValid(postRollDuration)) {
            parameters.post_roll_duration = postRollDuration
        }
        val deviceList = RecordingManager.recordingDevices
        // Sized to the source list; each device is sent as its toString() form, so no devices
        // gives an empty list, not a missing one.
        val devices = ArrayList<String>(deviceList.size)
        for (device in deviceList) {
            devices.add(device.toString())
        }
        parameters.recording_devices = devices
        return RecordingManager.api.manageSingleRecording(action, parameters)
    }
}
