/*
 * Turns each recording into the Completable returned by RecordingManager's cancellation of that
 * individual recording, adding no scheduler itself.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import rx.Completable
import rx.functions.Func1

internal object IndividualRecordingCanceller : Func1<Recording, Completable> {
    override fun call(recording: Recording): Completable {
        return RecordingManager.cancelIndividualRecording(recording)
    }
}
