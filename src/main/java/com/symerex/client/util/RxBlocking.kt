package com.symerex.client.util

import java.util.concurrent.ExecutionException
import rx.Completable
import rx.Single

/**
 * Blocks the calling thread until the Single emits, and returns its value. Its error comes out as
 * ExecutionException, like a Future's.
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun <T> Single<T>.runBlocking(): T = toObservable().toBlocking().toFuture().get()

/**
 * Blocks the calling thread until the Completable completes. Its error comes out as
 * ExecutionException, like a Future's.
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun Completable.runBlocking() {
    andThen(Single.just(Unit)).runBlocking()
}
