/*
 * Loads the client configuration asynchronously and copies a few of its values into app-wide
 * settings. The listener decides how the task ends: onCompleted applies the values and then calls
 * taskComplete, while onError logs and calls taskError. execute itself never signals completion,
 * and isCompleted always returns false.
 */
package app.sequencer.tasks

import android.content.Context
import analytics.tracking.AnalyticsTracker
import app.content.catalog.SharedPrefsManager
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.util.clientconfig.ClientConfig

class ClientConfigTask(context: Context, private val clientConfig: ClientConfig) : CoreTask(context) {

    private val tag : String = javaClass.simpleName;

    private fun getSessionLengthConfigKey() : String {
        // Picks the session-length key by form factor. A TV device reads
        // "tv_session_length_minutes" and every other device reads
        // "mobile_session_length_minutes".
        return when(AppManager.isTVDevice()) {
            true -> "tv_session_length_minutes"
            else -> "mobile_session_length_minutes"
        }
    }

    override fun execute() {
        clientConfig.initialize(context, object : ClientConfig.Listener {

            override fun onCompleted() {
                AppLogger.getLog().d(tag, "LoadClientConfig: taskComplete");
                val sessionLengthKey = getSessionLengthConfigKey()
                SharedPrefsManager.getInstance().sessionLength = clientConfig.getInt(sessionLengthKey)
                AnalyticsTracker.setEnabled(clientConfig.getBoolean("enable_ga_logging"))
                AppManager.getDependencyProvider().provideAuthController().updateSingleAuthPassConfig(clientConfig.getBoolean("support_single_pass_auth"))
                // Completion is reported only after session length, analytics logging and the
                // single-pass auth setting have all been applied.
                taskComplete()
            }

            override fun onError(ex: Throwable) {
                AppLogger.getLog().e("Startup Sequence", "Failed to load Client Config $ex ");
                taskError(ex)
            }
        })
    }

    override fun isCompleted(): Boolean {
        return false
    }
}
