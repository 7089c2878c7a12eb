/*
 * Vending refresh task that logs before delegating to VendingUpdateTask2's execute. It asks to
 * wait for the refresh, and counts as done unless an anonymous user still needs one.
 */
package app.sequencer.tasks

import android.content.Context
import app.dictionary.ClientDictionary
import app.logging.AppLogger as MobiLog
import com.symerex.client.vending.VendingManager

class VendingUpdateTask(vendingMan: VendingManager, dictionary: ClientDictionary, context: Context) :
    app.sequencer.tasks.VendingUpdateTask2(vendingMan, dictionary, context) {
    override fun execute() {
        MobiLog.log.i("Vending", "Vending has not been updated. Updating now.")
        super.execute()
    }

    public override fun isCompleted(): Boolean {
        // Only anonymous users wait for a pending vending refresh.
        return !vendingMan.state.isAnonymous || !vendingMan.state.needsRefresh()
    }

    /**
     * Always true, so execution waits for the vending refresh.
     */
    public override fun shouldWaitForRefresh(): Boolean {
        return true
    }
}
