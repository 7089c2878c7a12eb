/*
 * Marks a timing split labelled for the catchup recording fetch on the shared TimingLogger each
 * time it is called, and ignores the emitted value.
 */
package f.f.a.c.b.x0.playback;

import android.util.TimingLogger;

import rx.functions.Action1;

public final class CatchupFetchTimingAction implements Action1 {
    private final TimingLogger timingLogger;

    public CatchupFetchTimingAction(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
    }

    @Override
    public final void call(Object recording) {
        this.timingLogger.addSplit("fetch catchup recording");
    }
}
