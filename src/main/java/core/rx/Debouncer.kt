/*
 * Runs a Runnable once calls to next() have stopped for the delay, which defaults to five seconds.
 * next() only has an effect after start(), because PublishSubject drops items that arrive with no
 * subscriber.
 */
package core.rx

import rx.Subscription
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class Debouncer @JvmOverloads constructor(private val action: Runnable,
                private val errorListener: Action1<Throwable>? = null,
                private val delay: Long = 5L,
                private val unit: TimeUnit = TimeUnit.SECONDS) {

    private val subject = PublishSubject.create<Boolean>()
    private var subscription: Subscription? = null

    fun next() {
        subject.onNext(true)
    }

    fun start() {
        // Dropping any earlier subscription keeps one debounce stream active.
        stop()

        subscription = subject
            .debounce(delay, unit)
            .subscribeOn(Schedulers.computation())
            .subscribe(
                { action.run() },
                { errorListener?.call(it) }
            )
    }

    fun stop() {
        subscription?.unsubscribe()
    }
}
