/*
 * Loads the remote logging configuration from the server and then configures remote logging for
 * this device type, completing the task either way. isCompleted always returns false.
 */
package app.sequencer.tasks

import android.content.Context
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import app.util.DeviceInfo2
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.log.remotelogging.RemoteLoggingManager
import rx.Completable
import rx.functions.Action0
import rx.functions.Action1

class RemoteLoggingTask(
    context: Context,
    private val remoteLoggingManager: RemoteLoggingManager
) : CoreTask(context) {
    override fun execute() {
        val coreServices = AppManager.getModels().restConnectorWithRetries.getCoreServices(context)
        val deviceType = AppManager.getDeviceTypeAsString()
        val appVersion = DeviceInfo2.getApplicationVersion(context)

        // A load error is logged and then swallowed by onErrorComplete. Because of that, configure
        // still runs after a failed load, and taskComplete is called only after configure has
        // finished.
        remoteLoggingManager.loadConfigFromServer(context, deviceType, appVersion, coreServices)
            .doOnError(RemoteConfigErrorLogger)
            .onErrorComplete()
            .andThen(Completable.fromAction { remoteLoggingManager.configure(context, deviceType) })
            .subscribe(Action0 { taskComplete() })
    }

    override fun isCompleted(): Boolean {
        return false
    }

    /**
     * This handler is used only for failures of the config load. It logs the throwable and passes
     * it to DeviceInfo2.stackTrace.
     */
    object RemoteConfigErrorLogger : Action1<Throwable> {
        override fun call(t: Throwable) {
            AppLogger.getLog().e("Startup Sequence", "Could not load remote logging config due to taskError: $t");
            DeviceInfo2.stackTrace(t)
        }
    }
}
