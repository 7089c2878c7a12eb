package com.symerex.client.connect.mobile.eas

import app.alert.AlertDialogFragment
import app.content.catalog.SharedPrefsManager
import app.eas.alert.EasAlertListener
import app.logging.AppLogger
import app.util.StringUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.eas.rest.Alert
import com.symerex.client.connect.core.eas.rest.EAS
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.windstream.tv.platform.R
import rx.Completable
import rx.android.schedulers.AndroidSchedulers

/**
 * Mobile variant of the EAS listener: polling starts at once, and each new alert with a message is
 * shown once as a dialog over the current screen. Mobile has no force tune, so EAN alerts are shown
 * as their message too, and an alert with an empty event code (the end of an EAN) shows nothing.
 */
class MobileEASAlertListener(eas: EAS, clientConfig: ClientConfig, profileManager: ProfileManager)
    : EasAlertListener(eas, clientConfig, profileManager) {

    override fun startPolling(): Completable = Completable.complete()

    override fun processAlert(alert: Alert, fipscode: String): Completable = Completable.fromAction {
        val alertStore = SharedPrefsManager.getInstance()
        if (StringUtils.isEmpty(alert.event_code) || StringUtils.isEmpty(alert.alert_message)) {
            return@fromAction
        }
        if (alert.alert_id == alertStore.lastEASAlertID) {
            AppLogger.getLog().d(TAG, "not showing alert id {}, already showed this alert", alert.alert_id)
            return@fromAction
        }
        alertStore.lastEASAlertID = alert.alert_id
        handleAlert(alert, fipscode, false)
        AlertDialogFragment.Builder()
                .title(R.string.eas_alert_title)
                .message(alert.alert_message)
                .show(AppManager.getCurrentActivity())
    }.subscribeOn(AndroidSchedulers.mainThread())
}
