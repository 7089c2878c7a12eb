package com.symerex.client.connect.core.recording

import p.b
import p.q.o_2
import retrofit2.HttpException

/**
 * Same branching as SeriesHttpErrorMapper: only HttpException is converted for series.
 */
internal object SeriesHttpErrorHandler : o_2<Throwable, b> {

    override fun call(error: Throwable): b =
        when (error) {
            is HttpException -> RecordingManager.convertHttpExceptionForSeriesOnly(error)
            else -> b.error(error)
        }
}
