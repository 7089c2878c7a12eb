/*
 * Writes every split gathered on the shared TimingLogger to the log when called, so it belongs
 * after the split actions.
 */
package f.f.a.c.b.x0.playback;

import android.util.TimingLogger;

import rx.functions.Action1;

public final class TimingDumpAction implements Action1 {
    private final TimingLogger timingLogger;

    public TimingDumpAction(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
    }

    @Override
    public final void call(Object playbackSession) {
        this.timingLogger.dumpToLog();
    }
}
