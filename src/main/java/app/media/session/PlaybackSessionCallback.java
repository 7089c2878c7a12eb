/*
 * Receives media session transport commands and turns them into actions on the shared
 * MediaSessionController, reading and changing its state machine, player, playback session model
 * and options directly. Each command first checks the controller state: pause acts only while
 * PLAYING, seeks made during setup are stored for later, and stop tears down according to how far
 * setup has got. Seeking works out a target for each media type. Live seeks are converted to
 * absolute seconds and pass through a live-point and timeshift-buffer check that can clamp to
 * live, seek in place or restart as catchup.
 */
package app.media.session;

import static com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE.LIVE;
import static com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE.RECORDING;
import static com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE.VOD;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;
import android.util.TimingLogger;

import com.symerex.client.connect.core.media.constants.MediaConstants.MEDIA_TYPE;
import com.symerex.client.connect.core.media.session.State;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.media.PlaybackUtils;
import app.navigation.deeplink.DeepLinks;
import app.util.TimeUtils;

/**
 * Media session callback that forwards transport controls to the {@link MediaSessionController}.
 */
public class PlaybackSessionCallback extends MediaSessionCompat.Callback {
    /**
     * Built in the constructor around the same controller; only custom actions are delegated to
     * it.
     */
    public final PlaybackActionHandler helper;
    public final MediaSessionController controller;
    /**
     * May be null; every use checks for null before asking it to skip an expired start-over back
     * to live.
     */
    public final LiveSkipHandler liveSkipHandler;

    public PlaybackSessionCallback(MediaSessionController controller, LiveSkipHandler liveSkipHandler) {
        this.controller = controller;
        this.helper = new PlaybackActionHandler(controller);
        this.liveSkipHandler = liveSkipHandler;
    }

    /**
     * Converts from media time to an absolute timestamp. Only applicable to LIVE/CATCHUP
     * playbacks, because it uses the program start timestamp.
     *
     * @param offset media (relative) time, in milliseconds.
     *
     * @return absolute time, in seconds
     */
    private long toAbsoluteTime(long offset) {
        // Reads the current program without a null check, so callers must know that a program is
        // playing; onSeekTo checks this for LIVE before calling.
        final long startTime = controller.playbackSessionModel
                .getCurrentPlayingProgram()
                .getProgramData().start_time;
        // Milliseconds are cut to whole seconds before adding: a start_time of 1000 with an offset
        // of 90500 gives 1000 + 90 = 1090.
        final long absTimeSecs = startTime + (offset / 1000);
        return absTimeSecs;
    }

    @Override
    public void onCustomAction(String action, Bundle extras) {
        super.onCustomAction(action, extras);
        helper.onCustomAction(action, extras);
    }

    /**
     * Handles seekTo(time) requests for live streams. First, it checks whether the requested
     * absolute timestamp is past the 'live point', in which case it jumps to the live point instead
     * of playing something that hasn't ever aired yet. Second, it checks whether the requested
     * timestamp corresponds to a position that is not available in the stream manager's timeshift
     * buffer. In such case, it manually switches the user to CATCHUP playback at the given
     * timestamp.
     *
     * @param time requested absolute timestamp, in seconds
     */
    private void seekWithLiveCheck(long time) {
        long liveTime = PlaybackUtils.getLivePointWalltimeSecs(controller);
        // Clamping happens first, so a request past live, such as 5200 with live at 5000, becomes
        // 5000 and is then handled as an in-buffer seek.
        if (time >= liveTime) {
            AppLogger.getLog().d("MediaSession", "tried to seek past the live point, jumping to live");
            time = liveTime;
        }
        ChannelItem currentChannel = controller.playbackSessionModel
                .getCurrentPlayingItem().getChannelData();
        // Compute absolute time position of hard defined left bound for seek
        final long timeLimitForSeek = Math.max(controller.getTimeshiftHelper().getInitialPlaybackPositionForLiveChannel(currentChannel),
                                               controller.getTimeshiftHelper().getTimeshiftBufferAbsStartTimeSecs(currentChannel));

        // The bound is the later of the two starts: with an initial position of 4000 and a buffer
        // start of 3500 the limit is 4000, so a request for 3800 counts as out of the buffer.
        final boolean outOfTimeshiftBuffer = (time < timeLimitForSeek);
        // When isContentOnlyTimeshiftEnabled is true, even an out-of-buffer request goes to
        // seekToPosition unchanged.
        if (outOfTimeshiftBuffer && !controller.playbackSessionModel.isContentOnlyTimeshiftEnabled()) {
            if (controller.playbackSessionModel.liveProgramResumableFromCatchupOrStartOver()) {
                // If the skip handler reports that it already moved to live, no catchup switch is
                // made.
                if (liveSkipHandler == null || !liveSkipHandler.skipToLiveIfContentIsStartOverAndGotExpired()) {
                    // normal seek to catchup
                    seekToCatchup(time);
                }
            } else {
                // Without catchup or start-over the earlier position cannot be reached, so
                // playback goes to the live point instead.
                seekToPosition(liveTime);
            }
        } else {
            seekToPosition(time);
        }
    }

    private void seekToCatchup(final long time) {
        final ProgramData program = controller.playbackSessionModel
                .getCurrentPlayingProgram().getProgramData();
        AppLogger.getLog().d("MediaSession",
                "Switch to catchup: seek to absolute timestamp {} (current time is {})",
                time, TimeUtils.getCurrentTimeSeconds());

        // The deep link carries an offset from program start: a time of 1090 for a program
        // starting at 1000 gives 90.
        Uri uri = DeepLinks.getTVPlaybackUriForCatchup(program.id,
                                                       time - program.start_time);

        // The current player state is copied onto the controller before the restart, and the
        // restart reuses the controller's existing playbackOptions rather than fresh defaults.
        controller.setPlayerState(controller.player.getPlayerState());
        controller.authorizeAndStartPlaybackForUri(uri, controller.playbackOptions);
    }

    /**
     * Seeks to specified media position. If the player is paused, playback will be resumed.
     */
    private void seekToPosition(long time) {
        AppLogger.getLog().d("MediaSession", "current media time {}, requested time {}",
                controller.player.getMediaTime(), time);
        // Equal positions skip both the seek and the blackout restart, so a request for the
        // current time causes no rebuffer.
        if (time != controller.player.getMediaTime()) {
            AppLogger.getLog().d("MediaSession", "seeking to position {}", time);
            controller.player.seek(time);
            controller.blackoutManager.restartForSameChannel();
        }
        // Runs after any seek, so seeking while paused also resumes playback.
        if (controller.player.isPaused()) {
            AppLogger.getLog().d("MediaSession", "resuming playback on live player directly");
            controller.player.resumePlayback();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.getLog().d("MediaSession", "got command: PAUSE in state: {}", controller.stateMachine.getState());

        // A pause in any other state, such as during authorization or start-up, is ignored.
        switch (controller.stateMachine.getState()) {
            case PLAYING:
                controller.player.pausePlayback();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlay() {
        super.onPlay();
        // Acts only on a player that is paused while the state machine says PLAYING; any other
        // combination is left alone.
        if (controller.stateMachine.getState() == State.PLAYING && controller.player.isPaused()) {
            MEDIA_TYPE mediaType = controller.playbackSessionModel.getMediaType();
            if (mediaType == LIVE) {
                // Resuming live re-runs the live check on the current media time, so a pause that
                // outlasted the timeshift buffer leads to catchup or the live point;
                // seekToPosition then resumes the paused player.
                seekWithLiveCheck(controller.player.getMediaTime());
                controller.setPlayerState(PlayerState.PLAY);
            } else if (mediaType == VOD || mediaType == RECORDING) {
                // If the skip handler moved an expired start-over to live, the old player is not
                // resumed.
                if (liveSkipHandler != null &&
                        liveSkipHandler.skipToLiveIfContentIsStartOverAndGotExpired()) {
                    // there's nothing else to do when userAction and state is paused
                    return;
                } else {
                    controller.player.resumePlayback();
                }
            }
        }
    }

    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        super.onPlayFromUri(uri, extras);
        // Remote URI requests start with default options plus a new timing logger, not with the
        // controller's current playbackOptions.
        controller.authorizeAndStartPlaybackForUri(uri,
                new PlaybackOptions().timingLogger(new TimingLogger("PlaybackStartTime", "remote uri playback invoke")));
    }

    @Override
    public void onSeekTo(long absoluteTimeMillis) {
        super.onSeekTo(absoluteTimeMillis);

        // Feeds statistics only: a target beyond the reported position counts as forward, and an
        // equal or earlier one counts as rewind.
        long difference = absoluteTimeMillis - controller.mediaController.getPlaybackState().getPosition();
        if (difference > 0) {
            AppLogger.getLog().getMediaStats().updateCount("forward");
        } else {
            AppLogger.getLog().getMediaStats().updateCount("rewind");
        }

        AppLogger.getLog().d("MediaSession", "got command: SEEK to offset {} in state: {}", absoluteTimeMillis,
                controller.stateMachine.getState());
        switch (controller.stateMachine.getState()) {
            // While playback is still being set up the target is kept in seconds on the pending
            // request, so 30500 ms is stored as 30.
            case AUTHORIZING_PLAYBACK:
            case STARTING_PLAYBACK:
            case RESTARTING_PLAYBACK:
                // while playback is being set up, store the requested offset in seconds
                controller.request.seekPositionSec = ((int) absoluteTimeMillis) / 1000;
                break;
            case PLAYING:
                if (controller.playbackSessionModel.getMediaType() == LIVE) {
                    // Without a current program there is no start time to convert from, so the
                    // live seek is dropped.
                    if (controller.playbackSessionModel.getCurrentPlayingProgram() != null) {
                        long absoluteTimestamp = toAbsoluteTime(absoluteTimeMillis);
                        AppLogger.getLog().d("MediaSession", "LIVE seeking to absolute timetamp {}", absoluteTimestamp);
                        seekWithLiveCheck(absoluteTimestamp);
                    }
                } else if (controller.playbackSessionModel.getMediaType() == RECORDING
                        && controller.playbackSessionModel.getCurrentPlayingItem().representsLiveProgram()
                        && controller.playbackSessionModel.isCatchup()
                        && (absoluteTimeMillis > PlaybackUtils.getRecordingThresholdSecs()
                            || toAbsoluteTime(absoluteTimeMillis) >= PlaybackUtils.getRecordingThresholdSecs())) {
                    // ONGOING RECORDINGS
                    // as soon as the user seeks past the live recording threshold, switch to live playback instead
                    long absoluteTimestamp = toAbsoluteTime(absoluteTimeMillis);
                    // Either test is enough: the raw millisecond value beyond the threshold, or
                    // the converted absolute time at or past it, moves playback to live at that
                    // absolute timestamp.
                    controller.switchToLive(
                            controller.playbackSessionModel.getCurrentPlayingProgramData(), absoluteTimestamp);
                    AppLogger.getLog().d("MediaSession", "ONGOING RECORDING seeking to live timestamp {}", absoluteTimestamp);
                } else if (controller.playbackSessionModel.getMediaType() == RECORDING) {
                    // COMPLETED RECORDINGS
                    Recording recording = controller.playbackSessionModel.getPlayingRecordingItem();
                    // Completed recordings seek to an absolute timestamp: a recording start of
                    // 2000 with 30500 ms gives 2000 + 30 = 2030.
                    final long timestamp = RecordingUtils.INSTANCE.getRecordingStartAndEndTime(recording)
                                    .getStartTimeAbsTimestamp()
                                    + (absoluteTimeMillis / 1000);
                    AppLogger.getLog().d("MediaSession", "RECORDING seeking to absolute timestamp {}", timestamp);
                    controller.player.seek(timestamp);
                } else if (controller.playbackSessionModel.getMediaType() == VOD) {
                    AppLogger.getLog().d("MediaSession", "VOD seeking to relative offset {}", absoluteTimeMillis);
                    // VOD seeks take a relative offset in whole seconds, so 30500 ms becomes 30.
                    controller.player.seek(absoluteTimeMillis / 1000);
                }
                break;
            // Seeks in STOPPED or any state not listed above are ignored.
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.getLog().d("MediaSession", "got command: STOP in state: {}", controller.stateMachine.getState());
        switch (controller.stateMachine.getState()) {
            case STOPPED:
                break;
            // Authorization has not produced a player yet, so moving the state machine to STOPPED
            // is enough.
            case AUTHORIZING_PLAYBACK:
                controller.stateMachine.setState(State.STOPPED);
                break;
            case RESTARTING_PLAYBACK:
                // A stop during a restart returns the state machine to PLAYING instead of stopping
                // the player.
                controller.stateMachine.setState(State.PLAYING, false);
                break;
            case STARTING_PLAYBACK:
            case PLAYING:
                // The completable is subscribed with no callbacks, so this method neither waits
                // for the stop nor handles its errors.
                if (controller.player != null) {
                    controller.stopPlayerCompletable(controller.player).subscribe();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Returning true marks every media button event as handled without calling super, so the
        // default mapping of buttons onto onPlay, onPause and similar callbacks never runs.
        return true;
    }
}
