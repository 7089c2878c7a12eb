/*
 * Turns each backoff time from the retry stream into a toast by posting the localized
 * blocking-retry message on the main thread and passing along the wait in seconds.
 */
package com.symerex.client.connect.core.rest.retry

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.R
import app.dictionary.ClientDictionary
import com.symerex.client.connect.core.ui.ToastHelper
import rx.functions.Action1

object ShowRetryToastAction : Action1<Long> {
    override fun call(waitTimeSec: Long) {
        ToastHelper.postToastOnMainThread(AppManager.dependencyProvider.provideContext(),
                ClientDictionary.getInstance().getString(R.string.retry_logic_blocking_user_message), waitTimeSec)
    }
}
