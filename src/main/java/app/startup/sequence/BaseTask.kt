/*
 * Base for startup steps: subclasses implement execute, then report through taskComplete or
 * taskError, which each call onFinished before notifying the listener.
 */
package app.startup.sequence

abstract class BaseTask {

    open val taskName: String = this.javaClass.simpleName

    var listener: TaskListener? = null

    interface TaskListener {
        fun onCompleted()
        fun onError(throwable: Throwable)
    }

    abstract fun execute()

    open fun cancel() {}

    open fun onFinished() {}

    fun taskComplete() {
        onFinished()
        listener?.onCompleted()
    }

    fun taskError(throwable: Throwable) {
        onFinished()
        listener?.onError(throwable)
    }
}
