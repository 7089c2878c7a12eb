/*
 * Declares the callbacks a player invokes on its observer: play and pause state, buffering,
 * discontinuities, errors, preemption, statistics, tracks, ID3 data, media time and access tokens.
 * The earlier callbacks identify the player as a MediaEngine, the later ones as a VideoPlayerApi,
 * which extends MediaEngine.
 */
package app.media.engine.player.config;

import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerBufferingCause;

import app.device2.MobiAudioTrack;
import app.media.engine.MediaEngine;
import app.media.engine.stats.MediaStats2;

import java.util.ArrayList;

/**
 * The observer a player reports its events to.
 */
public interface BasePlayerConfig {

    void onPlaying(MediaEngine mediaEngine);

    void onPaused(MediaEngine mediaEngine);

    void onResumed(MediaEngine mediaEngine);

    void onDestroy(MediaEngine mediaEngine);

    void bufferingStartEvent(MediaEngine mediaEngine, PlayerBufferingCause cause);

    void bufferingEndEvent(MediaEngine mediaEngine);

    void discontinuityEvent(MediaEngine mediaEngine, long position);

    void endOfMediaEvent(MediaEngine mediaEngine);

    void errorEvent(MediaEngine mediaEngine, MediaException error);

    void preemptEvent(MediaEngine mediaEngine);

    void relinquishEvent(MediaEngine mediaEngine);

    void playerStatsEvent(MediaEngine mediaEngine, String stats);

    /**
     * Overloads the String form; stats come as a MediaStats2 object from a VideoPlayerApi.
     */
    void playerStatsEvent(VideoPlayerApi videoPlayerApi, MediaStats2 stats);

    void BehindLiveWindowEvent(VideoPlayerApi videoPlayerApi);

    void id3Event(VideoPlayerApi videoPlayerApi, String uri, byte[] payload);

    void onAudioTracksAvailable(VideoPlayerApi videoPlayerApi, ArrayList<MobiAudioTrack> audioTracks, MobiAudioTrack currentAudioTrack);

    void onTextTrackAvailable(VideoPlayerApi videoPlayerApi, String type);

    void onMediaTimeUpdate(VideoPlayerApi videoPlayerApi, long mediaTimeSecs);

    /**
     * The only callback with a result: the returned String goes back to the calling player.
     */
    String onRequestAccessToken(VideoPlayerApi videoPlayerApi);

    void trackSelectionEvent(VideoPlayerApi videoPlayerApi);
}
