/*
 * Maps a blackout query result inside an rx chain: when the emitted Boolean is true,
 * ensureNotBlocked throws error code 7; otherwise the captured content is emitted unchanged.
 */
package app.playback.resolve;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;

/**
 * Throws when blackout checks indicate blocked playback.
 */
public final class BlackoutGuard implements Func1 {

    private final ContentData content;

    public BlackoutGuard(ContentData content) {
        this.content = content;
    }

    @Override
    public final Object call(Object o) {
        ContentData contentData = this.content;
        PlaybackContentResolver.ensureNotBlocked(contentData, (Boolean) o);
        return contentData;
    }
}
