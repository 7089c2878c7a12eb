package com.symerex.client.util

import java.util.concurrent.ExecutionException
import rx.Completable
import rx.Single

/**
 * Waits for the Single on the calling thread. Its error comes as the cause of an
 * ExecutionException; an interrupt of the waiting thread as an InterruptedException.
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun <T> Single<T>.runBlocking(): T = toObservable().toBlocking().toFuture().get()

/**
 * Waits for the Completable on the calling thread, as [Single.runBlocking] does.
 */
@Throws(InterruptedException::class, ExecutionException::class)
fun Completable.runBlocking() {
    toSingleDefault(Unit).toObservable().toBlocking().toFuture().get()
}

/**
 * Runs the block with the thread's interrupt put aside, so that blocking calls inside it finish;
 * an interrupt that came before or during the block is set again once it is done, for the caller
 * to act on.
 */
inline fun <T> runUninterruptibly(block: () -> T): T {
    val interruptedBefore = Thread.interrupted()
    try {
        return block()
    } finally {
        if (interruptedBefore || Thread.interrupted()) {
            Thread.currentThread().interrupt()
        }
    }
}
