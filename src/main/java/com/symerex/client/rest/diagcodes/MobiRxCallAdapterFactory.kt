package com.symerex.client.rest.diagcodes

import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory

/**
 * For API methods that return an rx Observable, Single or Completable: the adapter of RxJava's
 * Retrofit adapter, wrapped in [RxJavaWithDiagCodesCallAdapter] so that its errors carry the
 * diagnostic code of the method.
 */
class MobiRxCallAdapterFactory : CallAdapter.Factory() {

    private val rxFactory = RxJavaCallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        val realCallAdapter = rxFactory.get(returnType, annotations, retrofit) ?: return null
        return RxJavaWithDiagCodesCallAdapter(realCallAdapter)
    }
}
