/*
 * Submits every received log event to an executor that ThreadPools.newSingleThreadExecutor creates
 * for each instance and names after the concrete subclass. onNext only queues the call, and
 * subclasses do the work in handleEvent.
 */
package app.analytics.events;

import app.logging.LogEvent;
import app.util.ThreadPools;

import java.util.concurrent.Executor;

public abstract class AsyncEventListener implements EventListener {
    public final Executor executor;

    public AsyncEventListener() {
        executor = ThreadPools.newSingleThreadExecutor(getClass().getSimpleName());
    }

    @Override
    public final void onNext(LogEvent logEvent) {
        executor.execute(() -> handleEvent(logEvent));
    }

    public abstract void handleEvent(LogEvent logEvent);
}
