/*
 * Moves vending into the anonymous state, then runs the shared offer and subscription refresh from
 * VendingUpdateTask2.
 */
package app.sequencer.tasks

import android.content.Context
import app.dictionary.ClientDictionary
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.vending.VendingManager

class AnonymousVendingTask(
            vendingManager: VendingManager,
            dictionary: ClientDictionary,
            context: Context)
    : VendingUpdateTask2(vendingManager, dictionary, context) {

    override fun shouldWaitForRefresh(): Boolean {
        // Waits for the refresh only while background vending is switched off.
        return !FeatureFlags.enableBackgroundVending
    }

    override fun isCompleted(): Boolean {
        // Already complete when vending is uninitialized or is already anonymous.
        return !vendingMan.state.isInitialized || vendingMan.state.isAnonymous
    }

    override fun execute() {
        vendingMan.switchToAnonymous()

        super.execute()
    }
}
