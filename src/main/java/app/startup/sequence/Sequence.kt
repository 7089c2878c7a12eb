/*
 * Builds a startup run out of groups of tasks and turns it into one RxJava Completable. The
 * builder records groups in call order: each group runs its tasks either one after another or all
 * at once. A transformer wraps each task in a Completable. The task's listener callbacks are fed
 * into a latch, and the emitter thread blocks on that latch until the task finishes. Groups
 * themselves always run one after another, so a later group starts only when every task in the
 * earlier group has completed. An error from any task ends the whole chain.
 */
package app.startup.sequence

import app.logging.AppLogger
import app.sequencer.profiler.SequenceProfiler
import java.util.concurrent.CountDownLatch
import rx.Completable
import rx.CompletableEmitter
import rx.functions.Action1
import rx.schedulers.Schedulers

class Sequence(private val subsequences: List<TaskSequence>) {
    /**
     * Copies the builder's list, so later builder calls do not change an already built Sequence.
     */
    constructor(builder: Builder<out BaseTask>) : this(ArrayList(builder.subsequences))

    fun toCompletable(): Completable {
        // For example, inSequence(a, b) then inParallel(c, d) runs a, then b, then c and d
        // together. An empty list completes at once.
        return Completable.concat(subsequences.map { it.toCompletable() })
    }

    companion object {
        @JvmStatic
        fun completableFrom(task: CoreTask): Completable {
            // Wraps a single task the same way the builder does, for callers that need no groups.
            return CoreTaskTransformer().transformToCompletable(task)
        }
    }

    /**
     * Each inParallel or inSequence call adds one group, and groups run in the order they were
     * added.
     */
    open class Builder<T : BaseTask>(private val transformer: TaskTransformer<T>) {
        internal val subsequences: ArrayList<TaskSequence> = ArrayList()

        fun build(): Sequence {
            return Sequence(this)
        }

        fun buildCompletable(): Completable {
            return build().toCompletable()
        }

        fun inParallel(vararg tasks: T): Builder<T> {
            return inParallel(tasks.toList())
        }

        fun inSequence(vararg tasks: T): Builder<T> {
            return inSequence(tasks.toList())
        }

        fun inParallel(tasks: List<T>): Builder<T> {
            subsequences.add(ParallelTaskSequence(tasks, transformer))
            return this
        }

        fun inSequence(tasks: List<T>): Builder<T> {
            subsequences.add(SequentialTaskSequence(tasks, transformer))
            return this
        }
    }

    /**
     * Preset builder for CoreTask, using the latch-based transformer.
     */
    class CoreBuilder : Builder<CoreTask>(CoreTaskTransformer())

    interface TaskSequence {
        fun toCompletable(): Completable
    }

    class ParallelTaskSequence<T : BaseTask>(
            val tasks: List<T>,
            private val transformer: TaskTransformer<T>) : BaseTask(), TaskSequence {
        /**
         * Lets a whole group act as one BaseTask, reporting its Completable's outcome through
         * taskComplete or taskError.
         */
        override fun execute() {
            toCompletable().subscribe({
                taskComplete()
            }, { error: Throwable ->
                taskError(error)
            })
        }

        override fun toCompletable(): Completable {
            // Each task subscribes on an io thread, so their blocking waits overlap. If one task
            // fails, merge ends the group, and unsubscribing the other tasks triggers their
            // cancellation hooks.
            return Completable.merge(tasks.map {
                transformer.transformToCompletable(it).subscribeOn(Schedulers.io())
            })
        }
    }

    class SequentialTaskSequence<T : BaseTask>(
            val tasks: List<T>,
            private val transformer: TaskTransformer<T>) : BaseTask(), TaskSequence {
        override fun execute() {
            toCompletable().subscribe({
                taskComplete()
            }, { error: Throwable ->
                taskError(error)
            })
        }

        override fun toCompletable(): Completable {
            // There is no subscribeOn here, so each task's blocking wait runs on the subscribing
            // thread, one task at a time.
            return Completable.concat(tasks.map { transformer.transformToCompletable(it) })
        }

    }

    interface TaskTransformer<T : BaseTask> {
        fun transformToCompletable(task: T): Completable
    }

    class CoreTaskTransformer : TaskTransformer<CoreTask> {
        override fun transformToCompletable(task: CoreTask): Completable {
            // fromEmitter calls TaskEmitterAction.call once for each subscription.
            return Completable.fromEmitter(TaskEmitterAction(task))
        }

        class TaskEmitterAction(private val task: CoreTask) : Action1<CompletableEmitter> {
            /**
             * The listener writes this field, and it is read only after the latch is released.
             */
            private var exception: Throwable? = null
            private lateinit var countDownLatch: CountDownLatch

            // Blocks until the task's listener reports completion or an error.
            private fun waitForExecutionToFinish(emitter: CompletableEmitter) {
                try {
                    // Waits for a single countDown from either listener callback.
                    countDownLatch.await()
                    val exception = exception
                    if (exception != null) {
                        emitter.onError(exception)
                    } else {
                        emitter.onCompleted()
                    }
                } catch (e: InterruptedException) {
                    // If the waiting thread is interrupted, that ends the Completable with an
                    // error, whatever the task later reports.
                    emitter.onError(e)
                }

            }

            override fun call(emitter: CompletableEmitter) {
                SequenceProfiler.logTaskStart(task.taskName)
                // A task that reports it is already done is skipped. No listener is attached and
                // execute is not called.
                if (task.isCompleted()) {
                    AppLogger.getLog().i("Sequence", "Task Already Completed: [${task.taskName}]")
                    SequenceProfiler.logTaskEnd(task.taskName)
                    emitter.onCompleted()
                } else {
                    // Unsubscribing, for example when a sibling in a parallel group fails, calls
                    // the task's cancel.
                    emitter.setCancellation { task.cancel() }
                    // The latch and listener are set before execute, so even a callback that fires
                    // inside execute counts down an existing latch.
                    countDownLatch = CountDownLatch(1)
                    task.listener = object : BaseTask.TaskListener {
                        override fun onCompleted() {
                            SequenceProfiler.logTaskEnd(task.taskName)
                            countDownLatch.countDown()
                        }

                        override fun onError(ex: Throwable) {
                            SequenceProfiler.logTaskError(task.taskName)
                            exception = ex
                            countDownLatch.countDown()
                        }
                    }
                    AppLogger.getLog().i("Sequence", "Task Executing... [${task.taskName}]")
                    task.execute()
                    // Runs after execute returns, whether the task finished inside execute or will
                    // finish later on another thread.
                    waitForExecutionToFinish(emitter)
                }
            }

        }
    }
}
