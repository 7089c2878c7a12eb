/*
 * Builds an error alert from a message, a diagnostic code, a title and an optional button, shows
 * it on the main dispatcher, and lets the caller continue only from the dismiss callback. Mutable
 * alert state shared within the module is also held here at top level.
 */
package com.symerex.client.connect.core.ui.alert

import android.app.AlertDialog
import com.symerex.client.connect.core.R
import app.launch.LifecycleListener
import app.alert.ErrorAlert
import com.symerex.client.connect.core.util.NetworkManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private const val ALERT_QUEUE_SIZE = 1
private const val TAG = "Alert"

internal var lifecycleListener: LifecycleListener? = null
internal var networkChangeListener: NetworkManager.NetworkListener? = null

internal val dialogTheme: Int = R.style.FlavoredDialogTheme
internal var currentDialog: AlertDialog? = null
internal var shouldNotifyUserOnDismiss = true

internal var isDialogShowing = false

// Shows the error alert on the main thread and suspends until the user dismisses it.
suspend fun showErrorAlert(
    message: String,
    code: String,
    errorType: ErrorType = ErrorType.GENERIC_ERROR,
    titleId: Int = R.string.no_alert_title,
    buttonText: Int? = null
) {
    val errorAlert = ErrorAlert.Builder(errorType)
        .message(message)
        .diagnosticCode(code)
    errorAlert.title(titleId)
    // When buttonText is null, button() is skipped and the builder's own setting stays.
    if (buttonText != null)
        errorAlert.button(buttonText)

    // Main.immediate skips redispatching when the caller is already on the main thread.
    return withContext(Dispatchers.Main.immediate) {
        suspendCoroutine { continuation ->
            errorAlert.onErrorDismissed(object : ErrorAlert.DismissListener {
                override fun onUserDismissedError(errorType: ErrorType){
                    // This resume is the caller's only way out; if dismissal never comes, the
                    // caller stays suspended.
                    continuation.resume(Unit)
                }
            }).show()
        }
    }
}
