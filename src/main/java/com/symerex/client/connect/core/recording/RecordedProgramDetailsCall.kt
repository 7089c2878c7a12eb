/*
 * Holds one program id so the recorded program details request is made only when call() is
 * invoked, not at construction.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.ProgramResponse
import java.util.concurrent.Callable
import rx.Single

internal class RecordedProgramDetailsCall(private val programId: String) : Callable<Single<ProgramResponse>> {

    override fun call(): Single<ProgramResponse> {
        return RecordingManager.api.getRecordedProgramDetails(programId)
    }
}
