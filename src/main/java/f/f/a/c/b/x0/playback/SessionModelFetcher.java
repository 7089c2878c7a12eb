/*
 * Builds a PlaybackSession for one piece of content, chosen by media type and source id, and
 * delivers it as an Observable. Callers fill a SessionModelBuilder, call build(), then call
 * getPlaybackSessionModel(), which routes to the live, VOD, recording or external-URL path. Each
 * path loads content through ContentLoader or the EPG loader and fills the session's current item,
 * program, series or recording. The live path can also attach a catchup recording, and it records
 * timing splits in one TimingLogger that is dumped for each emitted session. The static helpers
 * build live or catchup sessions without a builder.
 */
package f.f.a.c.b.x0.playback;

import android.net.Uri;
import android.util.TimingLogger;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import androidx.annotation.NonNull;

import app.content.catalog.ContentLoader;
import app.content.catalog.HostDataHolder;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.navigation.deeplink.DeepLinkParams;
import app.util.StringUtils;
import localnow.api.HostDataModel;

import app.media.PlaybackUtils;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class SessionModelFetcher {

    public static final String TAG = "LiveSessionModelFetch";
    /**
     * The fetcher keeps the builder object itself, so setters called on it after build() still
     * change what later calls read.
     */
    private SessionModelBuilder builder;

    public static class SessionModelBuilder {
        private MediaConstants.MEDIA_TYPE mediaType;
        /**
         * Handed to ContentLoader.loadContentIfRequired together with the channel id on both live
         * paths.
         */
        private ContentData channelData;
        /**
         * When this program spans the live point it is used directly and no EPG lookup is made.
         */
        private ContentData programData;
        private String sourceId;
        /**
         * Read only on the LIVE path, where true adds a catchup recording lookup after the session
         * is built.
         */
        private boolean fetchCatchupEnabled = true;
        /**
         * Needed only for EXTERNAL_URL, where its query supplies the experience id, the network
         * and the sku ids.
         */
        private Uri mediaUri;
        /**
         * On LIVE, true makes sourceId a program id (program first, then its channel); false makes
         * sourceId a channel id.
         */
        private boolean liveFlag;

        public SessionModelBuilder(MediaConstants.MEDIA_TYPE mediatype, String sourceId, boolean liveFlag) {
            this(mediatype, sourceId);
            this.liveFlag = liveFlag;
        }
        /**
         * This constructor leaves liveFlag false, so a LIVE fetcher built with it takes the
         * channel-id path.
         */
        public SessionModelBuilder(MediaConstants.MEDIA_TYPE mediatype, String sourceId) {
            this.sourceId = sourceId;
            this.mediaType = mediatype;
        }

        public SessionModelBuilder fetchCatchup(boolean enabled) {
            fetchCatchupEnabled = enabled;
            return this;
        }

        public SessionModelBuilder channel(ContentData channelData) {
            this.channelData = channelData;
            return this;
        }

        public SessionModelBuilder program(ContentData programData) {
            this.programData = programData;
            return this;
        }

        public SessionModelBuilder uri(Uri uri) {
            this.mediaUri = uri;
            return this;
        }

        public SessionModelFetcher build() {
            return new SessionModelFetcher(this);
        }
    }

    private SessionModelFetcher(SessionModelBuilder builder) {
        this.builder = builder;
    }

    /**
     * Reads the query parameters from mediaUri as soon as getPlaybackSessionModel runs, not on
     * subscription, and splits sku_ids on commas into a list.
     */
    private Observable<PlaybackSession> buildLocalNowSessionModel(){
        PlaybackSession playbackSession=new ExperiencePlaybackSession();
        playbackSession.setMediaType(builder.mediaType);
        ((ExperiencePlaybackSession)playbackSession).setLocalNowRefId(builder.sourceId);
        ((ExperiencePlaybackSession)playbackSession).setExperienceId(builder.mediaUri.getQueryParameter(DeepLinkParams.EXTERNAL_PLAYBACK_EXPERIENCE_ID));
        ((ExperiencePlaybackSession)playbackSession).setNetwork(builder.mediaUri.getQueryParameter(DeepLinkParams.EXTERNAL_PLAYBACK_NETWORK));
        ((ExperiencePlaybackSession)playbackSession).setSkuIds(StringUtils.stringToList(builder.mediaUri.getQueryParameter("sku_ids"),","));

        // Host data is looked up by sourceId; a missing entry turns the result into an error even
        // though the session fields above are already set.
        HostDataModel hostModel= HostDataHolder.getInstance().getLocalNowDataModel(builder.sourceId);
        if (hostModel==null) {
            return Observable.error(new IllegalArgumentException("No playlist found"));
        }
        playbackSession.setCurrentPlayingItem(ContentDataMapper.fromBaseLocalNow(hostModel,builder.sourceId));

        return Observable.just(playbackSession);
    }

    /**
     * Stores the content as the current playing series, not the item, and returns the same session
     * so it can be used inside a map step.
     */
    public static PlaybackSession setCurrentContent(PlaybackSession playbackSession, ContentData content) {
        playbackSession.setCurrentPlayingSeries(content);
        return playbackSession;
    }

    /**
     * Builds a LIVE session synchronously from a channel and program already in hand, with no
     * catchup lookup and no timing splits.
     */
    public static PlaybackSession createLivePlaybackSessionModel(@NonNull ChannelItem channel, ProgramData program) {
        PlaybackSession playbackSession = new PlaybackSession();
        playbackSession.setMediaType(MediaConstants.MEDIA_TYPE.LIVE);
        ContentData channelContentData = ContentDataMapper.fromChannel(channel, program);
        playbackSession.setCurrentPlayingItem(channelContentData);

        return playbackSession;
    }

    /**
     * Get the vod playback mediaData - start by fetching the vod content
     * Next we want to see if we are playing an episode or a segment and will fetch the series info if so
     */
    private Observable<PlaybackSession> buildVodSessionModel() {
        // The loaded VOD content becomes both the current item and the current program of the new
        // session.
        return ContentLoader.loadContent(builder.sourceId, "vod").map(new Func1<ContentData, PlaybackSession>() {
            @Override
            public PlaybackSession call(ContentData data) {
                PlaybackSession playbackSession = new PlaybackSession();
                playbackSession.setMediaType(builder.mediaType);
                playbackSession.setCurrentPlayingItem(data);
                playbackSession.setCurrentPlayingProgram(data);
                return playbackSession; }
        }).flatMap(new Func1<PlaybackSession, Single<PlaybackSession>>() {
            @Override
            public Single<PlaybackSession> call(PlaybackSession playbackSession) {
                // Episodes and segments trigger a second load by series id, and a failure there
                // fails the whole session; other content types pass through unchanged.
                ContentData content = playbackSession.getCurrentPlayingItem();
                // if episode or segment, load series data
                if (ContentData.ContentType.EPISODE == content.getContentType() || ContentData.ContentType.SEGMENT == content.getContentType())
                    return ContentLoader.loadContent(content.getSeriesId(), "series").map(seriesContent -> setCurrentContent(playbackSession, seriesContent));
                return Single.just(playbackSession);
            }
        }).toObservable();
    }

    /**
     * A null recording becomes a SimpleException; otherwise the program data is loaded to finish
     * the session.
     */
    public static Single<PlaybackSession> getCatchupPlaybackSessionModel(final String recordingId) {

        return RecordingManager.INSTANCE.fetchCatchupRecording(recordingId).flatMap(new Func1<Recording, Single<PlaybackSession>>() {
            @Override
            public Single<PlaybackSession> call(Recording recording) {
                if (recording == null) {
                    return Single.error(new SimpleException("Could not fetch catchup details"));
                }

                return fetchCatchupSessionModel(recordingId, recording);
            }
        });
    }

    public static Single<PlaybackSession> fetchCatchupSessionModel(final String recordingId, Recording recording) {
        // The recording id is also passed as the EPG program id. The mapped catchup content is
        // used as both item and recording, and the session is flagged as catchup.
        return AppManager.getModels().getEpgDataLoader().getProgramData(recordingId).map(new Func1<ProgramData, PlaybackSession>() {
            @Override
            public PlaybackSession call(ProgramData programData) {
                PlaybackSession session = new PlaybackSession();
                session.setMediaType(MediaConstants.MEDIA_TYPE.RECORDING);
                ContentData content = ContentDataMapper.fromCatchupRecording(recording, programData);
                session.setCurrentPlayingItem(content);
                session.setCurrentPlayingProgram(ContentDataMapper.fromProgram(programData));
                session.setCurrentPlayingRecording(content);
                session.setCatchup(true);
                return session;
            }
        });
    }

    /**
     * An empty source id fails before the switch, and any media type other than the four handled
     * ones fails as unknown.
     */
    public Observable<PlaybackSession> getPlaybackSessionModel() {
        if (StringUtils.isEmpty(builder.sourceId))
            return Observable.error(new SimpleException(ErrorType.DATA_ERROR));
        Observable<PlaybackSession> sessionObservable;
        switch (builder.mediaType) {
            case LIVE:
                sessionObservable = createLiveSessionModel();
                break;
            case VOD:
                sessionObservable = buildVodSessionModel();
                break;
            case RECORDING:
                sessionObservable = fetchRecordingSessionModel(builder.sourceId);
                break;
            case EXTERNAL_URL:
                sessionObservable = buildLocalNowSessionModel();
                break;
            default:
                return Observable.error(new IllegalArgumentException("Unknown media type " + builder.mediaType));
        }

        return sessionObservable;
    }

    /**
     * One TimingLogger is shared by every split added along this chain and is dumped after each
     * emitted session.
     */
    private Observable<PlaybackSession> createLiveSessionModel() {
        Observable<PlaybackSession> sessionObservable;
        TimingLogger log = new TimingLogger(TAG, "get live playback session model");
        if (builder.liveFlag) {
            sessionObservable = fetchChannelSessionModel().doOnNext(playbackSession -> logProgramIdSplit(log, playbackSession));
        } else {
            sessionObservable = fetchLiveDetails(log);
        }

        // The flatMap result selector pairs each session with one recording or null. Example: a
        // program with catchup and startover both disabled emits null at once, and applyRecording
        // then returns the session unchanged.
        if (builder.fetchCatchupEnabled) {
            return sessionObservable.flatMap(new Func1<PlaybackSession, Observable<Recording>>() {
                @Override
                public Observable<Recording> call(PlaybackSession playbackSession) {
                    ContentData currentProgram = playbackSession.getCurrentPlayingProgram();
                    if (!currentProgram.getProgramData().is_catchup_enabled && !currentProgram.getProgramData().is_startover_enabled)
                        return Observable.just(null);
                    // onErrorResumeNext turns a failed catchup fetch into null, so a catchup
                    // problem never fails live playback.
                    return RecordingManager.INSTANCE.fetchCatchupRecording(currentProgram.getId()).toObservable().doOnNext(recording -> logCatchupSplit(log, recording)).onErrorResumeNext(Observable.just(null));
                }
            }, (playbackSession, recording) -> applyRecording(log, playbackSession, recording)).doOnNext(playbackSession -> dumpTimingLog(log, playbackSession));
        } else {
            return sessionObservable.doOnNext(playbackSession -> dumpTimingLog(log, playbackSession));
        }
    }

    /**
     * Android's TimingLogger records and prints its splits only when its tag is loggable at
     * VERBOSE; otherwise this call prints nothing.
     */
    public static void dumpTimingLog(TimingLogger log, PlaybackSession playbackSession) {
        log.dumpToLog();
    }

    /**
     * The builder's channelData goes along with the id even when that id came from a program's
     * channel_id and not from sourceId.
     */
    private Observable<ContentData> fetchChannelContent(String channelId) {
        return ContentLoader.loadContentIfRequired(channelId, "channel", builder.channelData).toObservable();
    }

    /**
     * zip subscribes to the channel and program loads together, with sourceId used as the channel
     * id; it emits once both have emitted, and an error in either fails the session.
     */
    private Observable<PlaybackSession> fetchLiveDetails(final TimingLogger logger) {
        Observable<ContentData> channelContentDataObservable = fetchChannelContent(builder.sourceId);
        Observable<ContentData> programDataObservable = fetchProgramDataForChannel(builder.sourceId);
        return Observable.zip(
                channelContentDataObservable,
                programDataObservable,
                (channelContentData, programContentData) -> {
                    logger.addSplit("get channel and program details");
                    PlaybackSession session = new PlaybackSession();
                    session.setMediaType(builder.mediaType);
                    session.setCurrentPlayingItem(channelContentData);
                    session.setCurrentPlayingProgram(programContentData);
                    logger.addSplit("create session model object");
                    return session;
                }
        );
    }


    private Observable<ContentData> fetchProgramDataForChannel(final String channelId) {
        // Reuse needs strict bounds. Example: start 1000 and end 2800 with a live point of 1500
        // reuse the builder program, but a live point of exactly 2800 falls through to the lookup.
        long liveTimePoint = PlaybackUtils.getLivePointWalltimeSecs(null);
        ContentData program = builder.programData;
        if (program != null && program.getProgramData().start_time < liveTimePoint && liveTimePoint < program.getProgramData().end_time) {
            return Observable.just(program);
        }

        // Only a null id is rejected here; getPlaybackSessionModel has already rejected an empty
        // source id.
        if (channelId == null) {
            return Observable.error(new SimpleException(ErrorType.DATA_ERROR));
        }
        AppLogger.getLog().d("GreenDaoLookup", "PlaylistProvider get program data for channel id {}", channelId);
        // Asks the EPG loader for the program airing on this channel at the live point and maps it
        // to ContentData.
        return AppManager.getModels().getEpgDataLoader().getProgramDataFromChannelId(channelId, liveTimePoint).map(ContentDataMapper::fromProgram).toObservable();
    }

    /**
     * Returns program content, not channel content: the builder program when it spans the live
     * point, or else an EPG lookup that treats id as a program id.
     */
    private Observable<ContentData> fetchChannelData(final String id) {
        ContentData programData = builder.programData;
        if (programData != null) {
            long liveTimePoint = PlaybackUtils.getLivePointWalltimeSecs(null);
            if (programData.getProgramData().start_time < liveTimePoint && liveTimePoint < programData.getProgramData().end_time) {
                return Observable.just(programData);
            }
        }
        if (StringUtils.isEmpty(id)) {
            return Observable.error(new SimpleException(ErrorType.DATA_ERROR));
        }
        return AppManager.getModels().getEpgDataLoader().getProgramData(id).map(ContentDataMapper::fromProgram).toObservable();

    }

    /**
     * Runs in sequence: the program is resolved first, its channel_id drives the channel load, and
     * the result selector builds the session from both.
     */
    private Observable<PlaybackSession> fetchChannelSessionModel() {

        Observable<ContentData> channelContentDataObservable = this.fetchChannelData(builder.sourceId);

        return channelContentDataObservable.flatMap(new Func1<ContentData, Observable<ContentData>>() {
            @Override
            public Observable<ContentData> call(ContentData programContentData) {
                return fetchChannelContent(programContentData.getProgramData().channel_id);
            }
        }, (programContentData, channelContentData) -> {
            PlaybackSession session = new PlaybackSession();
            session.setMediaType(builder.mediaType);
            session.setCurrentPlayingItem(channelContentData);
            session.setCurrentPlayingProgram(programContentData);
            return session;
        });
    }

    /**
     * The source id is loaded as recording content; the session is built only after that content
     * is checked below.
     */
    private Observable<PlaybackSession> fetchRecordingSessionModel(final String recordingId) {
        return ContentLoader.loadContent(recordingId, "recording").toObservable().flatMap(new Func1<ContentData, Observable<PlaybackSession>>() {
            @Override
            public Observable<PlaybackSession> call(ContentData content) {
                // Content with no recording data or no program data fails here rather than
                // yielding a half-filled session.
                if (content == null || content.getRecordingData() == null || content.getProgramData() == null) {
                    return Observable.error(new IllegalStateException("No recording or program" + "found!"));
                }
                final PlaybackSession session = new PlaybackSession();
                session.setMediaType(MediaConstants.MEDIA_TYPE.RECORDING);
                session.setCurrentPlayingItem(content);
                // The same content object serves as item and recording, while the program is
                // mapped from the program data embedded in it.
                session.setCurrentPlayingProgram(ContentDataMapper.fromProgram(content.getProgramData()));

                session.setCurrentPlayingRecording(content);
                return Observable.just(session);
            }
        });
    }

    /**
     * A null recording leaves the session untouched; otherwise the recording is mapped against the
     * session's current program data and a split is logged.
     */
    public static PlaybackSession applyRecording(TimingLogger log, PlaybackSession playbackSession, Recording recording) {
        if (recording != null) {
            playbackSession.setCurrentPlayingRecording(ContentDataMapper.fromCatchupRecording(recording, playbackSession.getCurrentPlayingProgramData()));
            log.addSplit("set recording on session model");
        }
        return playbackSession;
    }

    /**
     * Adds a fixed split marker to the shared timing log.
     */
    public static void logProgramIdSplit(TimingLogger log, PlaybackSession session) {
        log.addSplit("get session model via program id");
    }

    /**
     * Adds the split marker for the catchup fetch to the shared timing log.
     */
    public static void logCatchupSplit(TimingLogger log, Recording recording) {
        log.addSplit("fetch catchup recording");
    }
}
