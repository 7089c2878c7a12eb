package app.alert

import android.app.Activity

/**
 * Shows an Alert2 as a dialog and reports whether a dialog is up.
 */
interface AlertPresenter {

    /**
     * Is an alert or dialog visible
     *
     * @return true if an alert is visible. False if no alert is visible.
     */
    fun isAlertVisible(): Boolean

    /**
     * Reset the alert dialog and all of it valiables to the initial state.
     */
    fun resetDialog()

    fun showAlert(alert: Alert2, activity: Activity?)

}
