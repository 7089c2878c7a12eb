package com.symerex.client.connect.core.recording

import rx.functions.Action0

/**
 * Empty [Action0] implementation
 */
object NoOpAction : Action0 {
    /**
     * Completion callback for subscriptions whose success needs no handling.
     */
    override fun call() {
        //nothing to do here
    }
}
