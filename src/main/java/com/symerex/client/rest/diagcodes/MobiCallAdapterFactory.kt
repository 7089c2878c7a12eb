package com.symerex.client.rest.diagcodes

import java.io.IOException
import java.lang.reflect.Type
import okhttp3.Request
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * For API methods that return a plain [Call]: the call made by Retrofit's own adapter is wrapped so
 * that an IOException of execute() or enqueue() becomes an [ExtendedIOException] carrying the
 * diagnostic code of the method. Other return types are left to the next factory.
 */
class MobiCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Call::class.java) {
            return null
        }
        @Suppress("UNCHECKED_CAST")
        val next = retrofit.nextCallAdapter(this, returnType, annotations) as CallAdapter<Any, Call<Any>>
        return object : CallAdapter<Any, Call<Any>> {
            override fun responseType(): Type = next.responseType()

            override fun adapt(call: Call<Any>): Call<Any> = DiagCodeCall(next.adapt(call))
        }
    }

    private class DiagCodeCall(private val delegate: Call<Any>) : Call<Any> {

        private fun diagCode(): Int? = getDiagnosticCode(delegate)

        override fun execute(): Response<Any> = try {
            delegate.execute()
        } catch (e: IOException) {
            throw mapException(e, diagCode())
        }

        override fun enqueue(callback: Callback<Any>) {
            delegate.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) = callback.onResponse(this@DiagCodeCall, response)

                override fun onFailure(call: Call<Any>, t: Throwable) = callback.onFailure(this@DiagCodeCall, mapException(t, diagCode()))
            })
        }

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        override fun clone(): Call<Any> = DiagCodeCall(delegate.clone())

        override fun request(): Request = delegate.request()
    }
}
