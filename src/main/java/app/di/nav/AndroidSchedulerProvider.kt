/*
 * Supplies RxJava schedulers: the Android main thread, the shared IO pool for blocking work, and a
 * new thread for each newThread use.
 */
package app.di.nav

import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Implementation of [SchedulerProvider] which uses Schedulers and AndroidSchedulers.
 */
class AndroidSchedulerProvider: SchedulerProvider {
    override fun mainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread();
    }

    override fun ioScheduler(): Scheduler {
        return Schedulers.io()
    }

    override fun newThreadScheduler(): Scheduler {
        return Schedulers.newThread()
    }
}
