/*
 * Runs the vid-selection step of the startup sequence. execute registers a local receiver for
 * "vid-select-event" and then navigates to the vid-selection screen. When the broadcast arrives,
 * the receiver refreshes the vid config and marks the task complete. onFinished then removes the
 * receiver. isCompleted lets the sequence skip the step when it is not needed.
 */
package app.vid

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.di.nav.AppNavigator
import com.symerex.client.connect.core.featureflags.FeatureFlags
import app.navigation.deeplink.DeepLinks as PathHelper
import app.startup.sequence.CoreTask

/**
 * A task that interacts with a vid-selection flow. It launches the vid-selection
 * activity and registers a broadcast receiver that listens for complete event.
 */
class VidSelectionTask(private val activity: Activity,
                       private val localBroadcastManager: LocalBroadcastManager,
                       private val appNavigator: AppNavigator,
                       private val vidManager: VidConfig)
    : CoreTask(activity.applicationContext)  {

    /**
     * The receiver is non-null only between execute and onFinished.
     */
    private var vidSelectionReceiver: VidSelectionReceiver? = null

    private fun unregisterReceiver() {
        vidSelectionReceiver?.let {
            localBroadcastManager.unregisterReceiver(it)
        }
        // Clearing the field makes a repeated call a no-op.
        vidSelectionReceiver = null
    }


    /**
     * The receiver is registered before navigating, so the completion broadcast sent from the
     * launched screen has a listener.
     */
    override fun execute() {
        //register receiver to listen for the vid-selection-complete event
        val filter = IntentFilter("vid-select-event")
        vidSelectionReceiver = VidSelectionReceiver().also {
            localBroadcastManager.registerReceiver(it, filter)
        }

        //launch the activity
        appNavigator.goTo(PathHelper.getVidSelection(), null, -1, null)
    }

    override fun isCompleted(): Boolean {
        // The task counts as done if multi-vid is disabled or a VID was already chosen.
        return !FeatureFlags.enableMultiVid || vidManager.isVIDAlreadySelected()
    }

    override fun onFinished() {
        unregisterReceiver()
    }

    inner class VidSelectionReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The config change is notified before taskComplete, so the change is announced before
            // the task is marked complete.
            vidManager.notifyVidConfigChanged()
            taskComplete()
        }
    }
}
