/*
 * Implements PlayerEventListener with empty method bodies, so a subclass overrides only the
 * callbacks it needs and a plain instance can be passed wherever a listener is required but no
 * reaction is wanted.
 */
package app.playback.base;

import app.alert.ErrorAlert;
import app.media.stats.PlaybackReport;
import app.media.PlayerEventListener;
import app.media.engine.stats.MediaStats2;
import app.device2.MobiAudioTrack;

import java.util.List;

/**
 * Not abstract and holds no state, so it can be instantiated directly and one instance can serve
 * several players.
 */
public class NoOpPlaybackListener implements PlayerEventListener {

    @Override
    public void onADBegin(int countDown) {
        // no-op
    }

    @Override
    public void onADEnd() {
        // no-op
    }

    @Override
    public void onBufferingEnd() {
        // no-op
    }

    @Override
    public void onBufferingStart() {
        // no-op
    }

    @Override
    public void onEndOfMedia() {
        // no-op

    }

    @Override
    public void onPaused() {
        // no-op
    }

    @Override
    public void onPlaying() {
        // no-op
    }

    @Override
    public void onStopped() {
        // no-op
    }

    @Override
    public void onStarted(PlaybackReport report) {
        // no-op
    }

    @Override
    public void onAudioTracksAvailable(List<MobiAudioTrack> audioTracks, MobiAudioTrack currentAudioTrack) {
        // no-op
    }

    @Override
    public void onMediaStats(MediaStats2 mediaStats, PlaybackReport previousReport) {
        // no-op
    }

    @Override
    public void onPlaybackPositionUpdate(long currentPosition) {
        // no-op
    }

    @Override
    public void onMediaDuration(int duration) {
        // no-op
    }

    @Override
    public void onID3(byte[] payload) {
        // no-op
    }

    @Override
    public void onErrorForAlert(ErrorAlert.Builder errorAlert) {
        // no-op
    }

    /**
     * Internal errors and interruptions are ignored as well; a subclass that must react to them
     * has to override these two methods.
     */
    @Override
    public void onMediaInternalError(String errorType, long errorCode, String errorMessage) {

    }

    @Override
    public void onInterrupted() {

    }
}
