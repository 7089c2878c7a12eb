/*
 * Maps a failure to a Completable. RecordingManager's series-only handler converts an
 * HttpException, and any other throwable is re-emitted unchanged as Completable.error.
 */
package com.symerex.client.connect.core.recording

import rx.Completable
import rx.functions.Func1
import retrofit2.HttpException

internal object SeriesHttpErrorHandler : Func1<Throwable, Completable> {

    override fun call(error: Throwable): Completable =
        when (error) {
            is HttpException -> RecordingManager.convertHttpExceptionForSeriesOnly(error)
            else -> Completable.error(error)
        }
}
