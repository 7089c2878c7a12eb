/*
 * Checks during startup whether the account is suspended. When it is suspended, a
 * suspended-account alert is shown and the task fails only after the user dismisses it; otherwise
 * the task completes immediately.
 */
package com.symerex.client.connect.core.login.tasks

import android.content.Context
import app.logging.AppLogger
import com.symerex.client.connect.core.login.MobiAuthErrorAlertGenerator
import com.symerex.client.connect.core.login.ProfileManager
import app.startup.sequence.CoreTask
import app.alert.ErrorAlert
import com.symerex.client.connect.core.ui.alert.ErrorType
import app.content.catalog.AppUtils

class SuspendAccountCheckTask(
    context: Context,
    private val profileManager: ProfileManager
) : CoreTask(context) {
    override fun execute() {
        if (profileManager.isAccountSuspended) {
            AppLogger.getLog().e(TAG, "Account is suspended")
            AppUtils.showSuspendedAccountAlert(
                MobiAuthErrorAlertGenerator(errorType = MobiAuthErrorAlertGenerator.ErrorType.SUSPENDED),
                object: ErrorAlert.DismissListener {
                override fun onUserDismissedError(errorType: ErrorType) {
                    // The error is raised from the dismiss callback, so the task stays pending
                    // while the alert is on screen.
                    taskError(AccountSuspendedException("Account is suspended"))
                }
            })
        } else {
            taskComplete()
        }
    }

    override fun isCompleted(): Boolean {
        // This always returns false, so the task never reports itself as already completed.
        return false
    }

    companion object {
        const val TAG = "SuspendAccountCheckTask"
    }
}
