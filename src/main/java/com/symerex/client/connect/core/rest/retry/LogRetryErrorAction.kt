/*
 * Error handler for the retry wait-time subscription: it logs the received throwable under a fixed
 * tag.
 */
package com.symerex.client.connect.core.rest.retry

import app.logging.AppLogger
import rx.functions.Action1

object LogRetryErrorAction : Action1<Throwable> {
    override fun call(e: Throwable) {
        AppLogger.log.e("RetryOptionUIHandler", "Error in retrying APi $e")
    }
}
