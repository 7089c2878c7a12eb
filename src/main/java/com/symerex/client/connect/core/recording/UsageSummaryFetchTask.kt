/*
 * Callable wrapper that requests the usage summary for the given id from the API only when call()
 * runs.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.RecordingUsageSummary
import rx.Single
import java.util.concurrent.Callable

class UsageSummaryFetchTask(private val id: String) : Callable<Single<RecordingUsageSummary>> {

    override fun call(): Single<RecordingUsageSummary> {
        return RecordingManager.api.getRecordingUsageSummary(id)
    }
}
