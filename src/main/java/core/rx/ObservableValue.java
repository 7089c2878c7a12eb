/*
 * Holds a value and publishes it through a PublishSubject when set changes it.
 */
package core.rx;

import rx.Observable;
import rx.subjects.PublishSubject;

public class ObservableValue<T> {
    public T value;
    public final PublishSubject<T> subject = PublishSubject.create();
    public boolean notified = false; // true once the current value has been published

    public ObservableValue(T value) {
        this.value = value;
    }

    public T get(){
        return value;
    }

    public Observable<T> getObservable() {
        return subject;
    }

    public void set(T value) {
        // Publishes when the value differs by equals, goes from null to non-null, or was last
        // stored by setWithoutNotify. Setting the same value twice publishes once.
        if ( (this.value != null && !this.value.equals(value)) || (value != null && this.value == null) || !notified) {
            setWithoutNotify(value);
            subject.onNext(value);
            notified = true;
        }
    }

    public void setWithoutNotify(T value) {
        this.value = value;
        notified = false;
    }

}
