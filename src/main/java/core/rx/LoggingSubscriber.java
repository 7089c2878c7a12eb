/*
 * Subscriber base that ignores values and completion and only logs errors at debug level under a
 * fixed tag. Subclasses override the callbacks they need.
 */
package core.rx;

import common.text.MessageBuilder;
import app.logging.AppLogger;

import rx.Subscriber;

public class LoggingSubscriber<T> extends Subscriber<T> {

    public final static String TAG = "d";

    @Override
    public void onCompleted() {
        // no-op by default.
    }

    @Override
    public void onError(Throwable throwable) {
        AppLogger.getLog().d(TAG, MessageBuilder.build("onError() with throwable: ", throwable));
    }

    @Override
    public void onNext(T value) {
        // no-op by default.
    }
}
