/*
 * Gathers the playable variants of a content item that share its shared ref and files them into
 * subscribed and unsubscribed lists. loadData first refreshes individual recordings for the shared
 * ref when recordings are enabled and a series recording is set. It then gets the in-home playable
 * assets, removes repeated ids, ranks each asset with getPlaybackType, drops unplayable ones and
 * sorts by rank. Each asset is filed by purchase state as it passes. When the stream completes,
 * both lists are replaced by their getReducedPlaybackOptions results.
 */
package app.content.model;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.recording.RecordingManager;
import com.symerex.client.connect.core.recording.RecordingUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import app.content.catalog.ContentLoader;
import app.datasource.ContentDataMapper;
import app.media.PlayableContent;
import app.pricing.PurchaseChecks;
import app.util.StringUtils;

import java.util.List;

import rx.Completable;
import rx.Observable;

/**
 * Provide a list of playable content data object under the same shared_ref
 */
public class SharedContentSource extends SharedRefAssetsLoader {

    /**
     * The values double as sort ranks, because loadData sorts by ascending type: VOD comes first,
     * then completed recordings, catch-up, live and in-progress recordings.
     */
    public static final int UNPLAYABLE = -1;
    public static final int VOD = 1;
    public static final int COMPLETED_RECORDINGS = 2;
    public static final int CATCHUP = 3;
    public static final int LIVE_PROGRAM = 4;
    public static final int IN_PROGRESS_RECORDING = 5;

    public ContentData content;

    public SharedContentSource(@NonNull ContentData content) {
        this.content = content;
    }


    /**
     * Updates the recordings of the shared content when a series recording is set for the series.
     */
    public static Completable fetchSharedIndividualRecordings(String sharedRef, String seriesId) {
        // Without both conditions, the method completes at once and sends no request.
        if (FeatureFlags.getEnableRecordings() && RecordingUtils.INSTANCE.isSeriesRecordingSet(seriesId)) {
            return ContentLoader.getSharedRefDetailsObservable(sharedRef).toSingle().map(response -> {
                // When the response holds no shared refs, null is passed on to
                // updateRecordingsForSharedContent.
                if (response != null && StringUtils.hasFirstItem(response.shared_refs)) {
                    return ContentDataMapper.fromSharedRef(response.shared_refs.get(0));
                }

                return null;
            }).flatMapCompletable(RecordingManager.INSTANCE::updateRecordingsForSharedContent);
        } else {
            return Completable.complete();
        }
    }

    @VisibleForTesting
    public ContentData getContentData() {
        return content;
    }

    @Override
    public Observable<ContentData> loadData() {
        // defer delays reading the playable assets until the recording update has completed, so
        // the list reflects the refreshed recordings.
        Observable<ContentData> unprocessed = fetchSharedIndividualRecordings(content.getSharedId(),
                content.getSeriesId()).andThen(
                Observable.defer(
                        () -> Observable.from(PlayableContent.getInHomePlayableAssetListForShared(
                                getContentData()))));

        // distinct keeps the first item seen for each id. The comparator subtracts ranks, which
        // stay within -1 to 5 and cannot overflow.
        return unprocessed.distinct(ContentData::getId).map(data -> new TypedContent(data, getPlaybackType(data)))
            .filter(action1 -> action1.getType() != UNPLAYABLE)
            .toSortedList((action1, action2) -> action1.getType() - action2.getType())
                .flatMap(Observable::from).map(TypedContent::getContent).doOnNext(data -> {
                if (PurchaseChecks.isPurchased(data)) {
                    getSubscribedSharedRefAssets().add(data);
                } else {
                    getUnSubscribedSharedRefAssets().add(data);
                }
            }).doOnCompleted(() -> {
                    // Runs only after every item has been filed. It swaps each list's contents for
                    // its reduced form while keeping the same list objects.
                    List<ContentData> reducedSubItems = ContentOptionsKt.getReducedPlaybackOptions(getSubscribedSharedRefAssets());
                    List<ContentData> reducedUnSubItems = ContentOptionsKt.getReducedPlaybackOptions(getUnSubscribedSharedRefAssets());
                    getSubscribedSharedRefAssets().clear();
                    getSubscribedSharedRefAssets().addAll(reducedSubItems);
                    getUnSubscribedSharedRefAssets().clear();
                    getUnSubscribedSharedRefAssets().addAll(reducedUnSubItems);
                });
    }

    /**
     * Get playback type for the content.
     */
    public static int getPlaybackType(ContentData content) {
        // The checks run in order, so a vod ref type wins over everything else. A recording that
        // is neither completed nor ongoing returns UNPLAYABLE without reaching the catch-up and
        // live checks. For example, an item that is a recording but has not finished or started is
        // ranked -1 and later filtered out.
        if ("vod".equalsIgnoreCase(content.getRefType())) {
            return VOD;
        } else if (content.isRecording()) {
            if (RecordingUtils.INSTANCE.isCompletedRecording(content)) {
                return COMPLETED_RECORDINGS;
            } else if (RecordingUtils.INSTANCE.hasOngoingRecording(content)) {
                return IN_PROGRESS_RECORDING;
            }
        } else {
            if (content.isPastProgramWithCatchup()) {
                return CATCHUP;
            } else if (content.getType() == ContentData.Type.PROGRAM && content.representsLiveProgram()) {
                return LIVE_PROGRAM;
            }
        }

        return UNPLAYABLE;
    }

    /**
     * Pairs an item with its playback type so the stream can filter and sort by type and then
     * recover the content.
     */
    public static class TypedContent {
        public int type;
        public ContentData content;

        public TypedContent(ContentData content, int type) {
            this.content = content;
            this.type = type;
        }

        public ContentData getContent() {
            return content;
        }

        public int getType() {
            return type;
        }
    }
}
