package app.parental.pin.dialog

import android.app.Activity
import android.os.Bundle

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent
import com.windstream.tv.platform.R

import app.cache.dialogs.DialogManager
import app.logging.AppLogger

/**
 * First step of PIN creation. The PIN is not saved here; it is handed to ConfirmPinDialog to be
 * typed again.
 */
class CreatePinDialog(private val activity: Activity) : BasePinDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_create_dialog)
        AppLogger.getLog().handleEvent(ViewedScreenEvent("Parental Controls/Create PIN"))
        init()

        val clientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
        parentalCheckTitleTextView.text = clientDictionary.getString(R.string.create_pin_title)
        parentalCheckTitleTextView.contentDescription = clientDictionary.getString(R.string.create_pin_title) + " " + clientDictionary.getString(R.string.accessibility_heading)
    }

    override fun handleAccountPin(pin: String) {
        // Replaces this dialog with the confirmation step.
        DialogManager.getInstance().showConfirmPinDialog(activity, pin)
    }
}
