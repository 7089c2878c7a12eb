package app.sequencer.tasks

import android.content.Context
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.AppManager

/**
 * Task that only runs once, per app session.
 * Purges any stale client data from cache.
 */
class RunOnceAtStartup(context: Context) : CoreTask(context) {
    override fun execute() {
        AppManager.getDependencyProvider()
            .provideClientCache()
            .removeOldEntries()

        // Set before taskComplete so isCompleted already reports true from then on.
        ranOnce = true
        taskComplete()
    }

    override fun isCompleted(): Boolean {
        return ranOnce
    }

    companion object {
        /**
         * Kept in the companion, so it outlives task instances and stays true for the rest of the
         * process.
         */
        var ranOnce = false
    }
}
