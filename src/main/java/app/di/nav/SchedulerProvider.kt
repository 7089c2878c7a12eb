/*
 * Abstracts the choice of RxJava scheduler behind three accessors that implementations supply.
 */
package app.di.nav

import rx.Scheduler

interface SchedulerProvider {
    fun mainThreadScheduler(): Scheduler

    fun ioScheduler(): Scheduler

    fun newThreadScheduler(): Scheduler

}
