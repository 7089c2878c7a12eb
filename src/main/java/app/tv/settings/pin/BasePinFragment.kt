/*
 * Gives PIN-entry fragments shared parental-control wiring: initParentalControlsUseCase links a
 * ParentalControlsUseCasePerformer to a ParentalControlManager built from secure REST services,
 * and registers the fragment as its view. The performer then calls back into the overrides here to
 * show the spinner or error dialogs. Subclasses must assign pinEntryView before any error dialog
 * appears, since both dialog callbacks clear it.
 */
package app.tv.settings.pin

import android.content.DialogInterface
import app.alert.Alert2
import app.alert.AlertDialogFragment
import app.core.AppResources.StringResources
import app.menu.BaseUiFragment
import app.parental.usecase.ParentalControlManager
import app.parental.usecase.ParentalViewInterface
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.parental.ParentalControlsUseCasePerformer
import com.symerex.client.connect.tv.settings.parental.TVCustomPinEditTextView
import com.symerex.client.rest.diagnosticCode
import com.symerex.platform.identity.rest.AuthManagerServiceApi
import core.errors.DiagnosticCodeBuilder

abstract class BasePinFragment : BaseUiFragment(), ParentalViewInterface {
    protected lateinit var pinEntryView: TVCustomPinEditTextView

    protected lateinit var parentalControlsUseCase: ParentalControlsUseCasePerformer

    /**
     * Must run before parentalControlsUseCase is touched, because the field is lateinit; this
     * builds the manager from the connector with retries and makes this fragment the view.
     */
    protected fun initParentalControlsUseCase() {
        parentalControlsUseCase = ParentalControlsUseCasePerformer()
        val restConnector = AppManager.getModels().getSecureRestConnectorWithRetries()
        val useCase = ParentalControlManager(
            activity,
            restConnector.getCoreServices(
                activity
            ),
            restConnector.getNewService(
                activity,
                AuthManagerServiceApi::class.java
            ),
            AppManager.getDependencyProvider().provideAuthController(),
            AppManager.getDependencyProvider().provideProfileManager()
        )
        parentalControlsUseCase.setModel(useCase)
        parentalControlsUseCase.setView(this)
    }

    override fun showSpinner() {
        ProgressSpinner.showSpinner()
    }

    override fun hideSpinner() {
        ProgressSpinner.hideSpinner()
    }

    override fun showServerError(throwable: Throwable?) {
        showErrorDialog(StringResources.server_not_available_title,
            StringResources.server_not_available_message,
            throwable)
    }

    override fun showServerError() {

    }

    override fun showIncorrectPinError() {
        showErrorDialog(StringResources.pin_incorrect_title,
            StringResources.pin_incorrect_message,
            null)
    }

    private fun showErrorDialog(title: Int, message: Int, throwable: Throwable?) {
        // Both a button press and a dismissal clear the typed PIN, so the user starts a fresh
        // entry after any error.
        val buttonListener = Alert2.DialogButtonListener { pinEntryView.setText("") }
        val onDismiss = DialogInterface.OnDismissListener { pinEntryView.setText("") }
        // Stays null for the incorrect-PIN case and for server errors whose throwable yields no
        // diagnostic code.
        var diagnostic: String? = null
        if (throwable != null) {
            val code = throwable.diagnosticCode()
            if (code != null) {
                // Only a throwable with a diagnostic code gets a "NET" diagnostic, carrying that
                // code as its aux value.
                diagnostic = DiagnosticCodeBuilder("NET")
                    .withAuxCode(code.toInt())
                    .withError(throwable).build()
            }
        }
        AlertDialogFragment.AlertDialogBuilder()
            .title(title)
            .message(message)
            .diagnosticCode(diagnostic)
            .zoomableButton(true)
            .buttonListener(buttonListener)
            .onDismissListener(onDismiss)
            .show(activity)
    }
}
