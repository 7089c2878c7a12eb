package app.core

import app.alert.Alert2

/**
 * What the app's activities do for CoreActivityDelegate: show alerts, react to refresh
 * broadcasts and log their screen view.
 */
interface CoreActivity {
    fun onAlert(alert: Alert2)

    fun onRefreshAction(action: String)

    fun logScreenView()
}
