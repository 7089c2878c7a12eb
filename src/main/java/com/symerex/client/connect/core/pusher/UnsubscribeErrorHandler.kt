/*
 * Logs an error raised by the delayed-unsubscribe timer under AwsIotManager's tag, with the topic
 * id and the error message.
 */
package com.symerex.client.connect.core.pusher

import app.logging.AppLogger
import rx.functions.Action1

class UnsubscribeErrorHandler internal constructor(private val topic: String)
    : Action1<Throwable> {

    override fun call(throwable: Throwable) {
        AppLogger.getLog()
                .e(AwsIotManager.TAG, "Error! Failed to unsubscribe for topic $topic,"
                        + " " + throwable.message)
    }

}
