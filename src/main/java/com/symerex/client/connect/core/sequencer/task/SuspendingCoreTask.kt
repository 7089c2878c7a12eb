/*
 * Runs a suspending startup task on the Default dispatcher and turns its end into CoreTask
 * callbacks. Finishing normally calls taskComplete, and any failure other than cancellation calls
 * taskError.
 */
package com.symerex.client.connect.core.sequencer.task

import android.content.Context
import app.startup.sequence.CoreTask
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class SuspendingCoreTask(context: Context) : CoreTask(context) {

    private var job: Job? = null

    final override fun execute() {
        job = MainScope().launch(Dispatchers.Default) {
            executeSuspendingTask()
        }.apply {
            // A null cause means success. A CancellationException cause, as cancel() produces, is
            // dropped, so neither callback fires.
            invokeOnCompletion { error ->
                error?.let {
                    if (it !is CancellationException) {
                        taskError(error)
                    }
                } ?: taskComplete()
            }
        }
    }

    final override fun cancel() {
        cancelSuspendingTask()
        job?.cancel()
    }

    abstract suspend fun executeSuspendingTask()

    open fun cancelSuspendingTask() {}
}
