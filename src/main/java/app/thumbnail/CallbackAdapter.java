/*
 * Wraps a VisualSeekRequest as an RxJava Action0, so invoking the action passes that request to
 * VisualSeekRequest.retry.
 */
package app.thumbnail;

import rx.functions.Action0;

public class CallbackAdapter implements Action0 {

    public final VisualSeekRequest target;

    public CallbackAdapter(VisualSeekRequest target) {
        this.target = target;
    }

    @Override
    public void call() {
        VisualSeekRequest.retry(target);
    }
}
