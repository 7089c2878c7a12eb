package app.sequencer.tasks

import android.content.Context
import app.startup.sequence.CoreTask

/**
 * A task that is always complete and finishes as soon as it is executed.
 */
class ImmediateCompletionTask(context: Context) : CoreTask(context) {
    /**
     * Always reports done, and execute also finishes at once if it is called.
     */
    override fun isCompleted(): Boolean {
        return true
    }

    override fun execute() {
        taskComplete()
    }
}
