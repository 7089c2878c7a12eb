package com.symerex.client.connect.core.recording

import p.b
import p.q.o_2
import retrofit2.HttpException

/**
 * Only HttpException gets series-specific conversion; any other throwable goes to b.error.
 */
internal object SeriesHttpErrorMapper : o_2<Throwable, b> {
    override fun call(result: Throwable) =
        when (result) {
            is HttpException -> RecordingManager.convertHttpExceptionForSeriesOnly(result)
            else -> b.error(result)
        }
}
