/*
 * Error callback for the recordings refresh subscription that logs each failure under the
 * ManageRecordings tag.
 */
package com.symerex.client.connect.core.recording

import app.logging.AppLogger
import rx.functions.Action1

object RefreshErrorLogger : Action1<Throwable> {
    override fun call(t: Throwable) {
        AppLogger.getLog().e("ManageRecordings", "Recordings Refresh Policy failed: $t")
    }
}
