/*
 * Forwards a dialog cancel event to the alert's own cancel listener, if one is set.
 */
package app.alert

import android.content.DialogInterface

class AlertCancelListener(val alert: Alert2) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        alert.onCancelListener?.onCancel(dialog)
    }
}
