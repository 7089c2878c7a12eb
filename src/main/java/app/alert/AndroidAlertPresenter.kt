/*
 * Shows Alert2 objects as platform AlertDialogs on the main thread, with one visible dialog at a
 * time tracked through the shared isDialogShowing and currentDialog state. showAlert sends calls
 * without an activity to AlertManager and reposts calls made off the main thread. While a dialog
 * is up, it queues at most one shouldQueue alert; otherwise it builds the dialog from the alert's
 * text, custom view, buttons and cancel rules. Optional lifecycle and network listeners dismiss
 * the dialog when app state changes. The dismiss listener clears the flag, notifies the alert
 * unless it was force-dismissed, drains the queue and unregisters listeners.
 */
package app.alert

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.content.catalog.AppUtils
import app.core.AppResources
import app.dictionary.ClientDictionary
import app.launch.LifecycleListener
import app.logging.AppLogger
import app.testing.setTagForTesting
import app.util.StringUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.ui.alert.currentDialog
import com.symerex.client.connect.core.ui.alert.dialogTheme
import com.symerex.client.connect.core.ui.alert.isDialogShowing
import com.symerex.client.connect.core.ui.alert.lifecycleListener
import com.symerex.client.connect.core.ui.alert.networkChangeListener
import com.symerex.client.connect.core.ui.alert.shouldNotifyUserOnDismiss
import com.symerex.client.connect.core.util.LimitedQueue
import com.symerex.client.connect.core.util.NetworkManager
import com.symerex.client.util.NetworkUtil
import java.util.Queue

class AndroidAlertPresenter : AlertPresenter {

    /**
     * Posts showAlert back onto the main thread when it is called from another thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Holds at most one pending alert
    private val alertQueue: Queue<Alert2> = LimitedQueue<Alert2>(1)

    /**
     * Reads the shared flag, which is set when a dialog is built and cleared on dismiss, on a
     * button click or by resetDialog.
     */
    override fun isAlertVisible() = isDialogShowing

    /**
     * Clears only the shared flag and the dialog reference; the dialog itself is not dismissed,
     * and registered listeners stay in place.
     */
    override fun resetDialog() {
        isDialogShowing = false
        currentDialog = null
    }

    override fun showAlert(alert: Alert2, activity: Activity?) {
        // Without an activity no dialog can be built here, so the alert is rejected only when one
        // is already showing and it may not queue; every other case goes to AlertManager. This
        // check runs before the thread check, so this path runs on the calling thread.
        if (activity == null) {
            if (isDialogShowing && !alert.shouldQueue) {
                alert.failureCallback?.onFailedToShow()
                AppLogger.getLog().d("Alert", "Dialog already showing, ignoring new alert: $alert")
            } else {
                AlertManager.getInstance().showAlert(alert)
            }
            return
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters showAlert with the same arguments on the main thread, where all dialog
            // state is read and written.
            handler.post(Runnable {
                showAlert(alert, activity)
            })
            return
        }

        // A destroyed activity skips both this branch and the next and ends in the failure branch,
        // whether or not a dialog is showing.
        if (!activity.isDestroyed && isDialogShowing && alert.shouldQueue) {
            alertQueue.add(alert)
            AppLogger.getLog().d("Alert", "Dialog is already shown, queuing new dialog: $this")
            return
        }

        if (!activity.isDestroyed && !isDialogShowing) {
            // The flag is set before building, so the state reads as showing from here on;
            // shouldNotifyUserOnDismiss is reset because an earlier forced dismiss leaves it
            // false.
            isDialogShowing = true
            shouldNotifyUserOnDismiss = true

            // toValidString prefers the resource id, so when titleResId is set the dictionary
            // string is used and alert.title is ignored. Details are appended on a new line only
            // when a valid message exists: message "Failed" with details "Code 12" gives
            // "Failed\nCode 12".
            val title: String? = toValidString(alert.title, alert.titleResId)
            var message: String? = toValidString(alert.message, alert.messageResId)
            if (StringUtils.isValid(message) && StringUtils.isValid(alert.details)) {
                message += "\n" + alert.details
            }

            // On TV devices a trailing new line is appended to the message body.
            if (StringUtils.isValid(message) && AppManager.isTVDevice()) {
                message += "\n"
            }

            val builder: AlertDialog.Builder = AlertDialog.Builder(activity, dialogTheme)
                    .setTitle(title)
                    .setMessage(message)
            setupCustomViewForAlert(builder, alert, activity)
            setupButtonsForAlert(builder, alert)

            // These listeners are stored in the shared fields so that unregisterListeners can
            // remove them; a return to the foreground or a reconnected network then dismisses the
            // dialog.
            if (alert.dismissOnStateChange) {
                lifecycleListener = createAppLifeCycleListener()
                lifecycleListener?.let { AppManager.getAppLifecycle().addListener(it) }
                networkChangeListener = createNetworkChangeListener()
                networkChangeListener?.let { NetworkManager.getInstance().addListener(it) }
            }
            // This listener removes itself after one background event or when this dialog is
            // dismissed. It is not held in a field, so unregisterListeners does not remove it.
            val backgroundListener = object : LifecycleListener {
                override fun onForeground(isSystemStart: Boolean, isAppStart: Boolean) {
                    // Not being used directly
                }

                override fun onBackground(isFinishing: Boolean) {
                    dismissAlert()
                    AppManager.getAppLifecycle().removeListener(this)
                }
            }
            if (alert.dismissOnBackground) {
                AppManager.getAppLifecycle().addListener(backgroundListener)
            }

            val onDismissListener = createOnDismissListener(alert, activity)
            // Wraps the shared dismiss listener so that the background listener is removed however
            // the dialog goes away, not only after a background event.
            builder.setOnDismissListener { dialogInterface ->
                if (alert.dismissOnBackground) {
                    AppManager.getAppLifecycle().removeListener(backgroundListener)
                }
                onDismissListener.onDismiss(dialogInterface)
            }
            val dialog: AlertDialog = builder.create()
            // currentDialog must be set before show, because setViewBackgroundColor in the show
            // listener looks up views through currentDialog rather than through dialog.
            currentDialog = dialog
            setupCancel(alert, dialog)

            dialog.setOnShowListener(createOnShowListener(alert, dialog, activity))

            if (!activity.isDestroyed) {
                currentDialog?.show()
                alert.announceAlert()
            } else {
                // Reset variable isDialogShowing if currentActivity destroyed before currentDialog.show() called.
                isDialogShowing = false
                currentDialog = null
            }
        } else {
            // Reached when a dialog is already showing and the alert does not queue, or when the
            // activity is destroyed.
            alert.failureCallback?.onFailedToShow()
            AppLogger.getLog().d("Alert", "Dialog is already shown, ignoring new dialog: $this")
        }
    }

    /**
     * A fatal alert is never cancelable, and cancelling on an outside touch needs both cancelable
     * and cancelOnTouchOutside. With isFatal and isCancelable both true, the dialog cannot be
     * cancelled but still gets the cancel listener, because that check uses isCancelable alone.
     */
    private fun setupCancel(alert: Alert2, dialog: AlertDialog) {
        val cancelable = !alert.isFatal && alert.isCancelable
        dialog.setCancelable(cancelable)
        dialog.setCanceledOnTouchOutside(cancelable && alert.cancelOnTouchOutside)
        if (alert.isCancelable) {
            dialog.setOnCancelListener(AlertCancelListener(alert))
        }
    }

    /**
     * Recolours a framework view named by identifierName with the highlight colour; if no view is
     * found, nothing is recoloured.
     */
    private fun setViewBackgroundColor(activity: Activity, identifierName: String) {
        val viewId = getViewId(activity, identifierName)
        val view = currentDialog?.findViewById<View>(viewId)
        view?.setBackgroundColor(AppUtils.getColor(activity, AppResources.Colors.highlight))
    }

    /**
     * Dismisses the alert on each return to the foreground; background events are ignored.
     */
    private fun createAppLifeCycleListener() = object : LifecycleListener {
        override fun onForeground(isSystemStart: Boolean, isAppStart: Boolean) {
            NetworkManager.getInstance().isNetworkAvailable
            dismissAlert()
        }

        override fun onBackground(isFinishing: Boolean) {
            // NO-OP
        }
    }

    /**
     * Dismisses the alert when a network connection is reported; a disconnection is ignored.
     */
    private fun createNetworkChangeListener() = object : NetworkManager.NetworkListener {
        override fun onNetworkDisconnected() {
            // NO-OP
        }

        override fun onNetworkConnected(networkInfo: NetworkUtil.NetworkInfo?) {
            dismissAlert()
        }
    }

    /**
     * This is the forced dismiss path. Clearing shouldNotifyUserOnDismiss before dismiss makes the
     * dismiss listener skip the alert's own listener and the fatal broadcast. The listeners are
     * unregistered before dismissing.
     */
    private fun dismissAlert() = currentDialog?.takeIf { it.isShowing }.let {
        shouldNotifyUserOnDismiss = false
        unregisterListeners()
        currentDialog?.dismiss()
    }

    /**
     * Removes and nulls both stored listeners, so a second call, such as from dismissAlert
     * followed by the dismiss listener, does nothing further.
     */
    private fun unregisterListeners() {
        lifecycleListener?.let {
            AppManager.getAppLifecycle().removeListener(it)
        }
        lifecycleListener = null

        networkChangeListener?.let {
            NetworkManager.getInstance().removeListener(it)
        }
        networkChangeListener = null
    }

    /**
     * An explicit customView takes precedence over customLayoutResId. The layout is inflated only
     * when no view is given and the id is not View.NO_ID; with neither, the dialog shows only its
     * title and message.
     */
    private fun setupCustomViewForAlert(builder: AlertDialog.Builder, alert: Alert2, activity: Activity): AlertDialog.Builder {
        var customView = alert.customView
        val customLayoutResId = alert.customLayoutResId
        if (customView == null && customLayoutResId != View.NO_ID) {
            customView = LayoutInflater.from(activity).inflate(customLayoutResId, null)
        }
        if (customView != null) {
            builder.setView(customView)
        }
        return builder
    }

    private fun setupButtonsForAlert(builder: AlertDialog.Builder, alert: Alert2): AlertDialog.Builder {
        val buttonListener = alert.buttonListener

        // One listener serves all three buttons. Shared state is cleared before buttonListener
        // runs, so a showAlert call made from it finds no dialog marked as showing. Any which
        // value other than the three button constants is reported as BUTTON_POSITIVE.
        val dialogClickListener = DialogInterface.OnClickListener { dialogInterface, which ->
            dialogInterface.dismiss()
            resetDialog()
            buttonListener?.onDialogButtonClicked(when(which) {
                AlertDialog.BUTTON_POSITIVE -> AlertDialog.BUTTON_POSITIVE
                AlertDialog.BUTTON_NEGATIVE -> AlertDialog.BUTTON_NEGATIVE
                AlertDialog.BUTTON_NEUTRAL -> AlertDialog.BUTTON_NEUTRAL
                else -> AlertDialog.BUTTON_POSITIVE
            })
        }

        val dictionary = ClientDictionary.getInstance()

        // Each button is added only when its resource id is not View.NO_ID, with its label looked
        // up in ClientDictionary.
        val positiveButtonResId = alert.positiveButtonResId
        if (positiveButtonResId != View.NO_ID) {
            builder.setPositiveButton(dictionary.getString(positiveButtonResId), dialogClickListener)
        }

        val neutralButtonResId = alert.neutralButtonResId
        if (neutralButtonResId != View.NO_ID) {
            builder.setNeutralButton(dictionary.getString(neutralButtonResId), dialogClickListener)
        }

        val negativeButtonResId = alert.negativeButtonResId
        if (negativeButtonResId != View.NO_ID) {
            builder.setNegativeButton(dictionary.getString(negativeButtonResId), dialogClickListener)
        }

        return builder
    }

    private fun createOnDismissListener(alert: Alert2, activity: Activity): DialogInterface.OnDismissListener {
        return DialogInterface.OnDismissListener { dialog ->
            isDialogShowing = false

            // The alert's own dismiss listener is skipped when the alert was force-dismissed
            if (shouldNotifyUserOnDismiss) {
                alert.onDismissListener?.onDismiss(dialog)
            }

            // A fatal alert broadcasts the close-app action
            if (alert.isFatal && shouldNotifyUserOnDismiss) {
                val intent = Intent(getFatalErrorBroadcastAction())
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
            }

            // The showing flag was cleared at the top of this listener, so if the queued alert
            // reaches showAlert again it is not rejected as already shown. poll removes the alert,
            // so it is handed on only once.
            if (!alertQueue.isEmpty()) {
                AlertManager.getInstance().showAlert(alertQueue.poll())
            }

            unregisterListeners()

            AppUtils.watchLeaks(activity.applicationContext, this@AndroidAlertPresenter)
        }
    }

    private fun createOnShowListener(alert: Alert2, dialog: AlertDialog, activity: Activity): DialogInterface.OnShowListener {
        return DialogInterface.OnShowListener { dialogInterface ->
            val parentPanelId = getViewId(activity, "parentPanel")
            // These lookups run in the show listener, once the dialog's view hierarchy is in
            // place; parentPanel is tagged so tests can find the alert.
            val parentPanel: View? = dialog.findViewById(parentPanelId)
            parentPanel?.setTagForTesting(AppResources.Ids.cappuccino_testing_tag, "Alert")

            setViewBackgroundColor(activity, "titleDivider")
            setViewBackgroundColor(activity, "titleDividerTop")

            // TV button styling needs both the alert flag and a TV device, while focusing the
            // positive button applies on every TV device.
            if (alert.useTvButtonSetup && AppManager.isTVDevice()) {
                AlertButtonStyler.setup(activity.applicationContext, dialog.getButton(DialogInterface.BUTTON_POSITIVE), dialog.getButton(DialogInterface.BUTTON_NEGATIVE), dialog.getButton(DialogInterface.BUTTON_NEUTRAL))
            }

            if (AppManager.isTVDevice()) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.requestFocus()
            }

            // The alert's own callback runs before the global listeners, which are notified in
            // registration order.
            alert.showCallback?.onShow(dialog)

            for (globalAlertListener in globalAlertListeners) {
                globalAlertListener.alertShown(dialog)
            }
        }
    }

    /**
     * Resolves a view id in the android package by name; Resources.getIdentifier returns 0 when
     * the name is not found.
     */
    private fun getViewId(activity: Activity, identifierName: String): Int {
        return activity.resources.getIdentifier(identifierName, "id", "android")
    }

    private fun toValidString(text: String?, resId: Int): String? {
        if (resId != View.NO_ID) {
            return ClientDictionary.getInstance().getString(resId)
        }
        return text
    }

    private fun getFatalErrorBroadcastAction(): String = "com.symerex.mobiconnect.CLOSE_APP"

    companion object {

        interface GlobalAlertListener {
            fun alertShown(dialog: AlertDialog)
        }

        /**
         * Shared by every presenter instance; a listener added twice is notified twice until it is
         * removed as many times.
         */
        private val globalAlertListeners = ArrayList<GlobalAlertListener>()

        @JvmStatic
        fun registerGlobalAlertListener(listener: GlobalAlertListener) {
            globalAlertListeners.add(listener)
        }

        @JvmStatic
        fun unregisterGlobalAlertListener(listener: GlobalAlertListener?) {
            listener?.let {
                globalAlertListeners.remove(it)
            }
        }

    }

}
