package app.media;

import app.alert.ErrorAlert;
import app.device2.MobiAudioTrack;
import app.media.engine.stats.MediaStats2;
import app.media.stats.PlaybackReport;

import java.util.List;

/**
 * Player callbacks. Buffering start and end also cover seeking, so a seek reports through them.
 */
public interface PlayerEventListener {


    void onPlaying();

    void onPlaybackPositionUpdate(long position);

    /**
     * The duration is an int while the position is a long; keep both in the same unit when
     * converting.
     */
    void onMediaDuration(int duration);

    void onPaused();

    /**
     * Invoked when media has ended.
     */
    void onEndOfMedia();

    /**
     * Invoked when media is seeking or buffering.
     */
    void onBufferingStart();

    /**
     * Invoked when seek operation or buffering is completed.
     */
    void onBufferingEnd();

    void onMediaStats(MediaStats2 stats, PlaybackReport playbackReport);

    void onMediaInternalError(String error, long since, String message);

    /**
     * Invoked before ad begins with ad duration.
     */
    void onADBegin(int duration);

    /**
     * Invoked when current running ad ends.
     */
    void onADEnd();

    /**
     * Invoked when streaming in progress is stopped/disconnected.
     */
    void onStopped();

    /**
     * Invoked when view is started.
     */
    void onStarted(PlaybackReport playbackReport);

    void onErrorForAlert(ErrorAlert.Builder builder);

    void onAudioTracksAvailable(List<MobiAudioTrack> audioTracks, MobiAudioTrack selectedAudioTrack);

    void onInterrupted();

    /**
     * Receives the raw ID3 tag bytes from the stream, unparsed.
     */
    void onID3(byte[] info);
}
