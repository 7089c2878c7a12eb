package core.rx;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Scheduler;
import rx.Subscriber;

import rx.subjects.PublishSubject;

/**
 * Wraps a PublishSubject and buffers onNext values while there are no subscribers.
 * Buffered values are published once a subscriber has subscribed.
 */
public class BufferingSubject<T> {

    /**
     * Interface to let subject keep track if entry is supposed to be repeated
     */
    public interface Repeatable {
        boolean isRepeatable();
    }

    public PublishSubject<T> subject = PublishSubject.create();
    public Queue<T> queue = new ConcurrentLinkedQueue<>();
    public boolean replayEnabled = true;

    public BufferingSubject() {
    };

    /**
     *
     * @param replayEnabled true accepts every new subscriber. False ignores new subscribers
     *                      while the subject already has observers.
     */
    public BufferingSubject(boolean replayEnabled) {
        this.replayEnabled = replayEnabled;
    }

    /**
     * Enqueues value to be published upon new subscriber
     */
    public void enqueue(T value) {
        // Queued values wait for the next subscribe, even if observers are already attached.
        queue.add(value);
    }

    /**
     * With no observers, values are queued instead of lost and delivered to the next subscriber.
     */
    public final void onNext(T value) {
        if (subject.hasObservers()) {
            subject.onNext(value);
        } else {
           enqueue(value);
        }

    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    public final void subscribe(Subscriber<? super T> subscriber, Scheduler observerOn) {
        // With replay disabled, a new subscriber is silently ignored while another is attached.
        if ( !replayEnabled && subject.hasObservers()) {
            return;
        }
        subject.observeOn(observerOn).subscribe(subscriber);
        // The queue is drained only after the subscription exists, so buffered values reach the
        // new subscriber through observerOn. Each buffered value is delivered once and not to
        // later subscribers.
        if (subject.hasObservers()) {
            T value;
            // The queue holds no nulls, so poll returns null only when it is empty.
            while ((value = queue.poll()) != null) {
                // A Repeatable that reports false is removed from the queue without being
                // published.
                if (value instanceof Repeatable) {
                    if (((Repeatable) value).isRepeatable()) {
                        subject.onNext(value);
                    }
                } else {
                    subject.onNext(value);
                }
            }
        }
    }

    public void onError(Throwable throwable) {
        subject.onError(throwable);
    }

    public void onCompleted() {
        subject.onCompleted();
    }
}
