/*
 * Debug-only action that, on each emitted value, replaces the recording usage summary with either
 * a zero summary or a fixed one. The value itself is ignored.
 */
package com.symerex.client.connect.core.recording

import rx.functions.Action1

internal object DebugQuotaToggler : Action1<Long> {
    override fun call(aLong: Long?) {
        if (RecordingManager.debugQuota) {
            RecordingManager.logd("DEBUG/DEV - Set Quota to 0")
            RecordingManager.setRecordingUsageSummary(RecordingManager.createZeroUsageSummary(), true, false)
        } else {
            RecordingManager.logd("DEBUG/DEV - Set Quota to Fixed")
            RecordingManager.setRecordingUsageSummary(RecordingManager.createFixedusageSummary(), true, false)
        }
        // The flag flips only after the summary is set, so successive calls alternate between the
        // zero and fixed summaries.
        RecordingManager.debugQuota = !RecordingManager.debugQuota // toggle subsequent calls to the opposite
    }
}
