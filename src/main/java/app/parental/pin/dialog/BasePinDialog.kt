/*
 * Full-screen base dialog for parental PIN entry that wires views to a
 * ParentalControlsUseCasePerformer and serves as its view. Subclasses set their layout first and
 * then call init(), because init() looks views up with findViewById and !!, which throws if the
 * layout lacks them. An entered PIN goes from the pin view's listener to handleAccountPin(), which
 * subclasses override. The use case reports back through the ParentalViewInterface methods here.
 * Error alerts clear the PIN field so the user can type again.
 */
package app.parental.pin.dialog

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.parental.CustomPinEditTextView
import com.symerex.client.rest.diagnosticCode
import com.symerex.platform.identity.rest.AuthManagerServiceApi
import com.windstream.tv.platform.R

import app.parental.usecase.ParentalControlManager
import com.symerex.client.connect.core.parental.ParentalControlsUseCasePerformer
import app.parental.usecase.ParentalViewInterface
import app.scroll.FullScreenDialog
import app.alert.Alert2
import app.alert.AlertDialogFragment
import app.content.catalog.AppUtils
import core.errors.DiagnosticCodeBuilder
import rx.Subscription

open class BasePinDialog(private val activity: Activity) : FullScreenDialog(activity), ParentalViewInterface {

    protected lateinit var parentalCheckTitleTextView: TextView
    protected lateinit var pinEntryView: CustomPinEditTextView
    protected lateinit var spinner: ProgressBar
    protected lateinit var closeButton: ImageButton
    /**
     * Holds the subscription from the latest PIN request so that onBackPressed can unsubscribe it
     * before the dialog closes.
     */
    protected var pinSubscription: Subscription? = null

    protected lateinit var parentalControlsUseCase: ParentalControlsUseCasePerformer

    override fun showSpinner() {
        spinner.visibility = View.VISIBLE
    }

    override fun hideSpinner() {
        spinner.visibility = View.GONE
    }

    override fun showIncorrectPinError() {
        showError(R.string.pin_incorrect_title, R.string.pin_incorrect_message, null)
    }

    override fun showServerError(throwable: Throwable?) {
        showError(R.string.server_not_available_title, R.string.server_not_available_message, throwable)
    }

    /**
     * Both the alert button and any dismissal clear the PIN field, so the user gets an empty field
     * however the alert closes.
     */
    private fun showError(title: Int, message: Int, throwable: Throwable?) {
        val listener = Alert2.DialogButtonListener { pinEntryView.setText("") }

        val onDismissListener = DialogInterface.OnDismissListener { pinEntryView.setText("") }

        val errorCode = throwable.diagnosticCode()

        // Network diagnostic code is only shown when the error carries one
        val diagnosticCode = errorCode?.let {
            DiagnosticCodeBuilder("NET")
                    .withAuxCode(it.toInt())
                    .build()
        }

        AlertDialogFragment.AlertDialogBuilder().title(title)
                .message(message)
                .diagnosticCode(diagnosticCode)
                .zoomableButton(true)
                .buttonListener(listener)
                .onDismissListener(onDismissListener)
                .show(activity)
    }

    /**
     * The order matters: pinEntryView and closeButton are assigned before the two open setters
     * run, because subclass overrides of those setters use these fields.
     */
    open fun init() {
        spinner = findViewById(R.id.spinner)!!
        parentalCheckTitleTextView = findViewById(R.id.parental_check_title)!!

        // The performer gets its model and its view here, before any PIN can be entered, so later
        // use-case calls have both.
        parentalControlsUseCase = ParentalControlsUseCasePerformer()
        val modelProvider = AppManager.getModels()
        val restConnector = modelProvider.secureRestConnectorWithRetries
        val parentalControlManager = ParentalControlManager(activity, restConnector.getCoreServices(activity),
                restConnector.getNewService(activity, AuthManagerServiceApi::class.java),
                AppManager.getDependencyProvider().provideAuthController(),
                AppManager.getDependencyProvider().provideProfileManager())
        parentalControlsUseCase.setModel(parentalControlManager)
        parentalControlsUseCase.setView(this)

        pinEntryView = findViewById(R.id.pin_enforcement_overlay_txt)!!
        closeButton = findViewById(R.id.close_parental_control)!!
        // Tapping the PIN field brings the keyboard back after it was hidden on entry.
        pinEntryView.setOnClickListener { pinEntryView.showKeyBoard() }

        setCloseParentalControl()
        setPinEntryViewListener()
    }

    protected open fun setCloseParentalControl() {
        closeButton.setOnClickListener { cancel() }
    }

    protected open fun setPinEntryViewListener() {
        pinEntryView.setOnPinEnteredListener(object : CustomPinEditTextView.OnPinEnteredListener {
            override fun onPinEntered(pin: String?) {
                AppUtils.hideNativeKeyBoard(pinEntryView)
                // A null PIN is passed on as an empty string, so subclasses always receive a
                // non-null value.
                handleAccountPin(pin ?: "")
            }
        })
    }

    /**
     * Stops any pending PIN request before the dialog is cancelled.
     */
    override fun onBackPressed() {
        pinSubscription?.unsubscribe()
        cancel()
    }

    // Subclasses decide what to do with the entered PIN
    protected open fun handleAccountPin(pin: String) {

    }

    /**
     * The keyboard is reopened each time the dialog window regains focus, not only on the first
     * show.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            pinEntryView.showKeyBoard()
        }
    }

    /**
     * The no-argument variant does nothing here; server failures are shown through the overload
     * that takes a throwable.
     */
    override fun showServerError() {

    }
}
