/*
 * Wraps a TimingLogger as an Rx Action0 so it can be passed where an action is expected; call
 * dumps the collected timings to the log.
 */
package app.media.session;

import android.util.TimingLogger;

import rx.functions.Action0;

/**
 * Extracted for lambda
 */
public final class TimingLogDumper implements Action0 {
    private final TimingLogger timingLogger;

    public TimingLogDumper(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
    }

    @Override
    public final void call() {
        // A null logger makes call do nothing.
        if (timingLogger != null) {
            timingLogger.dumpToLog();
        }
    }
}
