/*
 * Ties retry toasts to a lifecycle. While started, it subscribes to the interceptor's wait-time
 * stream, showing a toast for each backoff and logging stream errors. On stop, it drops the
 * subscription.
 */
package com.symerex.client.connect.core.rest.retry

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import rx.Subscription

class RetryOptionUIHandler : LifecycleObserver {

    companion object {
        const val TAG = "RetryOptionUIHandler"
    }

    private var retrySubscriptions: Subscription? = null

    private fun subscribeRetryOption() {
        // Clearing any earlier subscription first means this handler holds at most one
        // subscription at a time.
        unSubscribeRetryOption()
        retrySubscriptions = RetryOptionInterceptor.waitTimeObservable.subscribe(ShowRetryToastAction, LogRetryErrorAction)
    }

    private fun unSubscribeRetryOption() {
        retrySubscriptions?.apply {
            if (!isUnsubscribed) unsubscribe()
        }
        retrySubscriptions = null
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onMoveToBackground() {
        // The stream is a PublishSubject, so backoffs emitted while stopped are not replayed
        // later.
        unSubscribeRetryOption()
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onMoveToForeground() {
        subscribeRetryOption()
    }
}
