package app.sequencer.tasks

import android.content.Context
import android.preference.PreferenceManager
import app.startup.sequence.CoreTask
import app.util.DeviceInfo2
import com.symerex.client.connect.core.AppManager

/**
 * Clears the cached server responses once per app version, so an upgrade starts without answers
 * cached by the previous version.
 */
class ClearCacheOnceTask(context: Context) : CoreTask(context) {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)
    private val version = DeviceInfo2.getApplicationVersionCode(context)

    override fun isCompleted(): Boolean = prefs.getInt(PREF_CLEARED_FOR_VERSION, -1) == version

    override fun execute() {
        AppManager.getDependencyProvider().provideClientCache().clear()
        prefs.edit().putInt(PREF_CLEARED_FOR_VERSION, version).apply()
        taskComplete()
    }

    private companion object {
        const val PREF_CLEARED_FOR_VERSION = "cache_cleared_for_version"
    }
}
