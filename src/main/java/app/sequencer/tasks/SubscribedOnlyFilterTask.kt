package app.sequencer.tasks

import android.content.Context
import app.epg.LiveFilterManager
import app.startup.sequence.CoreTask

/**
 * This task filters only the live channels which user has subscribed
 */
class SubscribedOnlyFilterTask(context: Context) : CoreTask(context) {
    override fun execute() {
        val instance = LiveFilterManager.getInstance()
        // Sets the flag on the shared LiveFilterManager instance and completes at once.
        instance.isSubscribedOnly = true
        taskComplete()
    }

    override fun isCompleted(): Boolean {
        return false
    }
}
