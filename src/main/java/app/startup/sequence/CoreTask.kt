/*
 * Declares a task kind that can report on its own whether its work is already done.
 */
package app.startup.sequence

import android.content.Context

abstract class CoreTask(val context: Context) : BaseTask() {
    abstract fun isCompleted(): Boolean
}
