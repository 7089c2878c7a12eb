/*
 * Stores the emitted ContentData as the held session's current series and returns that same
 * session, so a stream can map series data to the session.
 */
package f.f.a.c.b.x0.playback;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;

public final class SessionContentDataFunc implements Func1 {
    private final PlaybackSession session;

    public SessionContentDataFunc(PlaybackSession playbackSession) {
        this.session = playbackSession;
    }

    @Override
    public final Object call(Object contentData) {
        this.session.setCurrentPlayingSeries((ContentData) contentData);
        return this.session;
    }
}
