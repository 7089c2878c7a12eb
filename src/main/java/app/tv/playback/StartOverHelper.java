/*
 * Static routines that choose what to play when the current playback needs replacing.
 * startPlaybackByState looks at live mode, the session's playing recording and the user's
 * location. It then goes to the next catchup program, the out-of-home recording options with
 * marketing tiles, the catchup's own channel, or the most recent or first available channel. The
 * catchup path fetches the next recording asynchronously and plays it only if nothing else started
 * in the meantime; most failure paths end in playMostRecentChannelOrFirstAvailable.
 * resumeAfterParentalCheck separately puts a restricted program behind a PIN prompt, then resumes
 * or changes channel depending on the result.
 */
package app.tv.playback;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.connect.tv.settings.parental.TVParentalControlOverlay;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.content.catalog.AppUtils;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlaybackUtils;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.menu.UIFragmentInterface;
import app.parental.usecase.ContentRatings;
import app.playback.PlaybackScreen;
import app.playback.base.PlaybackRequest;
import app.recording.options.ManageRecordingFragment;
import app.tv.settings.pin.PlaybackPinFragment;

import rx.schedulers.Schedulers;

public class StartOverHelper {
    public static final String TAG = StartOverHelper.class.getSimpleName();

    /**
     * Always starts the out-of-home marketing tiles in tileView. It then pushes
     * ManageRecordingFragment unless the last played content is an individual recording whose
     * status is "ongoing". Because of short-circuiting, getRecordingData is read only for
     * individual recordings.
     */
    public static void showOngoingRecordingOptions(UIFragmentInterface uiFragmentInterface, PlaybackScreen playbackScreen, SimpleDraweeView tileView) {
        tileView.setVisibility(View.VISIBLE);
        MarketingTileController.getInstance().show(MarketingTileController.MARKETING_TILE_TYPE_OUT_OF_HOME, tileView);

        ContentData contentData = playbackScreen.getLastPlayedContentData();

        if (contentData == null || contentData.getType() != ContentData.Type.INDIVIDUAL_RECORDING ||
                !"ongoing".equals(contentData.getRecordingData().recording_status)) {

            // Only push the manage recording fragment if the last played content is not
            // an ongoing individual recording
            uiFragmentInterface.pushUIFragment(new ManageRecordingFragment());
        }
    }

    /**
     * The last played content is captured before the async lookup. The result is used only if the
     * screen still reports the same object, compared by identity, so a channel change made while
     * the lookup runs takes precedence. A null pair and an error both log and fall back to the
     * most recent or first available channel.
     */
    public static void playNextCatchup(UIFragmentInterface fragmentInterface, PlaybackScreen playbackScreen) {
        ContentData oldLastPlayedContentData = playbackScreen.getLastPlayedContentData();

        Recording currentPlayingRecording = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel().getPlayingRecordingItem();
        RecordingUtils.INSTANCE.getNextCatchupRecordingWithProgram(currentPlayingRecording)
                .subscribeOn(Schedulers.io())
                .subscribe((nextRecordingPair) -> {
                    if (nextRecordingPair != null) {
                        ProgramData programData = nextRecordingPair.getFirst();
                        Recording nextRecording = nextRecordingPair.getSecond();

                        ContentData currentLastPlayedContentData = playbackScreen.getLastPlayedContentData();
                        if (oldLastPlayedContentData == currentLastPlayedContentData) {
                            // only try to play if the last played content data hasn't
                            // changed since this method was called

                            playCatchupOrStartOver(fragmentInterface, playbackScreen, currentPlayingRecording, nextRecording, programData);
                        }

                    } else {
                        String message = "Next catchup/recording program is not available";
                        playErrorFallback(fragmentInterface, playbackScreen, message);
                    }
                }, error -> {
                    String message = "Error while fetching next catchup " + error.getMessage();
                    playErrorFallback(fragmentInterface, playbackScreen, message);
                });
    }

    /**
     * Plays the channel when the EPG data loader knows the id; an unknown id falls back to the
     * most recent or first available channel.
     */
    public static void playChannel(UIFragmentInterface uiFragmentInterface, PlaybackScreen playbackScreen, String channelID) {
        ChannelItem lastKnownChannel = AppManager.getModels().getEpgDataLoader().getChannel(channelID);
        if (lastKnownChannel != null) {
            ContentData contentData = ContentDataMapper.fromChannel(lastKnownChannel);
            new PlaybackHelper(uiFragmentInterface, playbackScreen).startPlayback(contentData);
        } else {
            new PlaybackHelper(uiFragmentInterface, playbackScreen).playMostRecentChannelOrFirstAvailable();
        }
    }

    public static void playErrorFallback(UIFragmentInterface uiFragmentInterface, PlaybackScreen playbackScreen, String message) {
        AppLogger.getLog().e(TAG, message);
        new PlaybackHelper(uiFragmentInterface, playbackScreen).playMostRecentChannelOrFirstAvailable();
    }

    /**
     * Plays the next program only when a next recording exists and the program allows catchup, or
     * allows start-over and start-over is currently available for the session; otherwise it falls
     * back. The start offset is the current recording's end minus the next one's start, clamped at
     * zero. Example: end 5000 and next start 4200 give 800, while next start 5300 gives max(0,
     * -300) = 0.
     */
    public static void playCatchupOrStartOver(UIFragmentInterface uiFragmentInterface,
                                              PlaybackScreen playbackScreen,
                                              Recording currentPlayingRecording,
                                              Recording nextRecording,
                                              ProgramData programData) {

        boolean isStartOverAvailable = PlaybackUtils.isStartOverAvailable(programData, MediaSessionManager.getInstance().getMobiMediaSession());

        // if next recording or catchup program is valid, then play it
        if (nextRecording != null && (programData.is_catchup_enabled
                || (programData.is_startover_enabled && isStartOverAvailable))) {

            long maxTimeToJumpToOnNextProgram = RecordingUtils.INSTANCE.getRecordingStartAndEndTime(currentPlayingRecording).getEndTimeAbsTimestamp();

            long nextProgramStartTime = RecordingUtils.INSTANCE.getRecordingStartAndEndTime(nextRecording).getStartTimeAbsTimestamp();

            long vodStartTimeMillis = Math.max(0L, maxTimeToJumpToOnNextProgram - nextProgramStartTime);

            ContentData contentData = ContentDataMapper.fromProgram(programData);

            // The request plays in live mode with catchup forced, starting at the offset computed
            // above.
            new PlaybackHelper(uiFragmentInterface, playbackScreen).startPlayback(new PlaybackRequest(contentData)
                    .startTimeSeconds(vodStartTimeMillis)
                    .playInLiveMode(true)
                    .forceCatchupPlayback(true));
        } else {
            new PlaybackHelper(uiFragmentInterface, playbackScreen).playMostRecentChannelOrFirstAvailable();
        }
    }

    /**
     * Static accessor for TAG, used by the logging inside the PIN failure callback.
     */
    public static String getTag() {

        return TAG;
    }

    /**
     * Returns without acting when there is no UI interface or no current playback session. It also
     * returns while a PlaybackPinFragment is already the current UI fragment, which keeps a second
     * PIN prompt from stacking. An unrestricted program likewise gets no action.
     */
    public static void resumeAfterParentalCheck(UIFragmentInterface uiFragmentInterface,
                                                PlaybackScreen playbackScreen,
                                                MediaControllerCompat mediaController) {
        if (uiFragmentInterface == null) {
            return;
        }

        if (MediaSessionManager.getInstance().getCurrentPlaybackSessionModel() == null) {
            return; //There is no media session setup
        }

        if (uiFragmentInterface.getUIFragment() instanceof PlaybackPinFragment) {
            return; //Pin overlay is on top, so dont do anything.
        }

        ContentData playingProgram = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel().getCurrentPlayingProgram();

        if (ContentRatings.isContentRatingRestricted(playingProgram)) {
            // Show Parent Pin
            TVParentalControlOverlay.showPINEntryUI(playingProgram, uiFragmentInterface, new ContentRatings.PinCheckListener() {
                @Override
                public void onSuccess() {
                    // Clears the UI stack down to the first fragment and hides it before playback
                    // is resumed.
                    uiFragmentInterface.popToFirstFragment();
                    uiFragmentInterface.hideUIFragment();

                    // Resumable content is restarted with seekTo(0); anything else gets play().
                    if (PlaybackUtils.isResumable(playingProgram, MediaSessionManager.getInstance().getMobiMediaSession())) {
                        //Resume the paused vod playback
                        mediaController.getTransportControls().seekTo(0L);
                    } else {
                        //Resume the paused live channel playback
                        mediaController.getTransportControls().play();
                    }
                }

                @Override
                public void onFail() {
                    // Return to first available unrestricted channel
                    ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().getChannel(playingProgram.getProgramData().channel_id);

                    new PlaybackHelper(uiFragmentInterface, playbackScreen)
                            .playNextChannel(channelItem)
                            .subscribe(() -> {
                            }, error -> {
                                //Showing splash screen
                                playbackScreen.showSplashScreen();
                                String message = "Failed to play unrestricted channel with error: " + error;
                                AppLogger.getLog().e(getTag(), message);
                            });
                }
            });
        }
    }

    /**
     * Branch order matters. A recording playing in live mode goes to the next catchup before the
     * out-of-home check, and only after that check is a playing catchup recording sent back to its
     * live channel.
     */
    public static void startPlaybackByState(UIFragmentInterface uiFragmentInterface, PlaybackScreen playbackScreen, SimpleDraweeView tileView) {
        PlaybackSession playbackSession = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();

        if (playbackScreen.inLiveMode() && playbackSession != null && playbackSession.getPlayingRecordingItem() != null) {
            playNextCatchup(uiFragmentInterface, playbackScreen);
        } else if (AppUtils.isUserOutOfHome()) {
            showOngoingRecordingOptions(uiFragmentInterface, playbackScreen, tileView);
        } else if (playbackSession != null && playbackSession.getPlayingRecordingItem() != null && playbackSession.isCatchup()) {
            // The playing program's channel_id picks the channel to return to from catchup.
            String channelID = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel().getCurrentPlayingProgram().getProgramData().channel_id;
            playChannel(uiFragmentInterface, playbackScreen, channelID);
        } else {
            new PlaybackHelper(uiFragmentInterface, playbackScreen).playMostRecentChannelOrFirstAvailable();
        }
    }
}
