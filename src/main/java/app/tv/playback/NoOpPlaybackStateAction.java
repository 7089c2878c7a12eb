/*
 * An Rx action that accepts a playback state and does nothing with it. The private constructor
 * leaves the INSTANCE constant as the only object callers can use.
 */
package app.tv.playback;

import android.support.v4.media.session.PlaybackStateCompat;

import rx.functions.Action1;

/**
 * Action that ignores the playback state it receives.
 */
public final class NoOpPlaybackStateAction implements Action1<PlaybackStateCompat> {
    public static final NoOpPlaybackStateAction INSTANCE = new NoOpPlaybackStateAction();

    private NoOpPlaybackStateAction() {
    }

    @Override
    public final void call(PlaybackStateCompat playbackStateCompat) {
    }
}
