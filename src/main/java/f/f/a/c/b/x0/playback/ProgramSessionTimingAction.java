/*
 * Each time it is called, records a timing split labelled for getting the session model by program
 * id, and ignores the emitted value.
 */
package f.f.a.c.b.x0.playback;

import android.util.TimingLogger;

import rx.functions.Action1;

public final class ProgramSessionTimingAction implements Action1 {
    private final TimingLogger timingLogger;

    public ProgramSessionTimingAction(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
    }

    @Override
    public final void call(Object playbackSession) {
        this.timingLogger.addSplit("get session model via program id");
    }
}
