/*
 * Refreshes vending subscriptions for a signed-in, authenticated vending state, and lets the
 * sequence continue even when the refresh fails.
 */
package app.sequencer.tasks

import android.content.Context
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.vending.VendingManager

/**
 * Refresh vending subscriptions when signed in
 */
class VendingSubscriptionRefresh(
        private val vendingManager: VendingManager,
        private val loginController: LoginController,
        context: Context)
    : CoreTask(context) {

    override fun isCompleted(): Boolean {
        // Complete when there is nothing to refresh: vending is uninitialized, vending is
        // anonymous, or the user is not logged in. Any one of these is enough.
        return !vendingManager.state.isInitialized || vendingManager.state.isAnonymous ||
                loginController.loginStatus != LoginStatus.LoggedIn
    }

    override fun execute() {
        vendingManager.refreshSubscriptions().subscribe({
            taskComplete()
        }, {
            AppLogger.getLog().e("Startup Sequence", "Failed to refresh subscriptions. Fail Opened.")
            // A failed refresh is not fatal; the sequence continues
            taskComplete()
        })
    }
}
