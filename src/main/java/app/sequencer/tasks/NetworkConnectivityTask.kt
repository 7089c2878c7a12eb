/*
 * Initializes the EPG data loader and stamps the time, so isCompleted reports true for five
 * minutes afterwards.
 */
package app.sequencer.tasks

import android.content.Context
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.AppManager

/**
 * Initializes the EPG data loader
 */
class NetworkConnectivityTask(context: Context) : CoreTask(context) {

    companion object {
        const val REFRESH_THRESHOLD_MS = 1000 * 60 * 5 // 5 minutes
        /**
         * This value is shared by all instances and starts at 0, so the first check is false.
         */
        var lastRefreshMs: Long = 0
    }

    override fun execute() {
        val facade = AppManager.getModels()
        facade.epgDataLoader.initEpgDataLoader()
        lastRefreshMs = System.currentTimeMillis()
        taskComplete()
    }

    override fun isCompleted(): Boolean {
        val currentMs = System.currentTimeMillis()
        // For example, a refresh at 1,000,000 ms checked at 1,200,000 ms gives 200,000 < 300,000,
        // so the task counts as done.
        return (currentMs - lastRefreshMs) < REFRESH_THRESHOLD_MS
    }
}
