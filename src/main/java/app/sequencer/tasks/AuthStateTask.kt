/*
 * Makes sure the logger's event context is set up, then records an app launch event for the active
 * profile's account ID and reports the task complete. isCompleted always returns false.
 */
package app.sequencer.tasks

import android.content.Context
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.applifecycle.AppLaunchEvent

class AuthStateTask(context: Context, val authController: AuthController, val mobiLog: AppLogger) : CoreTask(context) {

    /**
     * Log the 'App Launch' event to Mobi Log
     */
    private fun logAppLaunch() {
        val accountID = AppManager.getDependencyProvider().provideProfileManager().activeProfileAccountId
        AppLogger.getLog().eventContext.updateMobiAccountID(accountID)
        mobiLog.handleEvent(AppLaunchEvent())
        mobiLog.appLaunchInfo.AppLaunchDurationSecs = ""
    }

    override fun execute() {
        // The logger is initialized only when it has no event context yet. This has to happen
        // before logAppLaunch, which updates that event context.
        if (!mobiLog.isEventContextInitialized) {
            mobiLog.init(context, authController)
        }
        logAppLaunch()
        taskComplete()
    }

    override fun isCompleted(): Boolean {
        return false
    }
}
