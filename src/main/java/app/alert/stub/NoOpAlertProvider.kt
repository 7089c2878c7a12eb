package app.alert.stub

import app.eas.alert.EasAlertListener
import com.symerex.client.connect.core.eas.rest.Alert
import com.symerex.client.connect.core.eas.rest.EAS
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import rx.Completable

/**
 * Stub that implements EasAlertListener with no-ops.
 * Will not poll for alerts or pass any to the framework for processing.
 */
class NoOpAlertProvider(
        easAPI: EAS,
        ccm: ClientConfig,
        profileManager: ProfileManager):
        EasAlertListener(easAPI, ccm, profileManager) {
    /**
     * Completes at once, so callers chained on polling carry on while no alert is ever fetched.
     */
    override fun startPolling(): Completable {
        return Completable.complete()
    }

    /**
     * The alert is dropped; completing keeps the caller's chain going.
     */
    override fun processAlert(alert: Alert, fipsCode: String): Completable {
        return Completable.complete()
    }
}
