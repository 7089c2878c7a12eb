package app.thumbnail;

import p.q.a;

/**
 * Turns the no-argument call() into a retry of the wrapped VisualSeekRequest.
 */
public class CallbackAdapter implements a {

    public final VisualSeekRequest target;

    public CallbackAdapter(VisualSeekRequest target) {
        this.target = target;
    }

    @Override
    public void call() {
        VisualSeekRequest.retry(target);
    }
}
