/*
 * Reports a recording to analytics and the app log by its own id and shared_ref_id, then logs the
 * action under the recording's name.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import analytics.tracking.AnalyticsTracker
import app.logging.AppLogger as MobiLog
import rx.functions.Action0

class RecordingInfoLogAction(
        private val recording: Recording,
        private val source: String,
        private val action: String) : Action0 {

    override fun call() {
        AnalyticsTracker.fillContentInfo(recording.id, false, "", recording.shared_ref_id)
        // Only this call also takes source.
        MobiLog.getLog().contentInfo.update(recording.id, false, "", recording.shared_ref_id, source)
        RecordingManager.logRecordingInfo(action, recording.name)
    }
}
