package com.symerex.client.util

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.Single
import rx.subscriptions.Subscriptions

/**
 * Runs a suspending block on the IO dispatcher each time the returned Single is subscribed, and
 * emits its result or its error. Unsubscribing cancels the block.
 */
fun <T> adaptSuspendFuncToSingle(block: suspend () -> T): Single<T> =
  Single.create { subscriber ->
    val job = GlobalScope.launch(Dispatchers.IO) {
      try {
        val result = block()
        if (!subscriber.isUnsubscribed) {
          subscriber.onSuccess(result)
        }
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        if (!subscriber.isUnsubscribed) {
          subscriber.onError(e)
        }
      }
    }
    subscriber.add(Subscriptions.create { job.cancel() })
  }
