/*
 * Refreshes the DMA location and, once that attempt ends either way, starts DMA polling and
 * completes the task.
 */
package app.sequencer.tasks

import android.content.Context
import app.location.IpLocationManager
import app.startup.sequence.CoreTask
import rx.functions.Action0

/**
 * Update the DMA location, then start DMA polling.
 */
class DmaTask(
        context: Context,
        private val locationManager: IpLocationManager) : CoreTask(context) {

    override fun isCompleted(): Boolean {
        return !locationManager.isDynamicLocationDetectionEnabled
    }

    override fun execute() {
        // doOnTerminate starts polling on success and on error alike, before either subscriber
        // callback completes the task.
        locationManager.updateDmaLocation()
                .doOnTerminate(Action0 { locationManager.startDmaPolling() })
                .subscribe({
                    taskComplete()
                }, {
                    taskComplete()
                })
    }
}
