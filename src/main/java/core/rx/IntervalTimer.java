/*
 * Emits 0, 1, 2 and so on from a scheduler worker, waiting before each value for a delay that a
 * caller function gives for that value's index, so the gaps can differ per emission. Each
 * subscription gets its own counter and worker, and the worker is added to the subscriber so
 * unsubscribing cancels any pending emission.
 */
package core.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class IntervalTimer {

    public static Observable<Long> create(final Func1<Long, Long> delayForInvocation,
                                          final TimeUnit timeUnit) {
        // The computation scheduler is used both for subscribing and for the timed emissions.
        return create(delayForInvocation, timeUnit, Schedulers.computation());
    }

    public static Observable<Long> create(final Func1<Long, Long> delayForInvocation,
                                          final TimeUnit timeUnit,
                                          final Scheduler scheduler) {
        Observable<Long> result = Observable.defer(() -> Observable.create(new Observable.OnSubscribe<Long>() {
            // count and worker belong to the OnSubscribe instance, which defer creates afresh for
            // each subscriber, so every subscriber has its own counter and worker.
            public long count = 0;
            public final Scheduler.Worker worker = scheduler.createWorker();

            // each emission schedules the next one with the delay given for the current count
            private void scheduleNext(final Subscriber<? super Long> subscriber) {
                // The delay is computed when scheduling, before count is incremented. For example,
                // value 0 waits delayForInvocation(0), and after it is emitted count is 1, so
                // value 1 waits delayForInvocation(1).
                worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        // Checked on the worker before each emission, so the chain stops and the
                        // worker is released once the subscriber leaves.
                        if (subscriber.isUnsubscribed()) {
                            worker.unsubscribe();
                            return;
                        }
                        try {
                            // The post-increment makes the emitted value equal to the index whose
                            // delay was just waited.
                            subscriber.onNext(count++);
                            // Rescheduling sits inside the try, so a failure from onNext or from
                            // the next delay call ends the stream with onError instead of stopping
                            // silently.
                            scheduleNext(subscriber);
                        } catch (Throwable e) {
                            worker.unsubscribe();
                            subscriber.onError(e);
                        }
                    }
                }, delayForInvocation.call(count), timeUnit);
            }

            @Override
            public void call(final Subscriber<? super Long> subscriber) {
                // The worker is added before the first schedule so that an early unsubscribe also
                // cancels it.
                subscriber.add(worker);
                scheduleNext(subscriber);
            }
        }));
        return result.subscribeOn(scheduler);
    }
}
