/*
 * Translates player engine callbacks into MediaSessionController state machine changes and Android
 * media session playback states, and forwards content events to the optional listener, each
 * guarded by a null check. Buffering is tracked across callbacks: onBufferingStart records a start
 * time and sets buffering, and onPlaying later uses that flag either to capture the initial
 * playback position while starting or to measure how long buffering lasted. onStopped tears down
 * the controller's player and session model unless a restart is in progress.
 */
package app.media.session;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.session.State;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.visualseek.MobiVisualSeekProvider;

import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.media.stats.PlaybackReport;
import app.device2.MobiAudioTrack;
import app.media.engine.stats.MediaStats2;
import app.playback.base.NoOpPlaybackListener;

import java.util.List;

public class PlayerStatusListener extends NoOpPlaybackListener {
    public static final String TAG = "PlayerStatusCallback";

    public final Context context;
    public final MediaSessionController player;
    public MediaSessionController.MediaSessionListener listener;
    /**
     * Milliseconds from SystemClock.elapsedRealtime, which keeps counting through deep sleep and
     * ignores wall clock changes.
     */
    public long bufferingStartTime;
    /**
     * Whole seconds, truncated by integer division: 2500 ms of buffering gives 2.
     */
    public long bufferDurationSecs;
    /**
     * Set in onBufferingStart and cleared only in onStopped; onBufferingEnd leaves it set.
     */
    public boolean buffering = false;

    /**
     * Create new callback object
     *
     * @param context context object
     * @param sessionController player object
     * @param listener listener object
     */
    public PlayerStatusListener(Context context, MediaSessionController sessionController, MediaSessionController.MediaSessionListener listener) {
        this.context = context;
        this.player = sessionController;
        this.listener = listener;
    }

    @Override
    public void onAudioTracksAvailable(List<MobiAudioTrack> audioTracks, MobiAudioTrack selectedTrack) {
        if (listener != null) {
            listener.onAudioTracksAvailable(audioTracks, selectedTrack);
        }
    }

    @Override
    public void onBufferingEnd() {
        AppLogger.getLog().v(TAG, "onBuffering end");
    }

    @Override
    public void onBufferingStart() {
        try {
            // A fresh controller is built from the session token on each call to read the
            // currently published state; a RemoteException is caught below and only logged.
            MediaControllerCompat mediaController = new MediaControllerCompat(context, player.getSessionToken());
            PlaybackStateCompat state = mediaController.getPlaybackState();
            // A paused session stays paused instead of switching to buffering, and no start time
            // is recorded.
            if (state.getState() != PlaybackStateCompat.STATE_PAUSED) {
                AppLogger.getLog().v(TAG, "onBuffering Start");
                bufferingStartTime = SystemClock.elapsedRealtime();
                player.stateMachine.setAndroidMediaSessionPlaybackState(PlaybackStateCompat.STATE_BUFFERING, null, 0, null);
                buffering = true;
            }
        } catch (RemoteException e) {
            AppLogger.getLog().e(TAG, "onBufferingStart(): {}", e.getMessage());
        }
    }

    @Override
    public void onEndOfMedia() {
        AppLogger.getLog().v(TAG, "onEndOfMedia()");
        if (listener != null) {
            listener.onEndOfMedia();
        }
    }

    @Override
    public void onID3(byte[] data) {
        if (listener != null) {
            listener.onID3(data);
        }
    }

    @Override
    public void onMediaInternalError(String type, long code, String msg) {
        // The error code is logged in hex.
        AppLogger.getLog().v(TAG, "onError ({}, 0x{})", type, Long.toHexString(code));
        player.stateMachine.setError(type, code, true, msg);
    }

    @Override
    public void onMediaStats(MediaStats2 stats, PlaybackReport report) {
        super.onMediaStats(stats, report);
        if (listener != null) {
            listener.onMediaStatsChange(stats, report);
        }
    }

    @Override
    public void onPaused() {
        AppLogger.getLog().v(TAG, "onPaused");

        // Set android media session playback state to paused only if the session is currently playing.
        if (player.stateMachine.getState() == State.PLAYING) {
            player.stateMachine.setAndroidMediaSessionPlaybackState(PlaybackStateCompat.STATE_PAUSED, null, 0, null);
        }
    }

    @Override
    public void onPlaybackPositionUpdate(long playbackPositionSecs) {
        if (listener != null) {
            listener.onPlaybackPositionUpdate(playbackPositionSecs);
        }
    }

    @Override
    public void onPlaying() {
        AppLogger.getLog().v(TAG, "onPlaying state == {}", player.stateMachine.getState());
        try {
            // If in paused state and not on a TV device, pause playback again and mark the player as playing.
            if (player.getPlayerState() == PlayerState.PAUSED && !AppManager.isTVDevice()) {
                player.player.pausePlayback();
                player.setPlayerState(PlayerState.PLAY);
            }

            if (player.stateMachine.getState() == State.STARTING_PLAYBACK) {
                if (buffering) {
                    // The initial position is captured only when buffering happened before this
                    // onPlaying; for live media the timeshift helper gets the same position for
                    // the current channel.
                    player.startPositionSec = player.player.getMediaTime();
                    if (player.playbackSessionModel.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE) {
                        ChannelItem channelItem = player.playbackSessionModel.getCurrentPlayingItem().getChannelData();
                        player.getTimeshiftHelper().updateInitialPlaybackPositionForLive(channelItem, player.startPositionSec);
                    }
                    AppLogger.getLog().v(TAG, "initial playback position {}", player.startPositionSec);
                }
                // onStartOfMedia is sent on every onPlaying seen while starting, whether or not
                // buffering occurred.
                if (listener != null) {
                    listener.onStartOfMedia();
                }
            } else if (player.stateMachine.getState() == State.PLAYING) {
                if (buffering) {
                    // Measured from the last onBufferingStart, since the flag is not cleared when
                    // buffering ends.
                    bufferDurationSecs = ((SystemClock.elapsedRealtime() - bufferingStartTime) / 1000);
                }
                MediaControllerCompat mediaController = new MediaControllerCompat(context, player.getSessionToken());
                PlaybackStateCompat playbackState = mediaController.getPlaybackState();
                // Only paused or buffering sessions are switched back to playing, so a session
                // already shown as playing is not republished.
                if (playbackState.getState() == PlaybackStateCompat.STATE_PAUSED ||
                        playbackState.getState() == PlaybackStateCompat.STATE_BUFFERING) {
                    AppLogger.getLog().v(TAG, "onPlaying: player is resuming from pause/buffering state");
                    player.stateMachine.setAndroidMediaSessionPlaybackState(PlaybackStateCompat.STATE_PLAYING, null, 0, null);
                }
            }

            // set the player state to playing
            player.stateMachine.setState(State.PLAYING);
        } catch (RemoteException e) {
            AppLogger.getLog().e(TAG, "onPlaying(): {}", e.getMessage());
        }
    }

    @Override
    public void onStarted(PlaybackReport report) {
        if (listener != null) {
            listener.onStarted(report);
        }
    }

    @Override
    public void onStopped() {
        AppLogger.getLog().v(TAG, "onStopped() {}, set mPlayer null if state is not RESTARTING_PLAYBACK", player.stateMachine.getState());
        buffering = false;

        // Only set mPlayer to null, if not RESTARTING_PLAYBACK
        if (player.stateMachine.getState() != State.RESTARTING_PLAYBACK) {
            // During RESTARTING_PLAYBACK the player and session model are kept for the restart;
            // otherwise both are dropped, the state becomes STOPPED and the visual seek model for
            // this session token is released.
            player.player = null;
            player.playbackSessionModel = null;
            player.stateMachine.setState(State.STOPPED);
            MobiVisualSeekProvider.getInstance().cleanupVisualSeekModel(player.getSessionToken());
        }

        // The listener hears onStopped in both cases.
        if (listener != null) {
            listener.onStopped();
        }
    }

}
