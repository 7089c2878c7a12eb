/*
 * Decides whether content can be played in home or out of home, with or without recordings
 * counting, and builds the playback URI for a playback request. Four shared PlayableFilter
 * instances hold the two flags, and the static methods read the user's location from the profile
 * manager on each call and hand the content to the matching filter. A filter judges each item by
 * its ref type: programs by live or catchup state, channels by their out-of-home flag, VOD by the
 * out-of-home VOD setting, and recordings by recorded-or-ongoing state plus, out of home, the NDVR
 * permission chain. That chain reads a preference override first, then client configuration, then
 * program metadata, then channel metadata. Shared refs are judged through their asset list,
 * optionally extended with individual recordings for the shared id.
 */
package app.media;

import android.net.Uri;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.text.builder.support.MessageBuilder;
import app.display.PrefOverrides;
import app.datasource.ProgramExperienceData;
import app.datasource.ContentUtils;
import app.epg.ChannelItem;
import app.pricing.PurchaseChecks;
import app.navigation.deeplink.DeepLinks;
import app.content.catalog.AppUtils;
import app.util.TimeUtils;
import app.util.StringUtils;
import app.core.ProviderFacade;
import app.playback.base.PlaybackRequest;
import f.f.a.c.b.x0.playback.PlaybackSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Determines if content can be played, in home or out of home, for VOD, recordings and live content.
 * Requirements depend on a content's type, purchases, client configuration and the user's location.
 */
public final class PlayableContent {
    public static final String TAG = "v";
    //region ** MEMBERS **
    //----------------------------------------------------------------------------------------------
    public static final PlayableFilter OUT_OF_HOME = new PlayableFilter(false, true);
    /**
     * Together with the constants around it, these cover all four combinations of location and
     * recording inclusion, so callers pick one instead of building filters per call.
     */
    public static final PlayableFilter IN_HOME = new PlayableFilter(true, true);
    public static final PlayableFilter OUT_OF_HOME_NO_RECORDINGS = new PlayableFilter(false, false);
    public static final PlayableFilter IN_HOME_NO_RECORDINGS = new PlayableFilter(true, false);

    /**
     * Evaluates playability for one fixed location (inHome) and one choice of whether individual
     * recordings count (includeRecordings); every check below reads these two flags instead of the
     * live user location.
     */
    public static class PlayableFilter {
        public boolean inHome;
        public boolean includeRecordings;
        public PlayableFilter(boolean inHome, boolean includeRecordings) {
            this.inHome = inHome;
            this.includeRecordings = includeRecordings;
        }
        /**
         * Lists every playable asset of a shared ref, purchased or not; like the filtered variant,
         * it throws IllegalArgumentException for null or non-SHARED_REF content.
         */
        public List<ContentData> getPlayableAssets(@Nullable ContentData sharedRef) {
            return getPlayableAssetsFiltered(sharedRef, false);
        }

        /**
         * A ref type of "shared_ref", compared case-insensitively, is judged by whether any of its
         * assets pass the filter; any other content is judged on its own ref type.
         */
        public boolean containsPlayableContent(ContentData sharedRefOrLeafContent) {
            if ("shared_ref".equalsIgnoreCase(sharedRefOrLeafContent.getRefType())) {
                return hasPlayableSharedRefAssets(sharedRefOrLeafContent, false);
            }
            return isPlayableByRefType(sharedRefOrLeafContent);
        }

        /**
         * Whether any purchased live, catchup, VOD or individual recording is playable for the user.
         */
        public boolean hasPurchasedContent(ContentData sharedRefOrLeafContent) {
            // For a shared ref, the purchase check is applied per asset inside the filtered asset
            // scan, so one purchased, playable asset is enough.
            if ("shared_ref".equalsIgnoreCase(sharedRefOrLeafContent.getRefType())) {
                return hasPlayableSharedRefAssets(sharedRefOrLeafContent, true);
            }
            // Leaf content must pass both the ref-type playability check and the purchase check.
            return isPlayableByRefType(sharedRefOrLeafContent) && PurchaseChecks.isPurchased(sharedRefOrLeafContent);
        }

        public boolean hasRecordedProgramPlayable(ContentData content) {
            ProgramData program = content.getProgramData();
            // True only when live or catchup playback is not available under this filter but a
            // playable recording of the program is, so a recording is suggested only as the
            // fallback; content without program data always gives false.
            return program != null && !isLiveOrCatchupPlayable(content) && (getPlayableRecordingForProgram(program) != null);
        }

        public List<ContentData> getPlayableAssetsFiltered(@Nullable ContentData shareRefContent, boolean purchasedContentRequired) {
            if (shareRefContent == null || ContentData.Type.SHARED_REF != shareRefContent.getType()) {
                throw new IllegalArgumentException("Content is not of type SHARED_REF." + shareRefContent);
            }
            // The asset list is copied into a new list so that adding recordings below does not
            // change the shared ref's own list.
            List<ContentData> playableAssets = new ArrayList<>(shareRefContent.getSharedRefAssets());
            if (includeRecordings) {
                // Individual recordings that are ongoing or completed for the shared id join the
                // candidates only when this filter counts recordings.
                playableAssets.addAll(RecordingUtils.INSTANCE.getOngoingOrCompletedIndividualRecordings(shareRefContent.getSharedId()));
            }
            if (StringUtils.isEmpty(playableAssets)) {
                // The empty result is Collections.emptyList(), which is immutable, while a
                // non-empty scan returns a new ArrayList.
                return Collections.emptyList();
            }
            List<ContentData> playable = new ArrayList<>();
            for (ContentData assetContent : playableAssets) {
                // With purchasedContentRequired set, unpurchased assets are dropped before any
                // playability check runs.
                if (purchasedContentRequired && !PurchaseChecks.isPurchased(assetContent)) {
                    continue;
                }
                // Program assets count only through live or catchup playback here, unlike
                // isPlayableByRefType, which also accepts a program's recording when recordings
                // are included.
                if ("program".equalsIgnoreCase(assetContent.getRefType())) {
                    if (isLiveOrCatchupPlayable(assetContent)) {
                        playable.add(assetContent);
                    }
                    continue;
                }
                if ("recording".equalsIgnoreCase(assetContent.getRefType())) {
                    // The recording check uses the asset's own recording data and program data, so
                    // out of home the program's NDVR setting takes precedence over the channel's.
                    if (isRecordingPlayableForFilter(assetContent.getRecordingData(), assetContent.getProgramData())) {
                        playable.add(assetContent);
                    }
                    continue;
                }
                // Assets whose ref type is not program, recording or vod are never added, and the
                // order of the combined list is kept.
                if ("vod".equalsIgnoreCase(assetContent.getRefType()) && isPlayableByRefType(assetContent)) {
                    playable.add(assetContent);
                }
            }
            return playable;
        }

        /**
         * Filter for playability based on specific type.
         */
        private boolean isPlayableByRefType(ContentData content) {
            // Null content is unplayable; a null ref type cannot reach the switch safely, since
            // switching on a null String throws NullPointerException.
            if (content == null) {
                return false;
            }
            final String refType = content.getRefType();
            switch (refType) {
                case "program":
                    // Program Videos (live, catchup)
                    return includeRecordings ? isProgramPlayable(content) : isLiveOrCatchupPlayable(content);
                case "channel":
                    // Channel Videos (live)
                    ChannelItem channel = content.getChannelData();
                    return channel != null && channel.isOutOfHomePlaybackEnabled();
                case "vod":
                    // VOD (individual)
                    return isVodOohPermitted(inHome);
                case "recording":
                    // Recording Videos
                    Recording rec = RecordingManager.INSTANCE.getRecording(content.getId());
                    ProgramData program = content.getProgramData();
                    return rec != null && isRecordingPlayableForFilter(rec, program);
                default:
                    // Unknown ref types fall back to the content's own isPlayable flag.
                    return content.isPlayable();
            }
        }

        /**
         * Whether the program is playable live, as catchup or through a recording.
         *
         * @param content The content to validate.
         * @return true if program is playable
         */
        private boolean isProgramPlayable(@NonNull ContentData content) {
            ProgramData program = content.getProgramData();
            // Only when both program data and tile are missing is the content rejected outright;
            // with a tile but no program data, only the live or catchup path can make it playable.
            if (program == null && content.getTile() == null) {
                return false;
            }
            return isLiveOrCatchupPlayable(content) || (program != null && hasRecordingForProgram(program));
        }

        /**
         * Validates playability of Live and catchup content.
         */
        private boolean isLiveOrCatchupPlayable(@NonNull ContentData content) {
            if (content.representsLiveProgram() || content.isPastProgramWithCatchup()) {
                // In home, any live program or past program with catchup is playable; out of home
                // the content's type decides through isOutOfHomePlaybackEnabledContent, so for
                // example a live program on a channel with its out-of-home flag off is rejected.
                return inHome || isOutOfHomePlaybackEnabledContent(content);
            }
            return false;
        }

        private boolean hasPlayableSharedRefAssets(ContentData sharedRefContent, boolean purchaseRequired) {

            // The switch is on the content type, not the ref type, so a "shared_ref" ref type
            // whose type is SHARED_REF_SEARCH_HIT or anything else throws
            // IllegalArgumentException.
            final ContentData.Type type = sharedRefContent.getType();
            switch (type) {
                case SHARED_REF:
                    // Builds the full filtered asset list and reports whether it has a first item.
                    return StringUtils.hasFirstItem(getPlayableAssetsFiltered(sharedRefContent, purchaseRequired));
                case SHARED_REF_SEARCH_HIT:
                    throw new IllegalArgumentException("NOT IMPLEMENTED. Shared Ref Search hits are not properly supported.");
                default:
                    throw new IllegalArgumentException("Content is not of ref_type = shared_ref");
            }
        }

        private boolean hasRecordingForProgram(@Nullable ProgramData program) {
            return (getPlayableRecordingForProgram(program) != null);
        }

        private Recording getRecordedOrOngoingRecording(String programId) {
            // Only the first individual recording for the program is examined; if it is neither
            // recorded nor ongoing, null is returned.
            Recording rec = RecordingUtils.INSTANCE.getFirstIndividualRecording(programId);
            if (rec != null && RecordingUtils.INSTANCE.isRecordedOrOngoing(rec)) {
                return rec;
            }
            return null;
        }

        /**
         * Returns the playable RECORDING associated with the given program, if any.
         */
        private Recording getPlayableRecordingForProgram(@NonNull ProgramData program) {
            Recording recording = getRecordedOrOngoingRecording(program.id);
            // The recording must also pass this filter's location check, so out of home it needs
            // recording playback permission and NDVR permission as well.
            if (recording != null && isRecordingPlayableForFilter(recording, program)) {
                return recording;
            }
            return null;
        }

        private boolean isRecordingPlayableForFilter(@NonNull Recording recording, @Nullable ProgramData program) {
            // Out of home, the recording must first be allowed by the out-of-home recording
            // setting and the program or channel NDVR setting; in home that step is skipped, and
            // either way the recording must be recorded or ongoing.
            if (!inHome && !PlayableContent.isRecordingPlayableForProgram(recording, program)) {
                return false;
            } else {
                return RecordingUtils.INSTANCE.isRecordedOrOngoing(recording);
            }
        }

        /**
         * Resolves each id and keeps only those found and playable under this filter, in input
         * order; unknown ids are silently dropped.
         */
        public List<Recording> getPlayableRecordings(List<String> recordingIds) {
            if (StringUtils.isEmpty(recordingIds)) {
                return Collections.emptyList();
            }
            List<Recording> recs = new ArrayList<>();
            for (String recordingId : recordingIds) {
                Recording rec = RecordingUtils.INSTANCE.getRecordingForId(recordingId);
                // No program is passed, so out of home the NDVR decision falls to the recording's
                // channel: a recording on a channel with the setting "disabled" is dropped, while
                // a channel without the setting, or one the EPG loader cannot find, allows it.
                if (rec != null && isRecordingPlayableForFilter(rec, null)) {
                    recs.add(rec);
                }
            }
            return recs;
        }
    }
    //----------------------------------------------------------------------------------------------
    //endregion

    //region ** PUBLIC METHODS **
    //----------------------------------------------------------------------------------------------
    /**
     * Whether out of home playback is enabled for the (independent leaf) Content depending on its type.
     */
    public static boolean isOutOfHomePlaybackEnabledContent(ContentData independentContent) {
        if (independentContent == null) {
            return false;
        }
        // Dispatches on the content type; any type other than channel, program, individual
        // recording or VOD yields false.
        ContentData.Type refType = independentContent.getType();
        if (refType == ContentData.Type.CHANNEL) {
            ChannelItem channel = independentContent.getChannelData();
            return channel != null && channel.isOutOfHomePlaybackEnabled();
        } else if (refType == ContentData.Type.PROGRAM) {
            String channelId = independentContent.getChannelId();
            ChannelItem channel = StringUtils.isValid(channelId) ? AppManager.getModels().getEpgDataLoader().getChannel(channelId) : null;
            // A program needs a known channel with out-of-home playback enabled and must be live
            // now, so a catchup program always gives false here.
            return channel != null && channel.isOutOfHomePlaybackEnabled() && independentContent.representsLiveProgram();
        } else if (refType == ContentData.Type.INDIVIDUAL_RECORDING) {
            // Catchup recordings follow the out-of-home flag of their recording's channel, while
            // other recordings go through the out-of-home recording permission and the NDVR
            // setting.
            if (independentContent.isCatchupRecording()) {
                String channelId = independentContent.getRecordingData().channel_id;
                ChannelItem channel = StringUtils.isValid(channelId) ? AppManager.getModels().getEpgDataLoader().getChannel(channelId) : null;
                return channel != null && channel.isOutOfHomePlaybackEnabled();
            } else {
                return isRecordingPlayable(independentContent.getRecordingData(), independentContent.getProgramData());
            }
        } else if (refType == ContentData.Type.VOD) {
            // Passing false asks whether VOD is allowed out of home, so only the out-of-home VOD
            // setting decides.
            return isVodPlaybackPermitted(false);
        }
        return false;
    }

    /**
     * Returns true if at least one playable season or episode is found in the container. Can be out of home Playback on Live Program, Live Channel and Catchup.
     */
    public static boolean hasPlayableContent(ContentData content) {
        // The location is read at call time, so the same content can give different answers as the
        // user moves in or out of home.
        return isUserInHome() ? hasInHomePlayableContent(content) : hasOutOfHomePlayableContent(content);
    }

    public static boolean hasInHomePlayableContent(ContentData content) {
        return IN_HOME.containsPlayableContent(content);
    }

    public static boolean hasOutOfHomePlayableContent(ContentData content) {
        return OUT_OF_HOME.containsPlayableContent(content);
    }

    public static boolean hasPurchasedPlayableContent(ContentData content) {
        // Location selects the filter; the recording-inclusive filters are used, so purchased
        // individual recordings count too.
        return isUserInHome() ? IN_HOME.hasPurchasedContent(content) : OUT_OF_HOME.hasPurchasedContent(content);
    }

    /**
     * Returns true if at least one playable season or episode is found in the container, not counting recordings.
     */
    public static boolean hasNonRecordingPlayableContent(ContentData container) {
        boolean outOfHome = isOutOfHome();
        // Chooses a filter that ignores recordings, so only live, catchup, channel and VOD assets
        // count.
        PlayableFilter f = outOfHome ? OUT_OF_HOME_NO_RECORDINGS : IN_HOME_NO_RECORDINGS;
        return f.containsPlayableContent(container);
    }

    /**
     * Returns the playable assets of the given sharedRef for the user's location.
     */
    public static List<ContentData> getPlayableAssetListForShared(@Nullable ContentData sharedRef) {
        // Throws IllegalArgumentException, through the filter, unless sharedRef is non-null and of
        // type SHARED_REF.
        return isUserInHome() ? getInHomePlayableAssetListForShared(sharedRef) : OUT_OF_HOME.getPlayableAssets(sharedRef);
    }

    public static List<ContentData> getInHomePlayableAssetListForShared(@Nullable ContentData sharedRef) {
        return IN_HOME.getPlayableAssets(sharedRef);
    }

    public static List<ContentData> getInHomePurchasedPlayableAssetListForShared(@Nullable ContentData sharedRef) {
        // Same as the in-home list but drops every asset that is not purchased.
        return IN_HOME.getPlayableAssetsFiltered(sharedRef, true);
    }

    /**
     * Gets ids for LIVE program or channel content assets in the Shared Content object.
     */
    public static List<String> getLiveAssetsIdFromShared(ContentData sharedRef) {
        // Only a "shared_ref" ref type is scanned; anything else gives an empty list, and
        // sharedRef must not be null.
        if (!"shared_ref".equalsIgnoreCase(sharedRef.getRefType())) {
            return Collections.emptyList();
        }
        List<String> liveList = new ArrayList<>();

        for (ContentData asset : sharedRef.getSharedRefAssets()) {
            // Only liveness is checked here; location, out-of-home flags and purchases are not
            // considered.
            if (asset.representsLiveProgram()) {
                liveList.add(asset.getId());
            }
        }
        return liveList;
    }

    /**
     * Returns the playable assets of the given sharedRef for the user's location, without recordings.
     */
    public static List<ContentData> getNonRecordingPlayableAssetListForShared(@Nullable ContentData sharedRef) {
        return isUserInHome() ? IN_HOME_NO_RECORDINGS.getPlayableAssets(sharedRef) : OUT_OF_HOME_NO_RECORDINGS.getPlayableAssets(sharedRef);
    }

    public static List<Recording> getPlayableRecordingsForRecordingIds(List<String> recordingIds) {
        boolean outOfHome = isOutOfHome();
        // Recording ids are checked against the filter for the current location, with recordings
        // included.
        PlayableFilter f = outOfHome ? OUT_OF_HOME : IN_HOME;
        return f.getPlayableRecordings(recordingIds);
    }

    public static boolean isRecordingPlayableForProgram(Recording recording, ProgramData program) {
        return isRecordingPlayable(recording, program);
    }

    /**
     * Returns true if out of home recording playback is enabled and the Recording is NDVR playable out of home
     * for the program.
     */
    public static boolean isRecordingPlayable(@NonNull Recording recording, @Nullable ProgramData program) {
        // The permission check is done with false, so the out-of-home recording setting decides
        // regardless of where the user is; the NDVR check then looks at the program if given, else
        // at the recording's channel.
        return isRecordingPlaybackPermitted(false) && isRecordingOohPlayable(recording, program);
    }

    public static boolean isRecordingPlaybackEnabled() {
        // In home this is always true; out of home it follows the out-of-home recording setting.
        return isRecordingPlaybackPermitted(isUserInHome());
    }

    public static boolean isVodOohPermitted(boolean inHome) {
        return isVodPlaybackPermitted(inHome);
    }

    /**
     * Whether the user should play a recording for the content.
     */
    public static boolean userShouldPlayRecording(ContentData content) {
        boolean inHome = isUserInHome();
        // The filter for the current location decides, so a program that is live out of home on a
        // channel without out-of-home playback can still suggest its recording.
        PlayableFilter f = inHome ? IN_HOME : OUT_OF_HOME;
        return f.hasRecordedProgramPlayable(content);
    }

    @NonNull
    public static String getCurrentPlayingContentId() {
        PlaybackSession model = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();

        // With no active playback session, the last viewed channel id is returned.
        if (model != null) {
            // Live channel playing
            if (model.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE) {
                return model.getCurrentPlayingItem().getId();
            }

            // A recording session reports the recording id only while RecordingUtils still finds
            // that recording; otherwise the current program id is returned.
            if (model.getMediaType() == MediaConstants.MEDIA_TYPE.RECORDING && RecordingUtils.INSTANCE.getRecordingForId(model.getPlayingRecordingItem().id) != null) {
                return model.getPlayingRecordingItem().id;
            }

            return model.getCurrentPlayingProgram().getId();
        } else {
            return AppUtils.getLastViewedChannelID();
        }
    }

    /**
     * Whether recording playback is permitted in home, or out of home when enabled.
     */
    public static boolean isRecordingPlaybackPermitted(boolean isInHome) {
        return isInHome || isRecordingPlaybackInOOHEnabled();
    }

    public static boolean isVodPlaybackPermitted(boolean inHome) {
        // In home permits all. Out of home permitted as long as out of home playback is enabled.
        return inHome || isVodPlaybackInOOHEnabled();
    }

    /**
     * AKA NDVR out of home playback, independent of user location.
     */
    public static boolean isRecordingPlaybackInOOHEnabled() {
        // A non-null preference override wins over client configuration, so tests or settings can
        // force the value either way.
        Boolean enabled = PrefOverrides.PlaybackOverrides.enablePlayRecordingsOOH();
        if (enabled != null) {
            return enabled;
        }
        // Without an override, the client configuration flag for out-of-home recording playback is
        // used.
        return ProviderFacade.getClientConfig().getBoolean("enable_play_recordings_ooh");
    }

    public static boolean isVodPlaybackInOOHEnabled() {
        // Same override-then-configuration order as the recording setting, using the VOD key.
        Boolean enabled = PrefOverrides.PlaybackOverrides.enablePlayVodOOH();
        if (enabled != null) {
            return enabled;
        }
        return ProviderFacade.getClientConfig().getBoolean("enable_play_vod_ooh");
    }

    public static boolean isUserInHome() {
        return ProfileManager.getInstance().isUserInHome();
    }

    public static boolean isOutOfHome() {
        return !isUserInHome();
    }

    public static boolean isOohPlayableContent(ContentData content) {
        // Content that neither represents nor has a live program is rejected before its ref type
        // is looked at.
        if (content == null || !content.representsOrHasLiveProgram()) {
            return false;
        }
        switch (content.getRefType()) {
            case "shared_ref":
                // At least one representing program is NDVR playable OOH.
                List<ContentData> sharedRefAssets = new ArrayList<>(content.getSharedRefAssets());
                for (ContentData asset : sharedRefAssets) {
                    if (isOohPlayableContent(asset)) {
                        return true;
                    }
                }
                return false;
            case "program":
                // A program is out-of-home NDVR playable through its own metadata or, when absent,
                // its channel's.
                return isProgramOohNdvrPlaybackEnabled(content.getProgramData());
            default:
                return false;
        }
    }

    /**
     * Whether requires playing, watching an active Recording in order to watch.
     */
    public static boolean requiresRecordingToWatchOoh(ContentData content) {
        // All four must hold, checked in order: the user is out of home, out-of-home recordings
        // are allowed, nothing but recordings would be playable, and some live program under the
        // content allows NDVR out of home.
        return isOutOfHome()
                && isRecordingPlaybackInOOHEnabled()
                && !PlayableContent.hasNonRecordingPlayableContent(content)
                && PlayableContent.isOohPlayableContent(content);
    }

    /**
     * OOH NDVR playback status of the recording's program or channel.
     */
    public static boolean isRecordingOohPlayable(@NonNull Recording recording, @Nullable ProgramData liveProgram) {
        // Program metadata takes precedence; the recording's channel is consulted only when no
        // program is supplied.
        if (liveProgram != null) {
            return isProgramOohNdvrPlaybackEnabled(liveProgram);
        } else {
            return isChannelOohNdvrPlayable(recording.channel_id);
        }
    }

    public static boolean isProgramOohNdvrPlaybackEnabled(@NonNull ProgramData program) {
        // Without an individual recording and without recording rights for the program, the
        // metadata is not read and the answer is false.
        boolean hasRecordings = RecordingUtils.INSTANCE.getFirstIndividualRecording(program.id) != null || RecordingUtils.INSTANCE.hasRecordingRights(program);
        if (!hasRecordings) {
            return false;
        }

        String recOOHSetting = ContentUtils.getValueForField("em_out_of_home_ndvr_playback_ssmi", program.extended_metadata_attribute);
        // A program setting compared case-insensitively, for example "Enabled", gives true and any
        // other value gives false; with no setting, the channel's setting decides.
        return recOOHSetting != null ? "enabled".equalsIgnoreCase(recOOHSetting) : isChannelOohNdvrPlayable(program.channel_id);
    }

    public static boolean isChannelOohNdvrPlayable(String channelId) {
        // An unknown channel, or one without the setting, counts as playable; only a present value
        // other than "enabled" gives false.
        ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(channelId);
        if (channel != null) {
            String recOOHSetting = ContentUtils.getValueForField("em_out_of_home_ndvr_playback_ssmi", channel.getData().extended_metadata_attribute);
            return recOOHSetting == null || "enabled".equalsIgnoreCase(recOOHSetting);
        }
        return true;
    }

    public static Uri getChannelPlaybackUri(ChannelItem channel) {
        return DeepLinks.getTVPlaybackUriForChannel(channel, -1L);
    }

    public static Uri getUriToPlay(PlaybackRequest mediaPlayData) {
        // Dispatch order matters: VOD first, then channel, program, series, individual recording
        // and external; any case that returns nothing falls through to the final
        // IllegalArgumentException.
        ContentData content = mediaPlayData.getContent();
        long startTimeSeconds = mediaPlayData.getStartTimeSeconds();

        if (content.isVod()) {
            // VOD
            if (content.getVodData() != null) {
                // VOD data supplies the media class when present, otherwise the tile; with
                // neither, the method throws at the end.
                return DeepLinks.getTVPlaybackUriForVod(content.getVodData().media_class, content.getId(), startTimeSeconds);
            } else if (content.getTile() != null) {
                return DeepLinks.getTVPlaybackUriForVod(content.getTile().media_class, content.getId(), startTimeSeconds);
            }
        } // Program catchup and live
        else if (content.getType() == ContentData.Type.CHANNEL) {
            return getChannelPlaybackUri(content.getChannelData());
        } else if (content.getType() == ContentData.Type.PROGRAM) {
            ProgramData program = content.getProgramData();
            long currentServerTime = TimeUtils.getCurrentTimeSeconds();
            // A live program plays through its channel unless the request forces catchup, in which
            // case the catchup branch below is tried.
            if (content.representsLiveProgram() && !mediaPlayData.shouldForceCatchupPlayback()) {
                ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(content.getChannelId());
                if (channel == null) {
                    // The exception message takes its channel id from the program data.
                    throw new IllegalArgumentException(MessageBuilder.newBuilder("Could not find channel id ").append(program.channel_id).toString());

                }
                return getChannelPlaybackUri(channel);
            } else if ((content.isCatchupProgram() || content.isStartoverProgram()) && content.getProgramStartTime() <= currentServerTime) {
                return DeepLinks.getTVPlaybackUriForCatchup(content.getId(), startTimeSeconds);
            }
        }
        else if (content.getType() == ContentData.Type.SERIES) {
            throw new IllegalArgumentException("UNSUPPORTED. Cannot play a Series");
        } else if (content.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
            return DeepLinks.getTVPlaybackUriForRecordingId(content.getId(), startTimeSeconds);
        } else if (content.getType() == ContentData.Type.EXTERNAL) {
            // External content is playable only when it is a ProgramExperienceData instance; other
            // external content throws.
            if (content instanceof ProgramExperienceData) {
                return DeepLinks.getPlaybackUriForExternalContent((ProgramExperienceData) content);
            }
        }
        throw new IllegalArgumentException("Playback URI creation failed for content: " + content);
    }
    //----------------------------------------------------------------------------------------------
    //endregion
}
