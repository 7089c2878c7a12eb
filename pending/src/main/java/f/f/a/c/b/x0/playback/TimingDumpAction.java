package f.f.a.c.b.x0.playback;

import android.util.TimingLogger;

import p.q.b;

public final class TimingDumpAction implements b {
    private final TimingLogger timingLogger;

    public TimingDumpAction(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
    }

    /**
     * Writes every split recorded so far; the argument is ignored.
     */
    @Override
    public final void call(Object playbackSession) {
        this.timingLogger.dumpToLog();
    }
}
