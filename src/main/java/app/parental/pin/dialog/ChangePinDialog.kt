/*
 * Parental-control step for changing the PIN. It sets the change layout before calling init() so
 * that the base view lookups succeed, and it logs the screen view.
 */
package app.parental.pin.dialog

import android.app.Activity
import android.os.Bundle

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent
import com.windstream.tv.platform.R

import app.cache.dialogs.DialogManager
import app.logging.AppLogger

class ChangePinDialog(val activity: Activity) : BasePinDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_change_dialog)
        AppLogger.getLog().handleEvent(ViewedScreenEvent("Parental Controls/Change PIN"))
        init()

        val clientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
        parentalCheckTitleTextView.contentDescription = clientDictionary.getString(R.string.change_pin_title) + " " + clientDictionary.getString(R.string.accessibility_heading)
    }

    override fun handleAccountPin(pin: String) {
        // The returned subscription is kept so that the base back handling can unsubscribe it.
        pinSubscription = parentalControlsUseCase.performsChangePin(pin)
    }

    /**
     * The use case calls this when the create-PIN step is needed.
     */
    override fun showCreatePinPage() {
        DialogManager.getInstance().showCreatePinDialog(activity)
    }
}
