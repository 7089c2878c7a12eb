package com.symerex.client.connect.core.models

import app.logging.AppLogger
import com.symerex.client.connect.core.datasources.ContentData
import rx.functions.Func1

/**
 * Function to swallow and log any failure fetching shared ref assets for the current program.
 *
 * We treat this like an empty list result instead of just failing.
 */
object ProgramFailureToEmpty : Func1<Throwable, List<ContentData>> {
    /**
     * Logs only throwable.toString(), not the stack trace, and returns an empty list so the stream
     * carries on.
     */
    override fun call(throwable: Throwable): List<ContentData> {
        AppLogger.log.e("StartOverPlaybackOptionModel", "fetchSharedRefAssetsForCurrentProgram failed {}",
                throwable.toString())
        return emptyList()
    }
}
