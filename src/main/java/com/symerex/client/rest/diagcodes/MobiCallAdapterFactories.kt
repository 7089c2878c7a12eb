/*
 * Registers the diagnostic-code call adapter factories on a Retrofit builder and rewrites errors
 * of RxJava 1 Observable, Single and Completable streams. Each mapError overload uses
 * onErrorResumeNext to replace the error with mapException's result, so the stream still fails,
 * now with a code attached.
 */
package com.symerex.client.rest.diagcodes

import java.io.IOException

import rx.Completable
import rx.Observable
import rx.Single

import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Retrofit

fun Retrofit.Builder.addMobiCallAdapterFactories(): Retrofit.Builder {
    // Retrofit asks factories in the order they were added, so MobiCallAdapterFactory is consulted
    // before MobiRxCallAdapterFactory.
    addCallAdapterFactory(MobiCallAdapterFactory())
    addCallAdapterFactory(MobiRxCallAdapterFactory())
    return this
}

fun getDiagnosticCode(call: Call<Any>): Int? = getDiagnosticCode(call.request().tag(Invocation::class.java))

fun <T> mapError(observable: Observable<T>, diagCode: Int?): Observable<out T> =
        observable.onErrorResumeNext{e: Throwable ->
            Observable.error(mapException(e, diagCode))
        }

/**
 * HttpException and IOException are rebuilt as Extended types carrying diagCode, with the
 * IOException kept as the cause; any other Throwable is returned unchanged.
 */
fun mapException(e: Throwable, diagCode: Int?): Throwable {
    var result = e
    if (e is HttpException) {
        result = ExtendedHttpException(e.response()!!, diagCode)
    } else if (e is IOException) {
        result = ExtendedIOException(e.message, e, diagCode)
    }
    return result
}

fun <T> mapError(single: Single<T>, diagCode: Int?): Single<out T> {
    return single.onErrorResumeNext{e: Throwable ->
        Single.error(mapException(e, diagCode))
    }
}

fun mapError(completable: Completable, diagCode: Int?): Completable {
    return completable.onErrorResumeNext{e: Throwable ->
        Completable.error(mapException(e, diagCode))
    }
}
