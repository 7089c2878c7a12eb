/*
 * Records alerts instead of displaying them. showAlert stores the alert, marks it visible, emits
 * true on alertShownSubject and counts down a one-shot latch, and waitForAlertToBeShown blocks on
 * that latch with a timeout. dismissAlert calls the stored alert's dismiss listener with the
 * supplied dialog and clears visibility, while resetDialog only drops the stored alert.
 */
package app.alert

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.VisibleForTesting
import rx.Observable
import rx.subjects.PublishSubject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@VisibleForTesting
internal class AlertDialogController(private val mockDialog: DialogInterface) : AlertPresenter {
    private var alertLatch = CountDownLatch(1)
    private var currentAlert: Alert2? = null
    private var alertVisible = false
    val alertShownSubject: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * A latch cannot be re-armed once it reaches zero, so a new one is made. A latch still at 1 is
     * kept, so a thread already waiting on it is released by the next showAlert.
     */
    private fun resetLatch() {
        // reset the latch if it has already been counted down
        if (alertLatch.count == 0L) {
            alertLatch = CountDownLatch(1)
        }
    }

    fun dismissAlert() {
        // Both the alert and its listener may be null, in which case nothing is notified.
        currentAlert?.dismissListener?.onDismiss(mockDialog)
        currentAlert = null
        alertVisible = false
    }

    override fun isAlertVisible(): Boolean {
        return alertVisible
    }

    val isShowingAlert: Boolean
        get() = alertVisible

    fun observeAlertShown(): Observable<Boolean> {
        return alertShownSubject.asObservable()
    }

    override fun resetDialog() {
        currentAlert = null
    }

    override fun showAlert(alert: Alert2, activity: Activity?) {
        resetLatch()
        currentAlert = alert
        alertVisible = true
        alertShownSubject.onNext(true)
        alertLatch.countDown()
    }

    @Throws(InterruptedException::class)
    fun waitForAlertToBeShown(timeoutMillis: Long = 5000) {
        if (isAlertVisible()) {
            return
        }

        // If an earlier alert counted the latch down and was then dismissed, a new latch is made
        // so that the wait does not return at once. The boolean from await is not checked, so a
        // timeout returns the same way a shown alert does.
        resetLatch()
        alertLatch.await(timeoutMillis, TimeUnit.MILLISECONDS)
    }
}
