/*
 * Builds EPG time windows from the current time and config, and turns a ref id plus ref type into
 * a ContentData delivered as an RxJava Single. The timeslice helpers share two spans: the upcoming
 * span from EpgBatchConfig and the catchup span from the client config's past-day count.
 * loadContentIfRequired picks a source by ref type, compared case-insensitively. It reuses the
 * ContentData passed in when its type and payload fit; otherwise it asks the recording manager,
 * the EPG loader, on-demand inventories, the guide API, the channel list or the series loader.
 * Shared ref results are narrowed to the assets that were search hits before they are mapped.
 */
package app.content.catalog;

import androidx.annotation.Nullable;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.sharedref.HintedAssetRef;
import com.symerex.client.rest.data.sharedref.SharedRef;
import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;
import com.symerex.client.rest.data.sharedref.SharedRefMemberAsset;

import app.core.ProviderFacade;
import app.datasource.ContentDataMapper;
import app.epg.ChannelItem;
import app.epg.EpgBatchConfig;
import app.epg.EpgPrograms;
import app.content.model.SeriesBase;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Single;

public final class ContentLoader {

    /**
     * The window starts one upcoming span before the rounded current time and lasts one span, or
     * two with catchup. With a span of 3600 and a current time of 10000, the start is 6400 and the
     * duration is 3600 or 7200, so it ends at 10000 or 13600.
     */
    public static Timeslice createCatalogTimeslice(boolean includeCatchup,
                                                   boolean roundDownToPreviousFiveMinutes) {
        final long upcomingDurationSeconds = getUpcomingTimesliceSeconds();

        long startTime = roundDownToPreviousFiveMinutes
                ? TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), 5)
                : TimeUtils.getRoundedCurrentTimeSeconds();
        startTime -= upcomingDurationSeconds;

        long totalDuration = upcomingDurationSeconds;

        if (includeCatchup)
            totalDuration += upcomingDurationSeconds;

        return new Timeslice(startTime, totalDuration);
    }

    public static Timeslice createFullCatalogTimeSlice() {
        // Catchup here means the window covers both sides of now, with the past side sized by the
        // upcoming span rather than the catchup config.
        return createCatalogTimeslice(true, false);
    }

    public static Timeslice createPresentPastCatalogTimeslice(boolean roundDown5Minutes) {
        return createCatalogTimeslice(false, roundDown5Minutes);
    }

    public static long getCatchupStartTimeSeconds() {
        // The past side is sized from the configured catchup days, so it can differ from the
        // window that createFullCatalogTimeslice builds.
        return TimeUtils.getRoundedCurrentTimeSeconds() - getCatchupTimesliceSeconds();
    }


    public static long getCatchupTimesliceSeconds() {
        try {
            ClientConfig clientConfig = ProviderFacade.getClientConfig();
            // A missing "catchup_config" (NullPointerException from the config's cast) or a missing
            // or non-integer "past_data_days" (JSONException) makes the catchup span the upcoming
            // duration.
            JSONObject catchupConfig = clientConfig.getJSONObject("catchup_config");
            // With 7 days this returns 604800 seconds.
            int days = catchupConfig.getInt("past_data_days");
            // 86400 seconds per day
            return days * 86400;
        } catch (JSONException | NullPointerException ignored) {
            // The same span as the upcoming side, so past and future are symmetric by default.
            return getUpcomingTimesliceSeconds();
        }
    }

    public static long getFullCatalogTimesliceSeconds() {
        long catchupSeconds = getCatchupTimesliceSeconds();
        long upcomingSeconds = getUpcomingTimesliceSeconds();
        // The sum of catchup and upcoming spans; the past part follows the config, unlike
        // createFullCatalogTimeSlice.
        return catchupSeconds + upcomingSeconds;
    }

    // five minutes, in seconds
    public static long getLiveTimeslice() {
        return 300L;
    }

    public static long getNowStartTimeSeconds() {
        return TimeUtils.roundDownToNearestXMinutes(TimeUtils.getCurrentTimeSeconds(), 5);
    }

    public static long getUpcomingTimesliceSeconds() {
        // Every timeslice helper here depends on this value.
        return EpgBatchConfig.getInstance().getFullEpgDuration();
    }

    public static Single<ContentData> loadContent(String refId, String refType) {
        // With no cached data, each supported type loads from its source.
        return loadContentIfRequired(refId, refType, null);
    }

    public static Single<ContentData> loadContentIfRequired(String refId,
                                                    String refType,
                                                    ContentData contentData) {
        // Bad input comes back as an error Single rather than a thrown exception, so callers
        // handle it in their subscriber.
        if (StringUtils.isEmpty(refId) || StringUtils.isEmpty(refType))
            return Single.error(new IllegalArgumentException("Empty refId or refType"));

        // Cached data of a different type (case-insensitive) is dropped, so the branches below
        // never reuse it.
        if (contentData != null && !refType.equalsIgnoreCase(contentData.getRefType()))
            contentData = null;

        if ("recording".equalsIgnoreCase(refType)) {
            // Recordings ignore cached data; the local lookup by id must succeed before details
            // are fetched by the recording's program id.
            Recording recording =  RecordingManager.INSTANCE.getRecording(refId);
            if (recording != null) {
                return RecordingManager.INSTANCE.fetchProgramDetailsWithIndividualRecording(recording.program_id);
            } else {
                return Single.error(new SimpleException(ErrorType.RECORDING_NOT_FOUND_ERROR,
                        "Failed to find recording with id = " + refId));
            }
        } else if ("program".equalsIgnoreCase(refType)) {
            if (contentData != null && contentData.getProgramData() != null) {
                return Single.just(contentData);
            } else if (refId.startsWith("_tba_")) {
                return Single.just(ContentDataMapper.fromProgram(EpgPrograms.createTbaProgramDataFromId(refId)));
            } else {
                // If the EPG lookup fails, program details come from the recording manager
                // instead; that fallback Single is built here but only subscribed after an error.
                return AppManager.getModels().getEpgDataLoader().getProgramData(refId)
                        .map(ContentDataMapper::fromProgram)
                        .onErrorResumeNext(RecordingManager.INSTANCE.getProgramDetails(refId));
            }
        } else if ("vod".equalsIgnoreCase(refType)) {
            // When cached VOD data is present, control falls through to the final return of the
            // cached data.
            if (contentData == null || contentData.getVodData() == null) {
                return AppManager.getModels().getOnDemand().getInventories(refId)
                        .map(inventoryResponse -> {
                            // An empty inventory list becomes an error of the returned Single;
                            // only the first item is used.
                            if (!StringUtils.hasFirstItem(inventoryResponse.getItems())) {
                                throw new IllegalStateException("Could not load content for refId = " + refId
                                        + "refType" + refType);
                            }
                            return inventoryResponse.getItems().get(0);
                        }).toSingle();
            }
        } else if ("shared_ref".equalsIgnoreCase(refType)) {
            List<HintedAssetRef> searchHitAssets = null;
            // Search-hit data is always reloaded, because it carries only the hit assets and needs
            // the full shared ref details.
            if (contentData == null || !StringUtils.isValid(contentData.getSharedRefAssets()) || contentData.getType() == ContentData.Type.SHARED_REF_SEARCH_HIT) {
                if(contentData != null){
                    // Without cached data this stays null, and filterSharedRefAssets then leaves
                    // the assets unfiltered.
                    searchHitAssets = contentData.getSharedRefSearchHitsAssets();
                }
                final List<HintedAssetRef> finalSearchHitAssets = searchHitAssets;
                return getSharedRefDetailsObservable(refId).map(sharedRefDetailsResponse -> {
                            if (!StringUtils.hasFirstItem(sharedRefDetailsResponse.shared_refs)) {
                                throw new IllegalStateException("Could not load content for refId = " + refId
                                        + "refType" + refType);
                            }
                            // Only the first shared ref in the response is used.
                            return sharedRefDetailsResponse.shared_refs.get(0);
                        }).map(sharedRef -> filterSharedRefAssets(sharedRef, finalSearchHitAssets)).map(ContentDataMapper::fromSharedRef).toSingle();
            }
        } else if("channel".equalsIgnoreCase(refType)){
            // Cached data is handed on and reused when its id matches.
            return loadChannelContent(refId, contentData);
        } else if ("series".equalsIgnoreCase(refType)){
            return SeriesBase.loadSeries(refId);
        } else {
            return Single.error(new IllegalArgumentException("Unsupported ref type = " + refType));
        }

        // Reached only when cached VOD data or cached shared ref assets made a load unnecessary.
        return Single.just(contentData);
    }

    /*
    Tries to load the shared ref with the given shared ref id first. If an error occurs, loads the
    specified reference id and ref type instead
     */
    public static Single<ContentData> loadSharedOrFallbackToContentIfRequired(
            String refId,
            String refType,
            String sharedRefId,
            ContentData contentData) {
        // With no shared id, or when the ref is already a shared ref, no fallback is needed.
        if (!StringUtils.isValid(sharedRefId) || "shared_ref".equalsIgnoreCase(refType)) {
            return loadContentIfRequired(refId, refType, contentData);
        } else {
            // Both loads get the same cached data; in the shared-ref attempt it is dropped unless
            // its ref type is "shared_ref".
            return loadContentIfRequired(sharedRefId, "shared_ref", contentData).onErrorResumeNext(loadContentIfRequired(refId, refType, contentData));
        }
    }

    public static Single<ContentData> loadChannelContent(String channelId,
                                                      @Nullable ContentData contentData){
        // Reuse matches on id alone, so a direct caller must pass channel data, not another type.
        if (contentData != null && contentData.getId().equals(channelId)){
            return Single.just(contentData);
        } else {
            // A synchronous lookup in the loaded EPG; an unknown id yields an error Single.
            ChannelItem channel = AppManager.getModels().getEpgDataLoader().getChannel(channelId);
            if (channel != null) {
                return Single.just(ContentDataMapper.fromChannel(channel));
            } else {
                return Single.error(new IllegalArgumentException("No channel found for channel: " + channelId));
            }
        }
    }

    public static Observable<SharedRefDetailsResponse> getSharedRefDetailsObservable(String refId){
        // The API version picks the overload; the newer one takes two extra arguments, passed as
        // null.
        if (AppUtils.shouldUseV52Api()){
            return AppManager.getModels().getGuideAPI().getSharedRefDetails(AppUtils.getUserRegions(),
                    refId, null, null);
        } else {
            return AppManager.getModels().getGuideAPI().getSharedRefDetails(AppUtils.getUserRegions(),
                    refId);
        }
    }



    /**
     * Keeps each member asset whose program id or VOD id equals a hit's ref id, and changes the
     * given SharedRef in place before returning it. With assets A (program p1) and B (VOD v2) and
     * hits [p1], only A remains. An asset matching two hits is added twice.
     */
    public static SharedRef filterSharedRefAssets(SharedRef sharedRef, List<HintedAssetRef> searchHitAssets) {
        ArrayList<SharedRefMemberAsset> assetsToShow = new ArrayList<>();
        // If either list is empty or invalid, the assets are left as they are.
        if (StringUtils.isValid(sharedRef.assets) && StringUtils.isValid(searchHitAssets)) {
            for (SharedRefMemberAsset sharedRefMemberAsset : sharedRef.assets) {
                for (HintedAssetRef assetRef : searchHitAssets) {
                    SharedRefMemberAsset.Asset asset = sharedRefMemberAsset.asset;
                    if ((asset.program != null
                            && asset.program.id.equals(assetRef.ref_id))
                            || (asset.vod != null
                            && asset.vod.id.equals(assetRef.ref_id))) {
                        assetsToShow.add(sharedRefMemberAsset);
                    }
                }
            }

            // If nothing matches, the shared ref ends up with an empty asset list.
            sharedRef.assets = assetsToShow;
        }
        return sharedRef;
    }
}
