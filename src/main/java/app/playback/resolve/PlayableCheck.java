/*
 * Used as the flatMap step in resolveContentToPlay: takes the resolved ContentData and returns the
 * Single from verifyPlayable, passing the startover flag captured when the chain was built.
 */
package app.playback.resolve;

import com.symerex.client.connect.core.datasources.ContentData;

import rx.functions.Func1;

/**
 * Confirms playability after a candidate has been resolved.
 */
public final class PlayableCheck implements Func1 {

    private final boolean allowStartover;

    public PlayableCheck(boolean allowStartover) {
        this.allowStartover = allowStartover;
    }

    @Override
    public final Object call(Object o) {
        boolean allowStartover = this.allowStartover;
        return PlaybackContentResolver.verifyPlayable((ContentData) o, allowStartover);
    }
}
