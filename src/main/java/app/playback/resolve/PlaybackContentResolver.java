/*
 * Turns a content item into one playable item through chained rx Singles, failing with
 * PlaybackResolverException codes when playback must not start. resolveContentToPlay first calls
 * resolveTargetContent, which dispatches on the content type and recurses through series, shared
 * references and channels until one item remains. That item then reaches verifyPlayable through
 * PlayableCheck, which runs synchronous asset checks and, for catchup or allowed startover,
 * fetches the catchup recording. The small Func1 classes in this package each capture one value
 * and call back into the static checks here.
 */
package app.playback.resolve;

import com.google.gson.Gson;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.blackout.BlackoutAPI;
import com.symerex.client.connect.core.media.playflow.PlaybackResolverException;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.Recording;

import app.datasource.ContentDataMapper;
import app.datasource.ContentUtils;
import app.epg.EpgPrograms;
import app.epg.ChannelItem;
import app.epg.ProgramItem;
import app.content.catalog.AppUtils;
import app.content.catalog.ContentLoader;
import app.media.PlayableContent;
import app.content.model.SeriesBase;
import app.content.model.ContentOptionsKt;
import app.pricing.PurchaseChecks;
import app.logging.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import rx.Single;
import rx.functions.Func1;

import rx.schedulers.Schedulers;

public class PlaybackContentResolver {
    public static final String TAG = "p";

    /**
     * Each failed check throws, so returning means the asset passed. Order: an error-status
     * recording gives code 5, an individual recording shorter than the buffer threshold and not
     * completed gives code 4, and a past program without catchup gives code 3.
     */
    public static void checkAssetAvailable(ContentData playbackData) {
        AppLogger.getPlaybackSequenceLogger().log("Asset available check");
        if (playbackData.isRecording()) {
            Recording recording = playbackData.getRecordingData();
            if (recording.recording_status.equals("error")) {
                AppLogger.getLog().d("NET003DEBUG", "recording_status is RECORDING_ERROR: {}", new Gson().toJson(recording));
                throw new PlaybackResolverException(5, playbackData);
            }
        }
        if (ContentData.Type.INDIVIDUAL_RECORDING == playbackData.getType()) {
            int recordingCreationBufferTIme = RecordingUtils.INSTANCE.getRecordingBufferThreshold();
            long timeBetweenStartAndBeingWatched = RecordingUtils.INSTANCE.getRecordingTimeSeconds(playbackData.getRecordingData());
            // Example: threshold 60 and a recording at 45 whose status is not completed gives 45 <
            // 60, so code 4; once completed, any length passes.
            if (timeBetweenStartAndBeingWatched < recordingCreationBufferTIme && !playbackData.getRecordingData().recording_status.equals("completed")) {
                throw new PlaybackResolverException(4, playbackData);
            }
        }
        if (playbackData.isPastProgramWithoutCatchup()) {
            AppLogger.getLog().d(TAG, "PROGRAM_NO_LONGER_AIRING = " + playbackData);
            AppLogger.getLog().d("NET003DEBUG", "PlaybackContentResolver, past program without catchup");
            throw new PlaybackResolverException(3, playbackData);
        }
    }

    /**
     * The disaster recovery check throws at call time rather than returning an error Single;
     * inside PlayableCheck's flatMap rx delivers it as the stream's error.
     */
    public static Single<ContentData> fetchCatchupRecording(ContentData playbackData) {
        if (AppUtils.isDisasterRecoveryModeActive()) {
            AppLogger.getLog().d("NET003DEBUG", "Could not acquire valid catchup, disaster recovery is active!");
            throw new PlaybackResolverException(8, playbackData);
        }
        return RecordingManager.INSTANCE.fetchCatchupRecording(playbackData.getId()).subscribeOn(Schedulers.io()).map(new CatchupRecordingCheck(playbackData));
    }

    /**
     * Prefers the episode to resume from user history and falls back to the latest available
     * episode. If both fail, ResolveErrorHandler turns the failure into code 1. The chosen episode
     * is resolved again through resolveTargetContent.
     */
    public static Single<ContentData> resolveSeriesEpisode(ContentData payload) {
        SeriesBase series = new SeriesBase(payload.getId());
        return series.fetchEpisodeToResumeForSeries().doOnError(
                throwable -> AppLogger.getLog().d(TAG, "Failed to acquire next episode based on user history.")
        ).onErrorResumeNext(Single.defer(() -> {
            AppLogger.getLog().d(TAG, "Fetching latest available episode.");
            return series.fetchLatestAvailableEpisode().onErrorReturn(new ResolveErrorHandler(payload));
        })).flatMap(new Func1<ContentData, Single<ContentData>>(){

            @Override
            public Single<ContentData> call(ContentData episode) {
                // An episode typed as a series would lead resolveTargetContent straight back here,
                // so it fails instead of recursing.
                if ("series".equalsIgnoreCase(episode.getRefType())) {
                    return Single.error(new IllegalStateException("Series should resolve toan episode, not another series. Preventing infinite recursion."));
                }
                return PlaybackContentResolver.resolveTargetContent(episode);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Called only when exactly two options remain. The loop keeps the state of the last recording
     * and the last program seen, so a later non-live program clears an earlier live one. Example:
     * threshold 60, an ongoing recording at 30 and a live program give isOngoing and isShort true,
     * so only the program is returned. A recording without data counts as short but not ongoing,
     * so the list comes back unchanged.
     */
    public static List<ContentData> pickSingleOption(List<ContentData> playableOptions) {
        ContentData ongoingRecordingOption = null;
        ContentData program = null;
        boolean isOngoing = false;
        boolean isShort = false;

        for (ContentData playableOption : playableOptions) {
            if ("recording".equalsIgnoreCase(playableOption.getRefType())) {
                Recording recording = playableOption.getRecordingData();
                isOngoing = recording != null && RecordingUtils.INSTANCE.isOngoingRecording(recording);
                ongoingRecordingOption = playableOption;

                int buffer = RecordingUtils.INSTANCE.getRecordingBufferThreshold();
                isShort = recording == null || RecordingUtils.INSTANCE.getRecordingTimeSeconds(recording) <= buffer;
            } else if ("program".equalsIgnoreCase(playableOption.getRefType())) {
                if (RecordingUtils.INSTANCE.isLiveProgram(playableOption.getProgramData())) {
                    program = playableOption;
                } else {
                    program = null;
                }
            }
        }

        // An ongoing recording that is still too short gives way to the live program
        if (ongoingRecordingOption != null && isOngoing && isShort && program != null) {
            return new ArrayList<ContentData>(Collections.singletonList(program));
        } else {
            return playableOptions;
        }
    }

    /**
     * Picks exactly one playable asset: code 1 when none is playable, 9 when none is purchased
     * while unsubscribed content is hidden, 2 when more than one option remains.
     */
    public static Single<ContentData> resolveSharedRef(String sharedRefId) {
        return ContentLoader.loadContent(sharedRefId, "shared_ref")
                .subscribeOn(Schedulers.io())
                .map(new Func1<ContentData, ContentData>(){

                    @Override
                    public ContentData call(ContentData sharedRef) {
                        List<ContentData> playableAssets = PlayableContent.getPlayableAssetListForShared(sharedRef);

                        // Out of home on a non-TV device, an empty list falls back to the in-home
                        // asset list.
                        if (StringUtils.isEmpty(playableAssets) && AppUtils.isUserOutOfHome() && !AppManager.isTVDevice()) {
                            playableAssets = PlayableContent.getInHomePlayableAssetListForShared(sharedRef);
                        }

                        if (playableAssets.isEmpty()) {
                            throw new PlaybackResolverException(1, sharedRef);
                        }

                        if (!AppUtils.showUnSubscribedContent()) {
                            List<ContentData> purchased = CollectionsKt.filter(
                                    playableAssets,
                                    new Function1<ContentData, Boolean>() {
                                        @Override
                                        public Boolean invoke(ContentData it) {
                                            return PurchaseChecks.isPurchased(it);
                                        }
                                    }
                            );
                            playableAssets = purchased;

                            if (playableAssets.isEmpty()) {
                                throw new PlaybackResolverException(9, sharedRef);
                            }
                        }

                        // Example: three reduced options skip pickSingleOption and end in code 2;
                        // two become one only when pickSingleOption keeps just the live program.
                        List<ContentData> options = ContentOptionsKt.getReducedPlaybackOptions(playableAssets);
                        if (options.size() == 2) {
                            options = pickSingleOption(options);
                        }

                        if (options.size() == 1) {
                            return options.get(0);
                        }

                        throw new PlaybackResolverException(2, sharedRef);
                    }
        });
    }

    /**
     * Ignores the throwable and always throws code 1. The ContentData return type only lets it
     * serve as an onErrorReturn value, so the series chain still ends in error.
     */
    public static ContentData throwResolveError(ContentData payload, Throwable throwable) {
        throw new PlaybackResolverException(1, payload);
    }

    /**
     * Only channels that AppUtils marks as blacked out are queried; others emit false. The range
     * ends at end_time plus the post-roll, which is 0 when StringUtils.isValid rejects it. For
     * example, end_time 1000 with post-roll 120 is checked up to 1120.
     */
    public static Single<Boolean> checkChannelBlackout(Recording recording) {
        ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(recording.channel_id);
        if (AppUtils.isChannelBlackedOut(channel)) {
            int postRoll = StringUtils.isValid(recording.post_roll_duration) ? Integer.parseInt(recording.post_roll_duration) : 0;
            long endTime = recording.end_time + postRoll;
            return new BlackoutAPI().timeRangeHasBlackouts(channel, recording.recording_start_time, endTime);
        } else {
            return Single.just(false);
        }
    }

    /**
     * isBlocked is unboxed, so it must be non-null.
     */
    public static ContentData ensureNotBlocked(ContentData payload, Boolean isBlocked) {
        if (!isBlocked) {
            return payload;
        }
        throw new PlaybackResolverException(7, payload);
    }

    /**
     * Only program and individual recording payloads give an id; other types get an error Single
     * with code 1, not a thrown exception. The fetched item must carry recording and program data
     * before its blackout check.
     */
    public static Single<ContentData> fetchProgramWithRecording(ContentData payload) {
        String recordingId;
        if (ContentData.Type.PROGRAM == payload.getType()) {
            recordingId = payload.getProgramData().id;
        } else if (ContentData.Type.INDIVIDUAL_RECORDING == payload.getType()) {
            recordingId = payload.getRecordingData().program_id;
        } else {
            return Single.error(new PlaybackResolverException(1, payload));
        }
        return RecordingManager.INSTANCE.fetchProgramDetailsWithIndividualRecording(recordingId).map(new RecordingFetchValidator(payload)).flatMap(new Func1<ContentData, Single<ContentData>>(){

            @Override
            public Single<ContentData> call(ContentData contentData) {
                // When no blackout is found, BlackoutGuard passes on the fetched item, not the
                // original payload.
                return PlaybackContentResolver.checkChannelBlackout(contentData.getRecordingData()).map(new BlackoutGuard(contentData));
            }
        }).subscribeOn(Schedulers.io());
    }

    public static Single<ContentData> resolveTargetContent(ContentData payload) {
        AppLogger.getLog().d(TAG, "Resolving target content for: " + payload);
        switch (payload.getType()) {
            case SERIES: {
                return PlaybackContentResolver.resolveSeriesEpisode(payload);
            }
            case SHARED_REF:
            case SHARED_REF_SEARCH_HIT: {
                // The picked asset is resolved again, so a shared ref pointing at a series or
                // channel is followed further.
                return PlaybackContentResolver.resolveSharedRef(payload.getId()).flatMap(new Func1<ContentData, Single<ContentData>>(){

                    @Override
                    public Single<ContentData> call(ContentData contentData) {
                        return PlaybackContentResolver.resolveTargetContent(contentData);
                    }
                });
            }
            case CHANNEL: {
                return EpgPrograms.getCurrentProgramForChannel(payload.getId()).flatMap(new Func1<ProgramItem, Single<ContentData>>(){

                    @Override
                    public Single<ContentData> call(ProgramItem currentProgram) {
                        if (currentProgram != null) {
                            return PlaybackContentResolver.resolveTargetContent(ContentDataMapper.fromProgram(currentProgram.getData()));
                        }
                        // With no current program, the channel payload itself goes on to
                        // verifyPlayable.
                        return Single.just(payload);
                    }
                });
            }
            case INDIVIDUAL_RECORDING: {
                return PlaybackContentResolver.fetchProgramWithRecording(payload);
            }
            default:
                break;
        }
        // Out of home, content that is neither catchup nor startover is swapped for its resolved
        // recording form. That form goes through fetchProgramWithRecording when
        // userShouldPlayRecording says so.
        if (AppUtils.isUserOutOfHome() && PlayableContent.hasOutOfHomePlayableContent(payload) && !payload.isPastProgramWithCatchup() && !payload.isStartoverProgram()) {
            return RecordingUtils.INSTANCE.getResolvedContentForRecording(payload).flatMap(new Func1<ContentData, Single<ContentData>>(){

                @Override
                public Single<ContentData> call(ContentData defaultRerPlayable) {
                    if (PlayableContent.userShouldPlayRecording(defaultRerPlayable)) {
                        AppLogger.getLog().d(TAG, "Playing recording instead of original item.");
                        return PlaybackContentResolver.fetchProgramWithRecording(defaultRerPlayable);
                    }
                    return Single.just(defaultRerPlayable);
                }
            });
        }
        // Past content under blackout fails with code 6. Unplayable content maps to null, which
        // verifyPlayable then rejects with code 1.
        return ContentUtils.hasBlackoutForPastContent(payload).map(new Func1<Boolean, ContentData>(){

            @Override
            public ContentData call(Boolean hasBlackout) {
                if (hasBlackout.booleanValue()) {
                    throw new PlaybackResolverException(6, payload);
                }
                if (!payload.isPlayable()) return null;
                return payload;
            }
        });
    }

    public static ContentData requireRecordingAndProgram(ContentData payload, ContentData contentData) {
        if (contentData == null || contentData.getRecordingData() == null || contentData.getProgramData() == null) {
            AppLogger.getLog().d(TAG, "Recording is not found");
            throw new PlaybackResolverException(1, payload);
        }
        return contentData;
    }

    /**
     * Returns the payload, not the recording; only a null recording or a status of exactly error
     * fails.
     */
    public static ContentData requireValidRecording(ContentData payload, Recording recording) {
        if (recording == null || "error".equals(recording.recording_status)) {
            AppLogger.getLog().d("NET003DEBUG", "Could not acquire valid catchup, recording object returned == {}", recording);
            throw new PlaybackResolverException(5, payload);
        }
        return payload;
    }

    /**
     * Because && binds tighter than ||, catchup content always fetches a recording, while
     * startover does so only when allowStartover is true.
     */
    public static Single<ContentData> verifyPlayable(ContentData candidate, boolean allowStartover) {
        AppLogger.getLog().d(TAG, "Verifying if desired content is playable: " + candidate);
        if (candidate != null && !candidate.isFutureProgram()) {
            PlaybackContentResolver.checkAssetAvailable(candidate);
            if (candidate.isPastProgramWithCatchup() || candidate.isStartoverProgram() && allowStartover) {
                return PlaybackContentResolver.fetchCatchupRecording(candidate);
            }
            return Single.just(candidate);
        }
        AppLogger.getLog().d(TAG, "No playable content for content = " + candidate);
        throw new PlaybackResolverException(1, candidate);
    }

    /**
     * Same as verifyPlayable with the arguments reversed.
     */
    public static Single checkPlayableWithStartover(boolean isStartoverEnabled, ContentData currentContent) {
        return verifyPlayable(currentContent, isStartoverEnabled);
    }

    /**
     * Resolves content that is capable of playback.
     *
     * @param content             the content to check if it can be played back.
     * @param isStartoverSettings whether startover playback is enabled.
     * @return a stream which emits a resolved {@link ContentData} payload.
     */
    public static Single<ContentData> resolveContentToPlay(ContentData content, boolean isStartoverSettings) {
        // The startover flag matters only in the second step, after type-specific resolution has
        // settled on one item.
        return resolveTargetContent(content).flatMap(new PlayableCheck(isStartoverSettings));
    }
}
