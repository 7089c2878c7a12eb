package app.sequencer.tasks

import android.content.Context
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.AppManager

/**
 * Refreshes the advertising info held by the app info.
 */
class ActivityPermissionTask(context: Context) : CoreTask(context) {
    override fun execute() {
        AppManager.getAppInfo().setAdvertisingInfo();
        taskComplete()
    }

    /**
     * Always false, so the task never counts as done in advance and its refresh runs each time it
     * is executed.
     */
    override fun isCompleted(): Boolean {
        return false
    }
}
