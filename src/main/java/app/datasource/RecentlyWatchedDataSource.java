/*
 * Builds the recently watched list from the locally stored recents. It groups their reference IDs
 * by type and loads each group from its own service: VOD inventory, recordings, guide programs and
 * EPG channels. It then rebuilds the list in the recents order and drops unpurchased or expired
 * items. fetchRecents copies shouldValidate and includeCurrent from a RecentsQuery when the stream
 * is subscribed. This happens before collectIds and the loaders read them, so these fields are
 * state shared by the whole pipeline. A later call with another parameter type keeps the previous
 * values.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.media.UserExperienceModel;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.personalization.PrefsDataModel;
import com.symerex.client.rest.data.RecentsListItem;
import com.symerex.client.rest.data.Recording;

import common.text.MessageBuilder;
import app.query.InventoryIds;
import app.epg.ChannelItem;
import app.content.catalog.AppUtils;
import app.logging.AppLogger;
import app.media.MediaSessionManager;
import app.media.PlayableContent;
import f.f.a.c.b.x0.playback.PlaybackSession;
import app.recents.RecentsEntry;
import app.recents.RecentsQuery;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;

import rx.schedulers.Schedulers;

public class RecentlyWatchedDataSource extends ContentDataSource<Object> {
    public static final String TAG = "w2";
    /**
     * When true, VOD items are kept only if their DRM rights allow "play" on this device, and
     * programs only if their "play" or "catchup" rights do. Recordings are fetched through the
     * allowed-programs variant.
     */
    public boolean shouldValidate;
    /**
     * When true, out-of-home restrictions are skipped both when deciding whether to load VOD and
     * when filtering the final list.
     */
    public boolean ignoreHomeRestriction = false;
    /**
     * When true, collectIds keeps the currently playing content and live channel instead of
     * excluding them.
     */
    public boolean includeCurrent = false;

    public RecentlyWatchedDataSource() {
        super(Type.RECENTLY_WATCHED);
    }
    public RecentlyWatchedDataSource(boolean ignoreOOHCheck){
        super(Type.RECENTLY_WATCHED);
        ignoreHomeRestriction = ignoreOOHCheck;
    }
    @Override
    public Observable<ContentData> createObservable(Object params) {
        // The purchase and expiry filter runs last, on items already put back in recents order.
        return fetchRecents(params)
                .toObservable()
                .flatMap(recentsEntries -> {
                    // A null or empty recents list completes with no items and leaves the paging
                    // flag untouched.
                    if (StringUtils.isEmpty(recentsEntries)) {
                        return Observable.empty();
                    } else {
                        setHasMoreData(false); // no paging for recently watched.

                        RefIdsByType ids = collectIds(recentsEntries);
                        // Loaded items are keyed by their own ID. Below they are looked up by each
                        // entry's ref_id, so an item appears only if its ID equals the ref_id it
                        // was requested with.
                        final Map<String, ContentData> mappedContentData = new HashMap<>();

                        return loadContent(ids)
                                .distinct((data -> {
                                    // Recordings are deduplicated by their program ID, everything else by content ID.
                                    if (data.getRecordingData() != null) {
                                        return data.getRecordingData().program_id;
                                    }
                                    return data.getId();
                                }))
                                .doOnNext(contentData -> {
                                    // If two loaded items share an ID, the later one overwrites
                                    // the earlier. Which one survives depends on which source
                                    // finishes last.
                                    mappedContentData.put(contentData.getId(), contentData);
                                })
                                .toList()
                                .flatMap(datum -> {
                                    // Restore the order of the recents list.
                                    List<ContentData> data = new ArrayList<>();
                                    // This runs once, after toList has collected every merged
                                    // source. Entries whose content failed to load are skipped.
                                    // Content is kept out of home only when ignoreHomeRestriction
                                    // is set or the content itself allows out-of-home playback.
                                    for (RecentsEntry rentEntry : recentsEntries) {
                                        ContentData contentData = mappedContentData.get(rentEntry.getData().ref_id);
                                        if ((null != contentData) && (ignoreHomeRestriction || !AppUtils.isUserOutOfHome() || PlayableContent.isOutOfHomePlaybackEnabledContent(contentData))) {
                                            data.add(contentData);
                                        }
                                    }
                                    return Observable.from(data);
                                });
                    }
                })
                .filter(ContentUtils::isContentPurchasedAndNotExpired);
    }


    /**
     * Channel entries are compared only against the live-mode channel, while the content-ID check
     * applies to any type. Example: channel c1 is playing live, and recents hold channel c1 and
     * VOD v2. Only v2 is collected unless includeCurrent is set.
     */
    private RefIdsByType collectIds(final List<RecentsEntry> list) {
        final RefIdsByType ids = new RefIdsByType();
        final String currentPlayerContentId = PlayableContent.getCurrentPlayingContentId();
        final String currentLiveChannelId = getLiveChannelId();

        for (RecentsEntry rentEntry : list) {
            final RecentsListItem item = rentEntry.getData();
            if (includeCurrent) {
                ids.addIdForType(item.ref_id, item.ref_type);
            } else if ("channel".equalsIgnoreCase(item.ref_type) && ((currentLiveChannelId != null) && currentLiveChannelId.equalsIgnoreCase(item.ref_id))) {
                AppLogger.getLog().d(TAG, MessageBuilder.build("Excluding currently playing live mode channel ID: ", currentLiveChannelId));
            } else if (currentPlayerContentId != null && currentPlayerContentId.equalsIgnoreCase(item.ref_id)) {
                AppLogger.getLog().d(TAG, MessageBuilder.build("Excluding currently playing content ID: ", currentPlayerContentId));
            } else {
                ids.addIdForType(item.ref_id, item.ref_type);
            }
        }
        return ids;
    }

    /**
     * Returns null unless both the session and the experience model exist and the mode is
     * LIVE_MODE. A null result means no channel is excluded.
     */
    private String getLiveChannelId() {
        final PlaybackSession currentModelSession = MediaSessionManager.getInstance().getCurrentPlaybackSessionModel();
        final UserExperienceModel userExpModel = MediaSessionManager.getInstance().getUserExperienceModel();
        if ((currentModelSession != null) && (userExpModel != null) && (userExpModel.getCurrentMode() == UserExperienceModel.Mode.LIVE_MODE)) {
            return currentModelSession.getChannelId();
        }
        return null;
    }

    @Override
    public boolean requiresAuth() {
        return true;
    }

    /**
     * Each source is merged only when it has IDs and its feature checks pass. VOD, recordings and
     * programs are subscribed on the io scheduler. Channels are built synchronously from the local
     * EPG loader, so emission order is not the recents order; the caller restores that order.
     */
    private Observable<ContentData> loadContent(final RefIdsByType ids) {

        Observable<ContentData> ret = Observable.empty();

        if ((ignoreHomeRestriction || !AppUtils.isUserOutOfHome() || PlayableContent.isVodPlaybackInOOHEnabled()) && ids.hasVodIds()) {
            List<String> vodIds = ids.getVodIds();
            // A maxItems of -1 means no cap. Example: with maxItems 10 and 15 VOD IDs, only the
            // first 10 are requested. Only VOD is capped.
            if (maxItems != -1 && vodIds.size() > maxItems) {
                vodIds = vodIds.subList(0, maxItems);
            }

            ret = ret.mergeWith(getVodData(vodIds).subscribeOn(Schedulers.io()));
        }
        if (ids.hasRecordings() && PlayableContent.isRecordingPlaybackEnabled()) {
            // Recording IDs are turned into playable recordings first. If none remain, no
            // recording request is made.
            List<Recording> playableRecordings = PlayableContent.getPlayableRecordingsForRecordingIds(ids.getRecordingIds());
            if (StringUtils.hasFirstItem(playableRecordings)) {
                ret = ret.mergeWith(getRecordingData(playableRecordings).subscribeOn(Schedulers.io()));
            }
        }
        if (ids.hasPrograms()) {
            ret = ret.mergeWith(getProgramData(ids.getProgramIds()).subscribeOn(Schedulers.io()));
        }
        if (ids.hasChannels()) {
            ret = ret.mergeWith(getChannelData(ids.getChannelIds()));
        }
        return ret;
    }

    private Observable<ContentData> getRecordingData(final List<Recording> recordings) {
        // The validating variant also passes true to the recording manager.
        if (shouldValidate) { // to validate DRM entitlement
            return RecordingManager.INSTANCE.fetchIndividualRecordingsWithAllowedPrograms(recordings, true);
        } else { // don't validate.
            return RecordingManager.INSTANCE.fetchIndividualRecordingsWithPrograms(recordings);
        }
    }

    /**
     * Channels are checked for "play" rights whether or not shouldValidate is set. IDs the EPG
     * loader does not know are dropped.
     */
    private Observable<ContentData> getChannelData(final List<String> channelList) {
        final List<ContentData> channelResponse = new ArrayList<>();
        for (String id : channelList) {
            final ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().getChannel(id);
            if ((null != channelItem) && AppUtils.isContentAvailableOnDevice("play", channelItem.getDrmRights())) {
                channelResponse.add(ContentDataMapper.fromChannel(channelItem));
            }
        }
        return Observable.from(channelResponse);
    }

    /**
     * All program IDs go out in one request as a comma-separated list.
     */
    private Observable<ContentData> getProgramData(final List<String> programList) {
        return AppManager.getModels().getGuideAPI().getProgramByIds(StringUtils.listToCSV(programList))
                .flatMap(programsResponse -> Observable.from(programsResponse.programs))
                .filter(programData -> {
                    boolean availableOnDevice;
                    final ContentData data = ContentDataMapper.fromProgram(programData);
                    // The rights type depends on the mapped content: catchup recordings use
                    // "catchup" rights and everything else uses "play".
                    if (data.isCatchupRecording()) { // apply CATCHUP rights.
                        availableOnDevice = AppUtils.isContentAvailableOnDevice("catchup", programData.drm_rights);
                    } else { // applying PLAY rights.
                        availableOnDevice = AppUtils.isContentAvailableOnDevice("play", programData.drm_rights);
                    }
                    // A program is kept only when catchup is enabled, its suspension time in
                    // seconds has not passed, the rights check passes (when validating) and it is
                    // not live. A suspension_time equal to the current second still passes.
                    return (programData.is_catchup_enabled && (programData.suspension_time >= TimeUtils.getCurrentTimeSeconds()))
                            && (!shouldValidate || availableOnDevice) && (!data.representsLiveProgram());
                })
                .map(ContentDataMapper::fromProgram);
    }

    /**
     * Only MOVIE and EPISODE inventory items are kept. Other types fall through the switch
     * unadded.
     */
    private Observable<ContentData> getVodData(final List<String> vodList) {
        final InventoryIds params = new InventoryIds(vodList);
        return AppManager.getModels().getOnDemand().getInventories(params)
                .flatMap(inventories -> {

                    boolean availableOnDevice;
                    List<ContentData> inventoriesList = new ArrayList<>();
                    if (StringUtils.hasFirstItem(inventories.getItems())) {
                        for (ContentData item : inventories.getItems()) {
                            switch (item.getContentType()) {
                                case MOVIE:
                                case EPISODE:
                                    if (item.getVodData() != null) {
                                        availableOnDevice = AppUtils.isContentAvailableOnDevice("play", item.getVodData().drm_rights);
                                    } else {
                                        // An item without VOD data counts as unavailable, so it is
                                        // dropped only when validation is on.
                                        availableOnDevice = false;
                                    }
                                    if (shouldValidate) { // validate DRM, add only purchase...
                                        if (availableOnDevice) {
                                            inventoriesList.add(item);
                                        }
                                    } else { // don't validate..
                                        inventoriesList.add(item);
                                    }
                                    break;
                            }
                        }
                    }
                    return Observable.from(inventoriesList);
                });
    }

    private Single<List<RecentsEntry>> fetchRecents(final Object object) {
        // Deferring postpones the preference read and the flag assignments until subscription, so
        // they happen just before collectIds and the loaders use the flags.
        return Single.defer(() -> {
            PrefsDataModel prefData = AppManager.getModels().getPrefDataModel();
            if (object instanceof RecentsQuery) {
                RecentsQuery query = (RecentsQuery) object;
                shouldValidate = query.mShouldPerformValidation;
                includeCurrent = query.mIncludeCurrent;
                return prefData.getLocalRecents(query);
            } else {
                return prefData.getLocalRecents();
            }
        });
    }
}
