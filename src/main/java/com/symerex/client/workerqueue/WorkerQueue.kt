/*
 * Runs work on one dedicated thread per queue, with reusable task objects that can be scheduled,
 * run in place or cancelled, and that report outcomes through callback pairs. A task instance can
 * be scheduled only once at a time: scheduleOnQueue stores a future and a generation count, and
 * run() executes the body only if both still match. It then queues the pending callbacks back onto
 * the same executor. taskLock is held while the body runs, so it marks a task as underway, while
 * the callbacks list is guarded by its own monitor. WorkerTask and the createTask factories adapt
 * the same machinery to bodies without an argument.
 */
package com.symerex.client.workerqueue

import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class WorkerQueue(threadName: String) {
    /**
     * Every task body and every callback goes through this single thread, so they run one at a
     * time in submission order.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor(object : ThreadFactory {
        override fun newThread(runnable: Runnable): Thread {
            return WorkerThread(runnable, threadName)
        }
    })

    /**
     * shutdownNow interrupts the running job and drops queued ones, including callbacks that were
     * already submitted.
     */
    fun shutdown() {
        executor.shutdownNow()
    }

    val isShutdown: Boolean
        get(): Boolean {
            return executor.isShutdown
        }

    /**
     * assertOnWorkerThread only checks for this type, so a worker thread of any WorkerQueue passes
     * the check.
     */
    inner class WorkerThread(runnable: Runnable, threadName: String) : Thread(runnable, threadName)

    data class CallbackPair<RESULT>(
        val onResult: (result: RESULT) -> Unit,
        val onCancelled: () -> Unit
    )

    abstract class WorkerTaskWithArg<ARG, RESULT>(private val queue: WorkerQueue) {
        /**
         * Generation number: each schedule or runSync increments it, and a scheduled run carries
         * the value it was created with.
         */
        private var scheduledCount = 0
        /**
         * Non-null exactly while a run is scheduled and has not started; run() and a successful
         * tryToCancel reset it to null.
         */
        private var futureTask: Future<*>? = null
        private val taskLock = ReentrantLock()
        private val callbacks: MutableList<CallbackPair<RESULT>> = ArrayList()
        /**
         * Size of the callbacks list at the moment of the latest scheduleOnQueue, used by run() to
         * split old callbacks from new ones.
         */
        private var rescheduleBoundary = 0

        private fun assertOnWorkerThread() {
            if (Thread.currentThread() !is WorkerThread) {
                throw IllegalThreadStateException("Must call from worker thread")
            }
        }

        /**
         * tryLock fails when another thread is running the body, and a non-null future means a run
         * is still pending; either case throws.
         */
        private fun <R> assertTaskNotUnderwayOrScheduledAndThen(block: () -> R): R {
            if (!taskLock.tryLock()) {
                throw IllegalStateException("tried to schedule task instance that is already underway. cancel it first.")
            }
            try {
                if (futureTask != null) {
                    throw IllegalStateException("tried to schedule task instance that is already scheduled. cancel it first.")
                }
                return block()
            } finally {
                taskLock.unlock()
            }
        }

        /**
         * Executes on the worker thread, clearing futureTask before the body so the body itself
         * may reschedule this task.
         */
        private fun run(expectedCount: Int, arg: ARG) {
            assertOnWorkerThread()

            var failure: Throwable? = null
            var delivered = -1
            taskLock.lock()
            val result: RESULT? = try {
                // Example: schedule gives count 1, tryToCancel, schedule again gives count 2; if
                // run(1) still fires, 1 != 2 and it skips.
                if (expectedCount == scheduledCount && futureTask != null) {
                    futureTask = null
                    try {
                        taskBody(arg)
                    } catch (e: Throwable) {
                        failure = e
                        null
                    } finally {
                        // Callbacks added by a reschedule from the body belong to the next run.
                        if (futureTask != null) delivered = rescheduleBoundary
                    }
                } else {
                    null // this call is outdated or was cancelled
                }
            } finally {
                taskLock.unlock()
            }

            // A body that throws delivers onCancelled to each callback; a body that returns null
            // delivers nothing and leaves the callbacks in the list.
            if (result != null || failure != null) {
                synchronized(callbacks) {
                    // Example: two callbacks pending, body reschedules with a third; boundary is
                    // 2, so only the first two are delivered and cleared from the backing list,
                    // leaving the new one at index 0.
                    val current = if (delivered >= 0) callbacks.subList(0, minOf(delivered, callbacks.size)) else callbacks
                    current.forEach {
                        if (result != null) {
                            queue.executor.submit(Runnable { it.onResult(result) })
                        } else {
                            queue.executor.submit(Runnable(it.onCancelled))
                        }
                    }
                    current.clear()
                }
            }
            // Rethrown on the worker thread, where the scheduled executor records it in this run's
            // future.
            failure?.let { throw it }
        }

        /**
         * Throws IllegalStateException if this instance is already scheduled or running on another
         * thread.
         */
        fun scheduleOnQueue(
            arg: ARG, delay: Long, timeUnit: TimeUnit,
            onComplete: (result: RESULT) -> Unit = {}, onCancelled: () -> Unit = {}
        ) {
            synchronized(callbacks) {
                assertTaskNotUnderwayOrScheduledAndThen {
                    rescheduleBoundary = callbacks.size
                    callbacks.add(CallbackPair(onComplete, onCancelled))
                    // run() skips the execution if the task was rescheduled in between
                    val expectedCount = ++scheduledCount
                    futureTask = queue.executor.schedule(Runnable { run(expectedCount, arg) }, delay, timeUnit)
                }
            }
        }

        /**
         * Runs action while holding the lock only if the lock is free, returning whether it ran.
         */
        private inline fun Lock.tryLock(action: () -> Unit): Boolean {
            if (tryLock()) {
                try {
                    action()
                    return true
                } finally {
                    unlock()
                }
            } else {
                return false
            }
        }

        /**
         * Only attaches to a pending or running execution; inside its own body the task reports
         * not underway unless it has been rescheduled, so this returns false there.
         */
        fun addCallback(
            onResult: (RESULT) -> Unit, onCancelled: () -> Unit = {}
        ): Boolean {
            synchronized(callbacks) {
                if (isUnderwayOrScheduled) {
                    callbacks.add(CallbackPair(onResult, onCancelled))
                    return true
                } else { // not underway or scheduled
                    return false
                }
            }
        }

        /**
         * A failed tryLock means another thread holds taskLock, usually while running the body,
         * and that counts as underway.
         */
        val isUnderwayOrScheduled: Boolean
            get() {
                val locked = taskLock.tryLock()
                try {
                    return !locked ||  // if we cant lock it that mean it has to be underway
                        futureTask != null
                } finally {
                    if (locked) {
                        taskLock.unlock()
                    }
                }
            }

        /**
         * Runs the body directly on the calling worker thread and delivers onResult to pending
         * callbacks; an exception from the body propagates to the caller and leaves the callbacks
         * in place.
         */
        fun runSync(arg: ARG): RESULT {
            return assertTaskNotUnderwayOrScheduledAndThen {
                assertOnWorkerThread()
                taskLock.lock()
                val result: RESULT = try {
                    // Bumping the count makes any older run still queued on the executor skip
                    // itself.
                    val scheduledCount = ++this.scheduledCount
                    taskBody(arg)
                } finally {
                    taskLock.unlock()
                }
                synchronized(callbacks) {
                    callbacks.forEach { queue.executor.submit(Runnable { it.onResult(result) }) }
                    callbacks.clear()
                }
                result
            }
        }

        fun submitToQueue(
            arg: ARG,
            onComplete: (result: RESULT) -> Unit = {},
            onCancelled: () -> Unit = {}
        ) {
            scheduleOnQueue(arg, 0, TimeUnit.SECONDS, onComplete, onCancelled)
        }

        fun submitToQueue(arg: ARG, onComplete: () -> Unit = {}, onCancelled: () -> Unit = {}) {
            submitToQueue(arg, { _ -> onComplete() }, onCancelled);
        }

        /**
         * Returns false without waiting if the body is running on another thread, since tryLock
         * fails then.
         */
        fun tryToCancel(): Boolean {
            if (taskLock.tryLock()) {
                try {
                    val point = futureTask ?: return false
                    // cancel(false) never interrupts; on success each callback's onCancelled is
                    // queued on the worker thread.
                    return point.cancel(false).also { result ->
                        if (result) {
                            futureTask = null
                            synchronized(callbacks) {
                                callbacks.forEach {
                                    queue.executor.submit(Runnable(it.onCancelled))
                                }
                                callbacks.clear()
                            }
                        }
                    }
                } finally {
                    taskLock.unlock()
                }
            } else {
                return false
            }
        }

        fun addCallback(onComplete: () -> Unit, onCancelled: () -> Unit = {}): Boolean {
            return addCallback({ _ -> onComplete() }, onCancelled)
        }

        protected abstract fun taskBody(arg: ARG): RESULT
    }

    /**
     * Delegates every call to a WorkerTaskWithArg with a Unit argument.
     */
    abstract class WorkerTask<RESULT>(private val queue: WorkerQueue) {
        private val realTask = object : WorkerTaskWithArg<Unit, RESULT>(queue) {
            override fun taskBody(arg: Unit): RESULT {
                return this@WorkerTask.taskBody()
            }
        }

        fun addCallback(onComplete: (result: RESULT) -> Unit, onCancelled: () -> Unit = {}) =
                realTask.addCallback(onComplete, onCancelled)

        fun addCallback(onComplete: () -> Unit, onCancelled: () -> Unit = {}) =
                realTask.addCallback(onComplete, onCancelled)

        val isUnderwayOrScheduled: Boolean
            get() = realTask.isUnderwayOrScheduled

        fun runSync() =
                realTask.runSync(Unit)

        /**
         * Completion is not reported here; a caller needing a result can attach one with
         * addCallback.
         */
        fun scheduleOnQueue(delay: Long, timeUnit: TimeUnit, onCancelled: () -> Unit = {}) {
            realTask.scheduleOnQueue(Unit, delay, timeUnit, {}, onCancelled)
        }

        fun submitToQueue() = realTask.submitToQueue(Unit, { _: RESULT -> }, {})

        fun submitToQueue(onComplete: () -> Unit = {}, onCancelled: () -> Unit = {}) =
                realTask.submitToQueue(Unit, onComplete, onCancelled)

        fun submitToQueue(onComplete: (RESULT) -> Unit = {}, onCancelled: () -> Unit = {}) =
                realTask.submitToQueue(Unit, onComplete, onCancelled)

        fun tryToCancel() = realTask.tryToCancel()

        protected abstract fun taskBody(): RESULT
    }

    fun <RESULT> createTask(execution: () -> RESULT): WorkerTask<RESULT> {
        return object : WorkerTask<RESULT>(this@WorkerQueue) {
            override fun taskBody(): RESULT {
                return execution()
            }
        }
    }

    /**
     * Passes the task itself to the body, so the body can reschedule or inspect its own task.
     */
    fun <RESULT> createTask(execution: (WorkerTask<RESULT>) -> RESULT): WorkerTask<RESULT> {
        return object : WorkerTask<RESULT>(this@WorkerQueue) {
            override fun taskBody(): RESULT {
                return execution(this)
            }
        }
    }

    fun <ARG, RESULT> createTask(execution: (ARG) -> RESULT): WorkerTaskWithArg<ARG, RESULT> {
        return object : WorkerTaskWithArg<ARG, RESULT>(this@WorkerQueue) {
            override fun taskBody(arg: ARG): RESULT {
                return execution(arg)
            }
        }
    }
}
