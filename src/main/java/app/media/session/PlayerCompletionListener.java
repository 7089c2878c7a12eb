/*
 * Acts as a one-shot watcher for one specific player: if that player reports playing, it is told
 * to stop, and the emitter completes on stop or error. Each log line records the state machine,
 * the bound player and the controller's current player, since the two players can differ.
 */
package app.media.session;

import app.logging.AppLogger;
import app.playback.base.NoOpPlaybackListener;
import app.playback.base.BasePlaybackController;

import rx.Emitter;

/**
 * Listener that completes the emitter once the bound player has stopped or reported an error
 */
public class PlayerCompletionListener extends NoOpPlaybackListener {
    public final BasePlaybackController boundPlayer;
    public final MediaSessionController mediaSessionController;
    public final Emitter emitter;

    /**
     * Create a new completion listener
     */
    public PlayerCompletionListener(MediaSessionController mediaSessionController, BasePlaybackController boundPlayer, Emitter emitter) {
        this.mediaSessionController = mediaSessionController;
        this.boundPlayer = boundPlayer;
        this.emitter = emitter;
    }

    @Override
    public void onPlaying() {
        AppLogger.getLog().v("MediaSession", "onPlaying() in state {}, in listener for player {}, current player {}, calling stopPlayback",
                mediaSessionController.stateMachine, boundPlayer, mediaSessionController.player);
        // Stops boundPlayer rather than the controller's current player, so the stop reaches this
        // player even after another has replaced it.
        boundPlayer.stopPlayback();
    }

    @Override
    public void onStopped() {
        AppLogger.getLog().v("MediaSession", "in state {}, in listener for player {}, current player {}, playback stopped",
                mediaSessionController.stateMachine, boundPlayer, mediaSessionController.player);
        emitter.onCompleted();
    }

    @Override
    public void onMediaInternalError(String type, long code, String msg) {
        AppLogger.getLog().d("MediaSession", "onError in state {}, in listener for player {}, current player {}",
                mediaSessionController.stateMachine, boundPlayer, mediaSessionController.player);
        emitter.onCompleted();
    }
}
