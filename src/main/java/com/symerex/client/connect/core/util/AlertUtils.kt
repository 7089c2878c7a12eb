package com.symerex.client.connect.core.util

import androidx.annotation.StringRes
import app.alert.ErrorAlert
import app.core.DnsHandler

/**
 * Alerts that the settings screens of phone and TV share.
 */
object AlertUtils {

    /**
     * Shows the error of a failed do-not-sell (DNS) request with the given message. Nothing is
     * shown when the handler says the error has already brought up the forced sign-out alert.
     */
    @JvmStatic
    fun showDnsErrorAlert(@StringRes messageResId: Int, throwable: Throwable, dnsHandler: DnsHandler) {
        if (dnsHandler.forcedLogoutAlertShown(throwable)) {
            return
        }
        ErrorAlert.Builder(throwable)
                .message(messageResId)
                .show()
    }
}
