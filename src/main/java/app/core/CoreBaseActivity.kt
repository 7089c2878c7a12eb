/*
 * A base activity that creates a CoreActivityDelegate in onCreate and then forwards lifecycle,
 * permission and activity-result callbacks to it. It also routes alerts to AlertManager, attaching
 * a logging listener only to error alerts. Subclasses must implement logScreenView.
 */
package app.core

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.alert.Alert2 as AbstractAlert
import app.alert.AlertManager
import app.alert.ErrorAlert
import app.logging.AppLogger
import com.symerex.client.connect.core.CoreActivityDelegate
import com.symerex.client.connect.core.ui.alert.ErrorType

/**
 * A base activity to centralize the error alert listener and to forward lifecycle calls to the activity delegate.
 */
abstract class CoreBaseActivity : FragmentActivity(),
    CoreActivity {
    /**
     * get tag to make logging a bit easier.
     */
    private val tag: String = CoreBaseActivity::class.java.simpleName

    /**
     * Logs the error any time an error alert is dismissed.
     */
    private val errorListener = object : ErrorAlert.DefaultErrorListener {
        // Runs when the user dismisses an error alert; it only logs the error type at error level.
        override fun onUserDismissedError(errorType: ErrorType) {
            val errorString = "Error Alert received: $errorType"
            AppLogger.getLog().e(tag, errorString)
        }
    }

    /** Delegate that handles common business logic.  */
    protected lateinit var activityDelegate: CoreActivityDelegate

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Super runs first, then the delegate, so the delegate handles the result after the
        // framework has.
        activityDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAlert(alert: AbstractAlert) {
        // Only ErrorAlert instances get errorListener; every other alert type is shown with no
        // dismissal callback.
        if (alert is ErrorAlert) {
            AlertManager.getInstance().showErrorAlertFromUIThread(
                alert,
                this,
                errorListener
            )
        } else {
            AlertManager.getInstance().showAlertFromUIThread(alert, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate is built only here, after super.onCreate. A forwarded callback reaching
        // this class before onCreate would throw UninitializedPropertyAccessException on the
        // lateinit field.
        activityDelegate = CoreActivityDelegate(this)
        activityDelegate.onCreate()
    }

    override fun onDestroy() {
        // Teardown reverses creation: the delegate and the shared dialog state are cleared before
        // super.onDestroy runs.
        activityDelegate.onDestroy()
        // Reset the shared dialog state.
        AbstractAlert.resetDialog()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        activityDelegate.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        activityDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        activityDelegate.onResume()
    }

    override fun onRefreshAction(action: String) {
    }

    abstract override fun logScreenView()
}
