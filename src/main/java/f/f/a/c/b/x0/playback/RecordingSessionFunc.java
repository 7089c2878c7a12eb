/*
 * Joins a session and a recording in an RxJava Func2. It hands both, plus the shared TimingLogger,
 * to SessionModelFetcher.applyRecording and returns the same session instance. Arguments of other
 * types fail on the cast.
 */
package f.f.a.c.b.x0.playback;

import android.util.TimingLogger;

import com.symerex.client.rest.data.Recording;

import rx.functions.Func2;

public final class RecordingSessionFunc implements Func2 {
    private final TimingLogger timingLogger;

    public RecordingSessionFunc(TimingLogger timingLogger) {
        this.timingLogger = timingLogger;
    }

    @Override
    public final Object call(Object session, Object recording) {
        PlaybackSession playbackSession = (PlaybackSession) session;
        SessionModelFetcher.applyRecording(this.timingLogger, playbackSession, (Recording) recording);
        return playbackSession;
    }
}
