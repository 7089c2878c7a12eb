/*
 * Keeps at most one login listener registered with the login controller, and restarts the app once
 * that listener reports a logout. install and uninstall share the single nullable listener field:
 * repeated install calls register nothing new until uninstall clears the field, and isInstalled
 * reads the same field.
 */
package app.sequencer.tasks

import app.logging.AppLogger
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.login.LoginListener

object ForceLoginMonitor {
    const val TAG = "ForceLoginMonitor"
    private var listener: ForceLoginListener? = null

    fun install() {
        if (listener == null) {
            val newListener = ForceLoginListener()
            AppManager.getDependencyProvider().provideLoginController().registerListener(newListener)
            // The field is set only after registerListener returns, so a registration that throws
            // leaves isInstalled false.
            listener = newListener
        }
    }

    val isInstalled: Boolean
        get() = listener != null

    fun uninstall() {
        val current = listener
        if (current != null) {
            AppManager.getDependencyProvider().provideLoginController().unregisterListener(current)
            listener = null
        }
    }

    class ForceLoginListener : LoginListener {

        override fun onLoggedOut() {
            AppLogger.getLog().d(TAG, "onLoggedOut() START")

            AppLogger.getLog().i(TAG, "anonymous mode not allowed, restarting app to force login")

            // Unregisters and clears the field before restartApp runs.
            uninstall()
            AppManager.getAppLifecycle().restartApp()

            AppLogger.getLog().d(TAG, "onLoggedOut() END")
        }
    }
}
