package com.symerex.client.connect.core.recording

import rx.Completable
import rx.functions.Func1
import retrofit2.HttpException

/**
 * Only HttpException gets series-specific conversion; any other throwable goes to Completable.error.
 */
internal object SeriesHttpErrorMapper : Func1<Throwable, Completable> {
    override fun call(result: Throwable) =
        when (result) {
            is HttpException -> RecordingManager.convertHttpExceptionForSeriesOnly(result)
            else -> Completable.error(result)
        }
}
