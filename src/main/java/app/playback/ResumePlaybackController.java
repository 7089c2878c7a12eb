package app.playback;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.connect.core.media.data.ResumableContent;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.rest.data.ProgramData;

import app.datasource.ContentDataMapper;
import app.net.dr.DisasterRecoveryManager;
import app.epg.ChannelItem;
import app.epg.EpgChannelManager;
import app.logging.AppLogger;
import app.media.PlaybackUtils;
import app.playback.base.PlaybackRequest;
import app.playback.base.StartOverExpiryAlert;
import app.menu.UIFragmentInterface;
import app.tv.playback.PlaybackHelper;
import app.util.StringUtils;
import app.util.TimeUtils;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Starts playback after the app has been resumed from background.
 *
 * The last played content is taken from the {@link UserExperienceModel} and played again so
 * the user can continue where they left off. When that content cannot be resumed, playback
 * falls back to the last played channel or to the most recent or first available channel.
 */
public class ResumePlaybackController {
    public static final String TAG = ResumePlaybackController.class.getSimpleName();

    /* Playback View controller in the activity */
    public PlaybackScreen viewController;
    /* Container host */
    public UIFragmentInterface host;

    public DisasterRecoveryManager disasterRecoveryHelper;

    /**
     * Holds only the program lookup started by resumeChannel, so cancelPendingLoad and a later
     * resumeChannel can drop it. Dropping it also hides the modal spinner through doOnUnsubscribe.
     */
    public Subscription subscription;

    public ResumePlaybackController(UIFragmentInterface host, PlaybackScreen viewController,
                                    DisasterRecoveryManager disasterRecoveryHelper) {
        this.host = host;
        this.viewController = viewController;
        this.disasterRecoveryHelper = disasterRecoveryHelper;
    }

    /**
     * Resume using given data
     */
    private void playWithoutLoading(ContentData resumeContentData) {
        // No loading screen and no parental control check are used, and the request is flagged as
        // a resume from background. The recording path builds the same request.
        PlaybackRequest request = new PlaybackRequest(resumeContentData)
                .showLoadingScreen(false)
                .verifyParentalControl(false)
                .setResumingFromBackground(true);
        new PlaybackHelper(host, viewController).startPlayback(request);
    }

    /**
     * Main controller method that starts playback by examining the last played content
     * held by the UserExperienceModel.
     */
    public void resumeLastPlayed(UserExperienceModel uxModel) {
        ContentData resumeContent = uxModel.getLastPlayedContentData();
        if (resumeContent == null) {
            // fall back playback on recent/fav channel or first
            new PlaybackHelper(host, viewController).playMostRecentChannelOrFirstAvailable();
            return;
        }

        if (resumeContent.getType() == ContentData.Type.PROGRAM) {
            resumeProgram(resumeContent, uxModel);
        } else if (resumeContent.getType() == ContentData.Type.CHANNEL) {
            resumeChannel(resumeContent, uxModel);
        } else if (resumeContent.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
            resumeRecording(resumeContent);
        } else if (resumeContent.isVod()) {
            playWithoutLoading(resumeContent);
        }
    }

    /**
     * Best effort to cancel any pending async calls.
     */
    public void cancelPendingLoad() {
        // The field is set to null, so a second call does nothing.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * <p>Resume program content. Before launching the player this method checks whether
     * the program can still be resumed.</p>
     * <ul>
     * <li>Called By</li>
     * <ul>
     * <li>{@link #resumeLastPlayed(UserExperienceModel)}</li>
     * <li>{@link #resumeChannel(ContentData, UserExperienceModel)}</li>
     * </ul>
     * <li>Fallback mechanism</li>
     * <ul>
     * <li>If it can be resumed, play the program from the last position.</li>
     * <li>If it can't be resumed, play the program's channel.</li>
     * </ul>
     * </ul>
     */
    private void resumeProgram(ContentData resumeContentData, UserExperienceModel uxModel) {
        // The channel id is captured up front because the unresumable and error paths both play
        // this channel instead of the program.
        final String channelId = resumeContentData.getProgramData().channel_id;
        checkResumable(resumeContentData)
                .subscribe(
                        resumableContent -> {
                            if (resumableContent.getResumable()) {
                                // The relative offset is turned into whole seconds for
                                // startTimeSeconds. For example, 125500 ms starts at 125 s.
                                long resumePositionMs = uxModel.getLeftOffRelativePositionMs();
                                PlaybackRequest request = new PlaybackRequest(resumeContentData)
                                        .startTimeSeconds(resumePositionMs / 1000)
                                        .forceCatchupPlayback(true)
                                        .playInLiveMode(uxModel.getCurrentMode() == UserExperienceModel.Mode.LIVE_MODE)
                                        .verifyParentalControl(false);
                                new PlaybackHelper(host, viewController).startPlayback(request);
                            } else {
                                // Wrapped in an Action0 so the same channel choice can run either
                                // at once or from the start-over expiry alert.
                                Action0 playAction = () -> {
                                    AppManager.getModels()
                                            .getEpgDataLoader().getProgramDataFromChannelId(channelId, TimeUtils.getCurrentTimeSeconds())
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe((ProgramData programData) -> {
                                                boolean resumeProgram = resumeContentData.getId().equals(programData.id);
                                                if (resumeProgram) {
                                                    // the current program is the one played before, so the
                                                    // parental control check is skipped
                                                    playChannelUnchecked(channelId);
                                                } else {
                                                    playChannel(channelId);
                                                }
                                            }, error -> playChannel(channelId));
                                };

                                // Only start-over content that has become unresumable shows the
                                // expiry alert, with playAction handed to it. Other unresumable
                                // content plays the channel straight away.
                                if (resumableContent.getContentType() == ResumableContent.Type.STARTOVER && !resumableContent.getResumable()) {
                                    StartOverExpiryAlert.INSTANCE.showAlert(playAction);
                                } else {
                                    playAction.call();
                                }
                            }
                        },
                        (throwable) -> {
                            // A failed resumability check falls back to playChannel, which keeps
                            // the default parental control check.
                            playChannel(channelId);
                        }
                );

    }

    /**
     * This does the same as playChannel but skips the parental control check. A channel id missing
     * from the EPG starts nothing.
     */
    private void playChannelUnchecked(String channelId) {
        ChannelItem channelData = AppManager.getModels().getEpgDataLoader().getChannel(channelId);
        if (channelData != null) {
            ContentData contentData = ContentDataMapper.fromChannel(channelData);
            PlaybackRequest request = new PlaybackRequest(contentData)
                    .verifyParentalControl(false);
            new PlaybackHelper(host, viewController).startPlayback(request);
        }
    }

    private void resumeRecording(ContentData resumeContentData) {
        // The details are fetched on the io scheduler and handled on the main thread, where
        // PlaybackHelper starts playback.
        RecordingManager.INSTANCE.fetchProgramDetailsWithIndividualRecording(resumeContentData.getRecordingData().program_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        programDetails -> {
                            // A missing program or recording part is treated like a fetch error
                            // and falls back to the recent or first channel.
                            if (programDetails == null || programDetails.getRecordingData() == null || programDetails.getProgramData() == null) {
                                AppLogger.getLog().d(TAG, "Media resume: could not get recording" +
                                                "for content {}, error: {}",
                                        resumeContentData.getId(), "No recording found");
                                // on any error, fall back playback on recent/fav channel or first
                                new PlaybackHelper(host, viewController).playMostRecentChannelOrFirstAvailable();
                            } else {
                                PlaybackRequest request = new PlaybackRequest(resumeContentData)
                                        .showLoadingScreen(false)
                                        .verifyParentalControl(false)
                                        .setResumingFromBackground(true);
                                new PlaybackHelper(host, viewController).startPlayback(request);
                            }
                        },
                        error -> {
                            // on any error, fall back playback on recent/fav channel or first
                            AppLogger.getLog().e(TAG, "Media resume: Error when fetch recording data for content {}, error: {}",
                                    resumeContentData.getId(), "Error to fetch recording data");
                            new PlaybackHelper(host, viewController).playMostRecentChannelOrFirstAvailable();
                        }
                );
    }

    /**
     * The plain ContentData overload leaves the request defaults, including parental control, to
     * startPlayback. An unknown channel id starts nothing.
     */
    private void playChannel(String channelId) {
        ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().getChannel(channelId);
        if (channelItem != null) {
            ContentData contentData = ContentDataMapper.fromChannel(channelItem);
            new PlaybackHelper(host, viewController).startPlayback(contentData);
        }
    }

    /**
     * <p>Resume channel data by looking up the program that was on at the last playback
     * position and passing it to {@link #resumeProgram(ContentData, UserExperienceModel)}</p>
     * <ul>
     * <li>Called By</li>
     * <ul>
     * <li>{@link #resumeLastPlayed(UserExperienceModel)}</li>
     * </ul>
     * </ul>
     */
    private void resumeChannel(ContentData resumeContentData, UserExperienceModel uxModel) {
        final String channelId = resumeContentData.getId();
        // A value of -1 means no position was stored. In that case the channel is not resolved to
        // a program.
        final long resumeMs = uxModel.getLeftOffAbsolutePositionMs();

        if (resumeMs == -1) {
            AppLogger.getLog().d(TAG, "Media resume: could not get last playback " +
                    "position for {} channel id!! Falling back recent or first " +
                    "channel available.", channelId);
            // fall back playback on recent/fav channel or first
            new PlaybackHelper(host, viewController).playMostRecentChannelOrFirstAvailable();
            return;
        }

        // The spinner is shown before the lookup starts and is hidden by doOnUnsubscribe. Once the
        // Single ends or is cancelled, no separate hide call is needed.
        viewController.showModalSpinner();
        EpgChannelManager channelManager = AppManager.getModels().getEpgDataLoader();
        // A lookup still running from an earlier resume is dropped here, so only the latest
        // resume's result can start playback.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        // The absolute position is in milliseconds, but the lookup takes seconds. For example,
        // 90500 ms becomes 90 s, and the fraction is dropped.
        subscription = channelManager.getProgramDataFromChannelId(channelId, resumeMs / 1000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnUnsubscribe(() -> viewController.hideModalSpinner())
                .subscribe(
                        (programData) -> {
                            // An invalid program id means nothing was found at that time on the
                            // channel, so the recent or first channel is played instead.
                            if (StringUtils.isValid(programData.id)) {
                                // The program found at the stored position goes through
                                // resumeProgram, so it is checked for resumability like any other
                                // program.
                                resumeProgram(ContentDataMapper.fromProgram(programData), uxModel);
                            } else {
                                // on any error, fall back playback on recent/fav channel or first
                                new PlaybackHelper(host, viewController).playMostRecentChannelOrFirstAvailable();
                            }
                        },
                        (error) -> {
                            // on any error, fall back playback on recent/fav channel or first
                            AppLogger.getLog().d(TAG, "Media resume: could not get " +
                                            "program data for channel id {} at time {}, error: {}",
                                    channelId, resumeMs, error);
                            new PlaybackHelper(host, viewController).playMostRecentChannelOrFirstAvailable();
                        }
                );
    }

    /**
     * Checks whether a program can be resumed. Nothing is resumable while disaster
     * recovery mode is active.
     *
     * @return the resumable state of the specified program.
     */
    private Single<ResumableContent> checkResumable(ContentData resumeContentData) {
        // In disaster recovery mode the result is type OTHER, so resumeProgram never shows the
        // start-over alert and goes straight to the channel fallback.
        if (disasterRecoveryHelper.isDisasterRecoveryModeActive()) {
            return Single.just(new ResumableContent(ResumableContent.Type.OTHER, false));
        } else {
            return PlaybackUtils.checkProgramCanBeResumed(resumeContentData);
        }
    }

}
