package app.sequencer.tasks

import android.content.Context
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.featureflags.FeatureFlags

/**
 * Installs the force-login monitor; not needed when anonymous mode is allowed.
 */
class PermissionCheckTask(context: Context) : CoreTask(context)  {

    override fun execute() {
        ForceLoginMonitor.install()
        taskComplete()
    }

    /**
     * Anonymous mode needs no monitor, so the task counts as done then, or once the monitor is
     * installed.
     */
    override fun isCompleted(): Boolean {
        return FeatureFlags.allowAnonymousMode || ForceLoginMonitor.isInstalled
    }
}
