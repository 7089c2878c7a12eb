package app.net.dr

import app.alert.AlertDialogFragment.AlertDialogBuilder
import app.core.AppResources
import com.symerex.client.connect.core.login.ProfileManager
import rx.Subscription
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * This class manages the operation mode of the app which can be `primary recovery` or `disaster recovery`
 *
 * The primary recovery mode signifies a normal operation mode and disaster recovery mode
 * signifies an alternate operation mode.
 *
 * This class uses RX subject [modeEmitter] to debounce incoming modes.
 *
 * When the debounced mode changes and no profile selection is needed, it may show an alert dialog and
 * updates the operation mode flag.
 */
class DisasterRecoveryManager(private val profileManager: ProfileManager) {
    private var currentMode = NORMAL_OPERATION
    private var modeSubscription: Subscription? = null
    private val modeEmitter = PublishSubject.create<Int>()

    /**
     * The PublishSubject does not replay, so the pipeline must exist before the first
     * processDrMode call or that mode is lost.
     */
    init {
        reset()
    }

    /**
     * If the new mode is normal mode and the current mode is disaster recovery mode, it shows
     * primary recovery alert dialog.
     *
     * If the new mode is disaster recovery mode, it shows disaster recovery alert dialog.
     *
     * @param newMode is the new debounced mode values which can be NORMAL_OPERATION or DISASTER_RECOVERY_MODE
     */
    private fun onModeChanged(newMode: Int) {
        // Normal mode only alerts when leaving disaster recovery. Disaster recovery alerts every
        // time it is delivered.
        if (newMode == NORMAL_OPERATION && currentMode == DISASTER_RECOVERY_MODE) {
            showModeMessage(AppResources.StringResources.primary_recovery_play)
        } else if (newMode == DISASTER_RECOVERY_MODE) {
            showModeMessage(AppResources.StringResources.disaster_recovery_play)
        }

        // This is updated after the check above, which needs the previous mode.
        currentMode = newMode
    }

    /**
     * When a new mode is debounced, this method shows an alert dialog.
     *
     * @param message string resource of the message to show.
     */
    private fun showModeMessage(message: Int) {
        AlertDialogBuilder().message(message).positiveButtonText(AppResources.StringResources.ok)
                .queueIfCantShowImmediately()
                .show()
    }

    /**
     * @return whether the app is in Disaster Recovery Mode.
     */
    fun isDisasterRecoveryModeActive(): Boolean {
        // This reflects only debounced modes. A value just passed to processDrMode is not visible
        // for at least one second.
        return currentMode == DISASTER_RECOVERY_MODE
    }

    /**
     * Processes a newly received operation mode.
     *
     * @param mode New mode to be processed
     */
    fun processDrMode(mode: Int) {
        // The debounce emits on RxJava's computation scheduler, so onModeChanged does not run on
        // this caller's thread.
        modeEmitter.onNext(mode)
    }

    /**
     * Resets the mode to `primary recovery` and subscribes to incoming modes again.
     */
    fun reset() {
        currentMode = NORMAL_OPERATION
        // Drop the old pipeline so each mode is handled by one subscription only.
        modeSubscription?.unsubscribe()

        // Modes that arrive while profile selection is needed are dropped before deduplication.
        // After the filter, only a value that differs from the last passed one and is followed by
        // one quiet second reaches onModeChanged. A new subscription starts deduplication afresh.
        modeSubscription = modeEmitter.filter { !profileManager.isProfileSelectionNeeded }
                .distinctUntilChanged()
                .debounce(DEBOUNCE_PERIOD_SECONDS, TimeUnit.SECONDS)
                .subscribe { onModeChanged(it) }
    }

    companion object {
        const val OPERATION_MODE_HEADER = "x-symerex-opmode"

        const val DEBOUNCE_PERIOD_SECONDS = 1L
        const val NORMAL_OPERATION = 0
        const val DISASTER_RECOVERY_MODE = 1
    }
}
