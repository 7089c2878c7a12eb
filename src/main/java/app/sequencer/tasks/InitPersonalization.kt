/*
 * Switches personalization onto the signed-in profile's model at startup and, on non-TV devices,
 * synchronizes recents before reporting completion. Sync errors are logged and swallowed, so every
 * branch of execute ends in taskComplete and the task never reports an error. isCompleted reports
 * whether the authenticated model is already active.
 */
package app.sequencer.tasks

import android.content.Context
import app.logging.AppLogger
import app.personalization.PrefsModelProxy
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.AppManager
import app.util.DeviceInfo2
import rx.Completable
import rx.functions.Action0
import rx.functions.Action1

/**
 * This task must be started before calling methods needing Personalization.
 */
class InitPersonalization constructor(
    private val prefsModelProxy: PrefsModelProxy,
    context: Context
): CoreTask(context) {
    private val TAG = "InitPersonalizationTask"

    override fun execute() {
        // If the model was not switched (no active profile), the task completes at once and the
        // anonymous model stays in use.
        val switched = prefsModelProxy.useAuthenticatedProfile(context)
        if (switched) {
            AppLogger.getLog().d(TAG, "Switched Underlying Personalization Model to User's.")
            var syncCompletable: Completable? = null
            // TV devices skip the recents sync and complete right after the model switch.
            if (!AppManager.isTVDevice()) {
                syncCompletable = prefsModelProxy.synchronizeRecents()
                    .toCompletable()
                    .doOnError {
                        AppLogger.getLog().e(TAG, "Failed to synchronize Recents:" + it)
                        AppLogger.getLog().e(TAG, DeviceInfo2.stackTrace(it))
                    }
                    .onErrorComplete()
            }

            if (syncCompletable != null) {
                // onErrorComplete already turns sync failures into completion, so the error
                // callback here only logs; both paths call taskComplete.
                syncCompletable
                    .subscribe(Action0 {
                        AppLogger.getLog().d(TAG, "Personalization Data Model synchronized")
                        taskComplete()
                    }, Action1 { ex ->
                        AppLogger.getLog().e(TAG, "Personalization Data Model failed to sync with taskError: {}", ex.localizedMessage)
                        AppLogger.getLog().e(TAG, DeviceInfo2.stackTrace(ex))
                        taskComplete()
                    })
            } else {
                taskComplete()
            }
        } else {
            taskComplete()
        }
    }

    /**
     * Completion follows which model is active, not whether execute ran, so an
     * already-authenticated model counts as done.
     */
    override fun isCompleted(): Boolean = prefsModelProxy.isAuthenticatedModel()

}
