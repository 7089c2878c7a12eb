/*
 * Final step of the create-PIN flow, built with the PIN entered on the previous screen. A matching
 * entry is sent as a PIN update. A mismatch shows an alert, and closing that alert reopens the
 * create-PIN dialog. Back and close also return to that dialog instead of cancelling.
 */
package app.parental.pin.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.event.screen.ViewedScreenEvent
import com.windstream.tv.platform.R

import app.alert.Alert2
import app.alert.AlertDialogFragment
import app.cache.dialogs.DialogManager
import app.content.catalog.AppUtils
import app.logging.AppLogger
import app.navigation.deeplink.DeepLinks
import app.navigation.deeplink.Navigator2

class ConfirmPinDialog(private val activity: Activity, private val createdPin: String) : BasePinDialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pin_confirm_dialog)
        AppLogger.getLog().handleEvent(ViewedScreenEvent("Parental Controls/Confirm PIN"))
        init()

        val clientDictionary = AppManager.getDependencyProvider().provideClientDictionary()
        parentalCheckTitleTextView.contentDescription = clientDictionary.getString(R.string.confirm_pin_title) + " " + clientDictionary.getString(R.string.accessibility_heading)
    }

    /**
     * On confirm, any showing dialog is dismissed through the shared DialogManager before
     * navigating to the parental controls deep link.
     */
    override fun showPinUpdatedAlert() {
        val buttonListener = Alert2.DialogButtonListener {
            DialogManager.getInstance().dismissDialogIfShowing()
            Navigator2.goTo(activity, DeepLinks.getParentalControl())
        }

        // Touching outside does not cancel the alert, so the user has to confirm it.
        AlertDialogFragment.AlertDialogBuilder().title(R.string.pin_updated_title)
                .message(R.string.pin_updated_alert_message)
                .cancelOnTouchOutside(false)
                .zoomableButton(true)
                .buttonListener(buttonListener)
                .show(activity)

    }

    /**
     * The create page is reopened from the dismiss listener, so it appears however the alert
     * closes.
     */
    private fun showPinMisMatchAlert() {

        val onDismissListener = DialogInterface.OnDismissListener {
            showCreatePinPage()
        }

        AlertDialogFragment.AlertDialogBuilder().title(R.string.pin_mismatch_title)
                .message(R.string.pin_mismatch_alert_message)
                .cancelOnTouchOutside(false)
                .zoomableButton(true)
                .onDismissListener(onDismissListener)
                .show(activity)
    }

    override fun handleAccountPin(pin: String) {
        // Hides the keyboard again because this override also runs when called directly, not only
        // from the base listener.
        AppUtils.hideNativeKeyBoard(pinEntryView)

        // Uses an exact string comparison: for example, if the created PIN was "1234", entering
        // "1234" updates it, and "1243" shows the mismatch alert.
        if (createdPin == pin) {
            pinSubscription = parentalControlsUseCase.performsUpdatePin(pin)
        } else {
            showPinMisMatchAlert()
        }
    }

    /**
     * The close button restarts PIN creation instead of cancelling the dialog, as the base version
     * does.
     */
    override fun setCloseParentalControl() {
        closeButton.setOnClickListener { showCreatePinPage() }
    }

    /**
     * Back does not unsubscribe a pending update here, unlike the base handler; it only reopens
     * the create page.
     */
    override fun onBackPressed() {
        showCreatePinPage()
    }

    override fun showCreatePinPage() {
        DialogManager.getInstance().showCreatePinDialog(activity)
    }
}
