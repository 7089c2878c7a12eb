/*
 * Refreshes vending offers and subscriptions as a startup task, and subclasses choose whether the
 * task waits for the result. When it waits, success completes the task and an error goes to
 * handleException. That method logs the error, shows a network or server-error alert, and fails
 * the task with VendingUpdateException once the alert closes or cannot be shown. When it does not
 * wait, the task completes at once and the refresh outcome is ignored. Subclasses override
 * handleException to add recovery after the base handling.
 */
package app.sequencer.tasks

import android.content.Context
import android.content.DialogInterface
import app.R
import analytics.tracking.AnalyticsTracker
import core.errors.DiagnosticCodeBuilder
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import app.alert.Alert2
import app.alert.AlertDialogFragment
import app.dictionary.ClientDictionary
import com.symerex.client.connect.core.log.event.error.ErrorEvent
import com.symerex.client.connect.core.sequencer.tasks.VendingUpdateException
import com.symerex.client.connect.core.util.NetworkManager
import com.symerex.client.rest.diagnosticCode
import com.symerex.client.util.NetworkUtil
import com.symerex.client.vending.VendingManager
import com.symerex.client.vending.error.VendingException

abstract class VendingUpdateTask2(
               internal val vendingMan: VendingManager,
               private val dictionary: ClientDictionary,
               context: Context)
    : CoreTask(context) {

    /**
     * True makes execute hold completion until the refresh finishes and send failures to
     * handleException.
     */
    abstract fun shouldWaitForRefresh(): Boolean

    open fun handleException(e: Throwable, context: Context) {
        // Network failures flagged by VendingException are logged as network errors, and
        // everything else as a vending initialization failure.
        if (e is VendingException && e.isNetworkError == true) {
            AnalyticsTracker.logNetworkError(
                    "Generic network error",
                    context.getString(R.string.obe_server_error_logging))

            var errorEvent = ErrorEvent("Generic network error",
                    context.getString(R.string.obe_server_error_logging),
                    "Network Error")
            AppLogger.getLog().handleEvent(errorEvent)
        } else {
            AnalyticsTracker.logPurchaseError(
                    "Vending failed",
                    "Vending/Subscriptions failed to initialize")

            var errorEvent = ErrorEvent("Vending failed",
                    "Vending/Subscriptions failed to initialize",
                    "System Error")
            AppLogger.getLog().handleEvent(errorEvent)
        }

        // Shown in the message body: the VendingException error code, or an empty string for other
        // exceptions or a null code.
        val errorCode = if (e is VendingException) (if (e.errorCode != null) e.errorCode else "") else ""


        AppLogger.getLog().e("Startup Sequence", "${"Vending Exception while Sign-in status changed: "}$e")

        val errorText = dictionary.getString(R.string.vending_error_body, errorCode)

        if (!NetworkUtil.isNetworkAvailable(context)) {
            // With no connectivity the generic network alert replaces the server dialog, and the
            // task fails from its callback.
            NetworkManager.showNetworkAlert {
                taskError(
                        VendingUpdateException(
                                errorText))
            }

            return
        }

        val code = e.diagnosticCode()

        // The "NET" diagnostic tag is built only when the throwable carries a diagnostic code;
        // otherwise null goes to the dialog.
        val errorTag = code?.let {
            DiagnosticCodeBuilder("NET")
                    .withAuxCode(it.toInt())
                    .withError(e)
                    .build()
        }

        AlertDialogFragment.AlertDialogBuilder()
                .title(R.string.server_error_title)
                .message(errorText)
                .diagnosticCode(errorTag)
                .onDismissListener(DialogInterface.OnDismissListener {
                    taskError(VendingUpdateException(errorText))
                })
                .onFailedToShowCallback(Alert2.AlertFailureCallback {
                    taskError(VendingUpdateException(errorText))
                })
                .show()

    }

    override fun execute() {
        val waitForRefresh = shouldWaitForRefresh()

        AppLogger.getLog().i("VendingManager"," Updating Vending from task ${this.javaClass.simpleName}"
                + " Waiting for refresh: ${waitForRefresh}")

        vendingMan.refreshOffersAndSubscriptions().subscribe(
                {
                    // Checking waitForRefresh in both callbacks stops taskComplete from being
                    // called a second time after the immediate completion below.
                    if (waitForRefresh) {
                        taskComplete()
                    }
                },
                { throwable ->
                    if (waitForRefresh) {
                        handleException(throwable, context)
                    }
                })

        if (!waitForRefresh) {
            taskComplete()
        }
    }
}
