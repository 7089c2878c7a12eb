/*
 * Reports a program to analytics and the app log as an Rx completion callback, then logs the
 * recording action under the program's name.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.ProgramData
import analytics.tracking.AnalyticsTracker
import app.logging.AppLogger as MobiLog
import rx.functions.Action0

class ContentInfoFillAction(
        private val contentId: String,
        private val program: ProgramData,
        private val source: String,
        private val action: String): Action0 {

    override fun call() {
        // Both trackers get the same id, flag, empty string and shared_ref_id; only the log update
        // also takes source.
        AnalyticsTracker.fillContentInfo(contentId, false, "", program.shared_ref_id)
        MobiLog.getLog().contentInfo.update(contentId, false, "", program.shared_ref_id, source)
        RecordingManager.logRecordingInfo(action, program.name)
    }
}
