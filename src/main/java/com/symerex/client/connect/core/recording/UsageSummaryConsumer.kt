/*
 * Stores each received usage summary and marks the summary as loaded after the first one.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.RecordingUsageSummary
import rx.functions.Action1

class UsageSummaryConsumer(private val refresh: Boolean) : Action1<RecordingUsageSummary> {

    override fun call(usageSummary: RecordingUsageSummary) {
        // The last argument is true only for the first summary, since the flag is set after this
        // call.
        RecordingManager.setRecordingUsageSummary(usageSummary, refresh, (!RecordingManager.isUsageSummaryLoaded))

        if (!RecordingManager.isUsageSummaryLoaded) {
            RecordingManager.isUsageSummaryLoaded = true
        }
    }
}
