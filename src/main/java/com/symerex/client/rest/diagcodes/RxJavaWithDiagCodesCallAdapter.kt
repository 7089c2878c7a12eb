package com.symerex.client.rest.diagcodes

import java.lang.reflect.Type

import rx.Completable
import rx.Observable
import rx.Single

import retrofit2.Call
import retrofit2.CallAdapter

/*
HttpException and IOException errors of the Observable, Single or Completable
made by the real adapter are wrapped in ExtendedHttpException or
ExtendedIOException carrying the call's diagnostic code
*/


class RxJavaWithDiagCodesCallAdapter(private val realCallAdapter: CallAdapter<*, *>)
    : CallAdapter<Any, Any> by realCallAdapter as CallAdapter<Any, Any>
{

    /**
     * responseType and the actual call handling are delegated to realCallAdapter. This method only
     * adds error mapping.
     */
    override fun adapt(call: Call<Any>): Any {
        val diagCode = getDiagnosticCode(call)

        var adapted = (realCallAdapter as CallAdapter<Any, Any>).adapt(call)

        // Any other adapted type is returned unchanged, without a diagnostic code.
        when(adapted) {
            is Observable<*> -> adapted = mapError(adapted, diagCode)
            is Single<*> -> adapted = mapError(adapted, diagCode)
            is Completable -> adapted = mapError(adapted, diagCode)
        }

        return adapted
    }
}
