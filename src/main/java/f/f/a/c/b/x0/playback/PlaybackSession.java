/*
 * Holds the state of what is currently playing: the content item, its program, recording and
 * series, the media type, a catchup flag and a start-over option. Other code fills these through
 * setters. The capability checks (seek, seek forward, play/pause, timeshift-only) get their
 * answers by switching on the media type and reading channel and program flags from the stored
 * ContentData. startVisualSeekLoad uses VisualSeekHelper's static URL builders to work out a start
 * time and a duration, then passes them to MobiVisualSeekProvider. Set the media type and current
 * item before any check that switches on the type, because a switch on a null enum throws
 * NullPointerException.
 */
package f.f.a.c.b.x0.playback;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.visualseek.MobiVisualSeekProvider;

import androidx.annotation.Nullable;

import app.epg.ChannelItem;
import app.epg.ProgramItem;
import app.logging.AppLogger;
import app.media.PlaybackUtils;
import app.media.session.MediaSessionFactory;
import app.thumbnail.LivePointProvider;

import java.util.List;

import kotlin.Pair;

/**
 * Model class to store information related to currently playing item
 *
 */
public class PlaybackSession {

    public static final String TAG = "t";

    /**
     * Chooses the program over the item in getPlayableContentData, and limits the
     * channel-restriction check in isSeekForwardEnabled to catchup recordings.
     */
    public boolean catchup;

    /**
     * The main playing entry: getRefId, the timeshift checks and startVisualSeekLoad read from it.
     */
    public ContentData currentPlayingItem;

    public ContentData currentPlayingProgram;

    public ContentData currentPlayingRecording;

    public ContentData currentPlayingSeries;

    public MediaConstants.MEDIA_TYPE mediaType;

    public StartOverPlaybackOptionModel startOverPlaybackOptionModel = null;

    public PlaybackSession() {
    }

    public void setMediaType(MediaConstants.MEDIA_TYPE mediaType) {
        this.mediaType = mediaType;
    }

    public void setCurrentPlayingProgram(ContentData currentPlayingProgram) {this.currentPlayingProgram= currentPlayingProgram;}

    public void setCurrentPlayingRecording(ContentData currentPlayingProgram) {this.currentPlayingRecording = currentPlayingProgram;}

    public void setCurrentPlayingSeries(ContentData currentPlayingSeries) {
        this.currentPlayingSeries = currentPlayingSeries;
    }

    @Nullable
    public String getChannelId() {
        // The program's channel wins over the recording's channel, and null is returned when
        // neither is set.
        if (currentPlayingProgram != null) {
            return currentPlayingProgram.getChannelId();
        } else
        if (currentPlayingRecording != null) {
            return currentPlayingRecording.getChannelId();
        } else {
            return null;
        }
    }

    public ContentData getCurrentPlayingItem() {
        return currentPlayingItem;
    }

    public ContentData getCurrentPlayingProgram() {
        return currentPlayingProgram;
    }

    public ProgramData getCurrentPlayingProgramData() {
        if (currentPlayingProgram == null) {
            return null;
        }

        return currentPlayingProgram.getProgramData() == null ? null : currentPlayingProgram.getProgramData();
    }

    public ContentData getCurrentPlayingProgramOrContent() {
        // A plain equality test, so a null media type does not throw here and falls through to the
        // item.
        return getMediaType() == MediaConstants.MEDIA_TYPE.RECORDING ? getCurrentPlayingProgram() : getCurrentPlayingItem();
    }

    public ContentData getCurrentPlayingRecording() {
        return currentPlayingRecording;
    }

    /**
     * @return the series of the playing content, can be null
     */
    @Nullable public ContentData getCurrentPlayingSeries() {
        return currentPlayingSeries;
    }

    public MediaConstants.MEDIA_TYPE getMediaType() {
        return mediaType;
    }

    public ContentData getPlayableContentData() {
        // Catchup playback plays the program; all other playback plays the item.
        return isCatchup() ? getCurrentPlayingProgram() : getCurrentPlayingItem();
    }

    /**
     * @return Can be null if no program is set for the current playback.
     */
    @Nullable
    public ProgramItem getPlayingProgramItem() {
        // A new ProgramItem is built on every call, so callers never share an instance.
        return currentPlayingProgram != null ?
                new ProgramItem(currentPlayingProgram.getProgramData()) : null;
    }

    /**
     * @return Can be null if no recording is set for the current playback.
     */
    @Nullable
    public Recording getPlayingRecordingItem() {
        return currentPlayingRecording != null ?
                currentPlayingRecording.getRecordingData() : null;
    }

    public String getRefId() {
        // Throws NullPointerException if no current item has been set.
        return getCurrentPlayingItem().getId();
    }

    public StartOverPlaybackOptionModel getStartOverPlaybackOptionModel() {
        return startOverPlaybackOptionModel;
    }

    public boolean isCatchup() {
        return catchup;
    }

    /**
     * Check the current program has neither startover nor catchup, and the playing item's channel
     * has timeshift enabled.
     *
     * @return true if only timeshift is available for the playing item
     */
    public boolean isContentOnlyTimeshiftEnabled() {
        ContentData currentPlayingItem = getCurrentPlayingItem();
        // The program's startover and catchup flags come from currentPlayingProgram, but the
        // channel comes from the item, so both must be set for this to return true.
        return currentPlayingItem != null && isTimeshiftOnly(currentPlayingItem.getChannelData());
    }

    public boolean isSeekForwardEnabled() {
        // Returns true when any needed piece is missing, so forward seek is allowed by default.
        switch (getMediaType()) {
            case LIVE:
                return isSeekSupported();
            case RECORDING: {
                // Only catchup recordings are checked against channel restrictions. The recording
                // data is read from the current item, not from currentPlayingRecording.
                if (isCatchup()) {
                    ContentData contentDataForProgram = getCurrentPlayingItem();
                    if(contentDataForProgram != null && contentDataForProgram.getRecordingData() != null) {
                        // The channel is found in the EPG data by the recording's channel_id; a
                        // channel that is not found leaves forward seek enabled.
                        ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().getChannel(contentDataForProgram.getRecordingData().channel_id);
                        if (channelItem != null && channelItem.getData() != null) {
                            return isFastForwardAllowed(channelItem.getData().playback_restrictions);
                        }
                    }
                }
                return true;
            }
            case VOD: {
                //seek forward not enabled for vod if fast forward is restricted
                ContentData contentData = getPlayableContentData();
                if (contentData != null && contentData.getVodData() != null) {
                    return isFastForwardAllowed(contentData.getVodData().playback_restrictions);
                }
                return true;
            }
            case EXTERNAL_URL:
                return false;
        }
        return true;
    }

    public boolean isSeekSupported() {

        // For LIVE, the channel and its data must be present. Then timeshift, or program catchup
        // or startover, is enough. Example: timeshift off and is_startover_enabled true gives
        // true. Media types not listed return true.
        switch (getMediaType()) {
            case LIVE: {
                ContentData contentData = getCurrentPlayingItem();
                if(contentData != null && contentData.getChannelData() != null && contentData.getChannelData().getData() != null) {
                    return contentData.getChannelData().isTimeshiftEnabled() || playingLiveProgramSupportingCatchupOrStartover();
                }
                return false;
            }
            case EXTERNAL_URL:
                return false;
        }

        return true;
    }

    /**
     * Resumable means, the current program is not past its end without catchup, or a live program
     * with catchup is playing.
     *
     * @return true|false
     */
    public boolean liveProgramResumableFromCatchupOrStartOver() {
        ContentData currentPlayingProgram = getCurrentPlayingProgram();
        // True for a set program that is not past its end without catchup, or for a LIVE program
        // with catchup enabled.
        return (currentPlayingProgram != null && !currentPlayingProgram.isPastProgramWithoutCatchup()) ||
                playingLiveProgramSupportingCatchup();
    }

    /**
     * pause supported if content is recording, VOD or live.
     * If content is live, the live channel should have timeshift enabled
     * or the currently playing program should have catchup or startover enabled.
     *
     * @return true|false
     */
    public boolean playPauseSupported() {

        switch (getMediaType()) {
            case RECORDING:
            case VOD:
                return true;

            case LIVE: {
                // && binds tighter than ||, so the item, channel and timeshift checks form one
                // alternative to the catchup or startover test.
                return playingLiveProgramSupportingCatchupOrStartover() || getCurrentPlayingItem() != null &&
                        getCurrentPlayingItem().getChannelData() != null && getCurrentPlayingItem().getChannelData().isTimeshiftEnabled();
            }

        }

        // EXTERNAL_URL and any other unlisted type cannot pause.
        return false;
    }

    /**
     * We are playing live program that is currently playing and has catchup enabled.
     *
     * @return true|false
     */
    public boolean playingLiveProgramSupportingCatchup() {
        ContentData currentPlayingProgram = getCurrentPlayingProgram();
        return getMediaType() == MediaConstants.MEDIA_TYPE.LIVE &&
                currentPlayingProgram != null && currentPlayingProgram.getProgramData() != null &&
                currentPlayingProgram.getProgramData().is_catchup_enabled;
    }

    /**
     * We are playing live program that is currently playing and has catchup or startover enabled.
     *
     * @return true|false
     */
    public boolean playingLiveProgramSupportingCatchupOrStartover() {
        ContentData currentPlayingProgram = getCurrentPlayingProgram();
        // Same as playingLiveProgramSupportingCatchup, but startover also qualifies.
        return getMediaType() == MediaConstants.MEDIA_TYPE.LIVE &&
                currentPlayingProgram != null && currentPlayingProgram.getProgramData() != null &&
                (currentPlayingProgram.getProgramData().is_catchup_enabled
                        || currentPlayingProgram.getProgramData().is_startover_enabled);
    }

    public void setStartOverPlaybackOptionModel(StartOverPlaybackOptionModel startOverPlaybackOptionModel) {
        this.startOverPlaybackOptionModel = startOverPlaybackOptionModel;
    }

    public void setCatchup(boolean catchup) {
        this.catchup = catchup;
    }

    /**
     * Prepare the data required for visual seek and get the visual seek model built, so that user can
     * start doing visual seek
     *
     * @param context caller
     * @param mediaSessionToken for associating with the session
     */
    public void startVisualSeekLoad(Context context, MediaSessionCompat.Token mediaSessionToken) {
        // pgEndTime holds the duration of the content
        int pgEndTime = 0;
        // Stays 0 for LIVE without a matching branch, for invalid recordings and for VOD.
        int pgStartTime = 0;
        // The value -1 is passed on whenever the LIVE timeshift or catchup guard is not entered,
        // which includes every non-LIVE type.
        int timeShiftDuration = -1;
        // Passed on unchanged, with both URLs null, when no case builds URLs.
        Pair<String, String> visualSeekAndThumbnailTemplateUrls = new Pair<>(null, null);

        // Evaluated lazily by the provider. Each call looks the media session up by token again
        // and scales the live point from seconds to milliseconds.
        LivePointProvider livePointProvider =  () -> PlaybackUtils.getLivePointWalltimeSecs(
                MediaSessionFactory.INSTANCE.getSessionByToken(mediaSessionToken)) * 1000L;

        ContentData playingItem = getCurrentPlayingItem();
        // The switch reads the field directly and throws on a null type. The LIVE and RECORDING
        // cases also dereference playingItem without a null check.
        switch (mediaType) {

            case LIVE: {
                ChannelItem channelItem = playingItem.getChannelData();
                Recording playingRecordingItem = getPlayingRecordingItem();

                // Requires channel and program data, plus either channel timeshift or program
                // catchup.
                if (channelItem != null && getCurrentPlayingProgramData() != null &&
                    (channelItem.isTimeshiftEnabled() || getCurrentPlayingProgramData().is_catchup_enabled)) {
                    // Set whenever the guard passes, even if neither inner branch matches.
                    timeShiftDuration = (int) channelItem.getTimeshiftDuration();
                    // Timeshift-only playback uses live URLs, and its window is the program's
                    // start time and duration; the guard above ensures the program data is
                    // non-null.
                    if (isTimeshiftOnly(channelItem)) {
                        visualSeekAndThumbnailTemplateUrls = VisualSeekHelper.buildVisualSeekUrls(MediaConstants.MEDIA_TYPE.LIVE, getCurrentPlayingItem(), null);
                        pgStartTime = (int) getCurrentPlayingProgram().getProgramData().start_time;
                        pgEndTime = (int) getCurrentPlayingProgram().getProgramData().duration;
                        break;

                    } else if (playingRecordingItem != null &&
                               RecordingUtils.INSTANCE.isValidIndividualRecording(playingRecordingItem)) {
                        visualSeekAndThumbnailTemplateUrls = VisualSeekHelper.buildVisualSeekUrls(MediaConstants.MEDIA_TYPE.RECORDING, getCurrentPlayingItem(), getCurrentPlayingRecording());
                        pgStartTime = (int) playingRecordingItem.recording_start_time;
                        // Duration, not an end time. Example: recording_start_time 1000 and
                        // recording_end_time 4600 give pgStartTime 1000 and pgEndTime 3600.
                        pgEndTime = (int) (playingRecordingItem.recording_end_time - playingRecordingItem.recording_start_time);
                        break;
                    }
                }

                break;
            }

            case RECORDING: {
                Recording recording = playingItem.getRecordingData();
                if (RecordingUtils.INSTANCE.isValidIndividualRecording(recording)) {
                    // A null program argument makes buildVisualSeekUrls take the channel id from
                    // the item's backend_channel_id.
                    visualSeekAndThumbnailTemplateUrls = VisualSeekHelper.buildVisualSeekUrls(MediaConstants.MEDIA_TYPE.RECORDING, null, getCurrentPlayingItem());
                    // An ongoing recording uses the scheduled start_time and end_time. A finished
                    // one uses the actual recording_start_time and recording_end_time.
                    if (RecordingUtils.INSTANCE.isOngoingRecording(recording)) {
                        pgStartTime = (int) recording.start_time;
                        pgEndTime = (int) (recording.end_time - recording.start_time);
                    } else {
                        pgStartTime = (int) recording.recording_start_time;
                        pgEndTime = (int) (recording.recording_end_time - recording.recording_start_time);
                    }
                }
                break;
            }

            case VOD: {
                visualSeekAndThumbnailTemplateUrls = VisualSeekHelper.buildVisualSeekUrls(MediaConstants.MEDIA_TYPE.VOD, getCurrentPlayingItem(), null);
                pgStartTime = 0;
                // Throws if the item's duration is null, and intValue truncates values beyond the
                // int range.
                pgEndTime = getCurrentPlayingItem().getDuration().intValue();
                break;
            }
        }

        // The logged type and template are the static fields that buildVisualSeekUrls set, so they
        // are read only after the switch.
        AppLogger.getLog().d(TAG, "Attempting to build VS model with url: " + visualSeekAndThumbnailTemplateUrls.getFirst() + ", Type:" +
               VisualSeekHelper.visualSeekMediaType + ", TSDuration:" + timeShiftDuration + ", thumbnailFileTemplate:" + VisualSeekHelper.thumbnailTemplate);
        // pgEndTime is passed as the duration argument. The second URL in the pair is the live
        // template that was filled for recordings, and null for the other types.
        MobiVisualSeekProvider.getInstance().buildVisualSeekModel(context,
                livePointProvider,
                visualSeekAndThumbnailTemplateUrls,
                VisualSeekHelper.thumbnailTemplate,
                pgStartTime,
                pgEndTime,
                mediaSessionToken,
                VisualSeekHelper.isThumbnailListEnabled(),
                VisualSeekHelper.visualSeekMediaType,
                timeShiftDuration);
    }

    public void setCurrentPlayingItem(ContentData currentPlayingItem) {
        this.currentPlayingItem = currentPlayingItem;
    }


    /**
     * Check the current program has neither startover nor catchup enabled, and the channel has
     * timeshift enabled with a positive duration.
     *
     * @param channelItem primary channel
     *
     * @return true if only timeshift is available
     */
    private boolean isTimeshiftOnly(ChannelItem channelItem) {
        // Example: the program has neither startover nor catchup and the channel has timeshift on
        // but a duration of 0, so the result is false.
        return getCurrentPlayingProgramData() != null && channelItem != null
                && !getCurrentPlayingProgramData().is_startover_enabled && !getCurrentPlayingProgramData().is_catchup_enabled
                && (channelItem.isTimeshiftEnabled() && channelItem.getTimeshiftDuration() > 0);
    }

    private boolean isFastForwardAllowed(List<String> restrictions) {
       // A null list means no restrictions, and only the exact token NO_FF blocks fast forward.
       return restrictions == null || !restrictions.contains("NO_FF");
    }
}
