/*
 * Switches vending to the active profile's authenticated state and then runs the base refresh. A
 * refresh error handled by the base class also drops vending back to anonymous.
 */
package app.sequencer.tasks

import android.content.Context
import app.dictionary.ClientDictionary
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.vending.VendingManager

/**
 * If the vending refresh fails, this task switches to an anonymous vending state.
 */
class AuthenticatedVendingTask(
            val waitForRefresh: Boolean,
            private val authentication: AuthController,
            private val profileManager: ProfileManager,
            vendingMan: VendingManager,
            dictionary: ClientDictionary,
            context: Context)
    : VendingUpdateTask2(vendingMan, dictionary, context) {

    override fun shouldWaitForRefresh(): Boolean {
        return !waitForRefresh
    }

    override fun isCompleted(): Boolean {
        // Counts as complete whenever vending is not anonymous.
        return !(vendingMan.state.isAnonymous)
    }

    override fun handleException(e: Throwable, context: Context) {
        super.handleException(e, context)
        // Runs after the base class has logged the error and requested its alert, and the task
        // failure is reported from that alert's callbacks. This is reached only when
        // shouldWaitForRefresh() is true, because otherwise the base execute ignores refresh
        // errors.
        vendingMan.switchToAnonymous()
    }

    override fun execute() {
        vendingMan.switchToAuthenticated(profileManager.activeProfileId, authentication)
        super.execute()
    }
}
