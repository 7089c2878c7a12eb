/*
 * Watches playback position callbacks for live sessions and reacts in two ways: it may auto-resume
 * paused playback, and it detects when the current program has run past its duration. Each
 * position callback is moved onto the main thread, where updatePlaybackPosition reads the state
 * from the media controller. When a program overruns, changingProgram and liveProgram hold the
 * pending change while waitForProgramChange refetches the session model. The fetch callback
 * compares program ids, notifies the listener if they differ and then clears the flag.
 */
package app.media.session;

import android.content.Context;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.rest.data.ProgramData;

import app.epg.ChannelItem;
import app.logging.AppLogger;
import f.f.a.c.b.x0.playback.PlaybackSession;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

public class LiveProgramMonitor implements MediaSessionController.MediaSessionListener {
    public final Context appContext;
    public final MediaSessionController player;
    public final MediaControllerCompat mediaController;
    public final MediaSessionController.MediaSessionListener listener;
    public static final String TAG = "e0";
    public ProgramData liveProgram;
    /**
     * True from the moment an overrun is detected until the refetch callback runs, so repeated
     * position updates in between do not start more fetches.
     */
    public boolean changingProgram;
    /**
     * Starts enabled; setAutoResumeEnabled can turn off the auto-resume step in
     * updatePlaybackPosition.
     */
    public boolean autoResumeEnabled = true;

    public LiveProgramMonitor(Context context, MediaSessionController sessionController, MediaControllerCompat mediaControllerCompat, MediaSessionController.MediaSessionListener listener) {
        this.appContext = context.getApplicationContext();
        this.player = sessionController;
        this.mediaController = mediaControllerCompat;
        this.listener = listener;
    }

    public void setAutoResumeEnabled(boolean enabled) {
        autoResumeEnabled = enabled;
    }

    private void updatePlaybackPosition() {
        //get current playback position
        PlaybackStateCompat playbackState = mediaController.getPlaybackState();
        // Passes the controller's current state back to the state machine and uses the returned
        // value as the position that is compared with the program duration below.
        long position = player.stateMachine.setAndroidMediaSessionPlaybackState(playbackState.getState(), null, 0L, null);
        PlaybackSession playbackSession = player.playbackSessionModel;
        // if live, check if we're at the live edge and program has changed
        if (playbackSession != null && playbackSession.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE) {
            ProgramData programData = playbackSession.getCurrentPlayingProgramData();

            // Auto-resume is skipped when the live program supports catchup or startover and the
            // state machine also reports that seeking is supported.
            if ( !(player.playbackSessionModel.playingLiveProgramSupportingCatchupOrStartover() && player.stateMachine.seekSupported()) ) {
                if (isNearLiveEdge(playbackSession)) {
                    if (playbackState.getState() == PlaybackStateCompat.STATE_PAUSED && autoResumeEnabled) {
                        AppLogger.getLog().d(TAG, "auto-resuming");
                        mediaController.getTransportControls().play();
                    }
                }
            }

            if (programData != null) {
                // Duration is scaled by 1000 before comparing, so a program of duration 1800 is
                // treated as ended once position exceeds 1800000.
                if (position > programData.duration * 1000L && !changingProgram) {
                    changingProgram = true;
                    liveProgram = programData;
                    listener.onLiveProgramChanging();
                    waitForProgramChange();
                }
            }
        }

    }

    private boolean hasProgramChanged() {
        if (player != null && player.playbackSessionModel != null) {
            ProgramData programData = player.playbackSessionModel.getCurrentPlayingProgramData();

            // Return true if programData and liveProgram are different
            boolean programChanged = liveProgram != null && programData != null ?
                    !liveProgram.id.equals(programData.id) : programData != null;

            return programChanged;
        }

        return false;
    }

    private void waitForProgramChange() {
        player.fetchSessionModel(appContext, player.request, () -> {
            if (hasProgramChanged()) {
                if (listener != null) {
                    listener.onLiveProgramChanged();
                }
            }
            changingProgram = false;
        });

    }

    @Override
    public void onPlaybackPositionUpdate(long position) {
        // run position updating on the main thread
        Completable.fromAction(this::updatePlaybackPosition)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, throwable -> AppLogger.getLog().e("PositionUpdateTimer", "Error during position update timer: " + throwable));
    }

    // Consider near live edge to be two minutes back from live edge
    private boolean isNearLiveEdge(PlaybackSession playbackSession) {
        ProgramData programData = playbackSession.getCurrentPlayingProgramData();
        ChannelItem channelItem = playbackSession.getCurrentPlayingItem().getChannelData();
        // Returns true when program data exists and the player's media time is at or before 120
        // seconds after the timeshift buffer start; a buffer start of 5000 gives a limit of 5120.
        long liveStart = player.getTimeshiftHelper().getTimeshiftBufferAbsStartTimeSecs(channelItem);
        long nearLiveEdge = liveStart + 120;
        if (programData != null && player.player != null && player.player.getMediaTime() <= nearLiveEdge) {
            return true;
        } else {
            return false;
        }
    }
}
