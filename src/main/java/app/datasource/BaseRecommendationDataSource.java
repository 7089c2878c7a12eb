/*
 * Pages recommendations for a content list and turns them into ContentData. fetchPage adds default
 * filters when the request allows them, sets start_index and length, and calls the subclass's
 * fetchRecommendations. The next_index from each response is kept in nextIndex and sets
 * hasMoreData. The page's recommendations are split by refType into series and shared-ref IDs,
 * looked up with two guide calls, and zipped back into recommendation order. nextIndex is shared
 * across calls, so pages are fetched one after another, and clear() starts paging over.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.Recommendation;
import com.symerex.client.rest.data.RecommendationsResponse;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.sharedref.SharedRef;

import app.content.catalog.FilterManager;
import app.content.catalog.AppUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Pages through recommendations using the index the server returns, then resolves series and
 * shared references into content.
 */
public abstract class BaseRecommendationDataSource extends ContentDataSource<RecommendationRequest> {
    /**
     * start_index for the next request. clear() resets it to 0.
     */
    public long nextIndex = 0L;

    public BaseRecommendationDataSource(Type type) {
        super(type);
    }

    /**
     * When both lists are non-empty, the result is rebuilt in recommendation order by
     * metadata_root_id, and IDs missing from the responses are dropped. When either list is empty,
     * the other is returned in response order.
     */
    private List<ContentData> mergeInOrder(List<String> ids, List<ContentData> series, List<ContentData> sharedRefs) {
        List<ContentData> merged = new ArrayList<>(series);
        merged.addAll(sharedRefs);

        if (!StringUtils.isEmpty(series) && !StringUtils.isEmpty(sharedRefs)) {
            // Entries are keyed by metadata_root_id. With a duplicate ID the later put wins, and
            // since shared refs follow series in merged, a shared ref replaces a series with the
            // same ID. Example: ids [a, b, c], series [b] and sharedRefs [c, a] give [a, b, c].
            Map<String, ContentData> tempMap = new HashMap<>();
            for (ContentData data : merged) {
                if ("series".equalsIgnoreCase(data.getRefType())) {
                    tempMap.put(data.getSeriesData().metadata_root_id, data);
                } else {
                    tempMap.put(data.getSharedRefData().metadata_root_id, data);
                }
            }

            merged.clear();
            // An ID listed twice in ids adds the same ContentData object twice.
            for (String id : ids) {
                ContentData data = tempMap.get(id);
                if (data != null) {
                    merged.add(data);
                }
            }
        }
        return merged;
    }

    private void applyDefaultQuery(RecommendationRequest request) {
        request.addQueryIgnoreIfPresent("region", AppUtils.getUserRegions());
        // Moves any child_protection_rating value to parental_rating and drops drm_rights.
        request.addQueryParam("parental_rating", request.removeQueryParam("child_protection_rating"));
        request.removeQueryParam("drm_rights");

        // apply user preference based parameters if needed.
        request.addQueryIgnoreIfPresent("parental_rating", FilterManager.getChildProtectionRatingsIfEnabled());
        request.addQueryIgnoreIfPresent("device", AppManager.getDeviceTypeAsStringForMedia());

        // exclude_genre is only added when the blocked-genre string is valid, so otherwise the
        // request has no genre exclusion.
        String blockedAdultGenresStr = FilterManager.getSortedBlockedAdultGenresIfEnabled();
        if (StringUtils.isValid(blockedAdultGenresStr)) {
            request.addQueryParam("exclude_genre", blockedAdultGenresStr);
        }
    }

    /**
     * Fetches the next page of recommendations.
     */
    public Observable<ContentData> fetchPage(RecommendationRequest request) {

        // When getAllowDefaults is false, the request goes out with only its own parameters plus
        // start_index and length.
        if (request.getAllowDefaults()) {
            applyDefaultQuery(request);
        }

        // length is min(maxItems, 50): maxItems 20 gives 20, and 100 gives 50.
        request.addQueryParam("start_index", Long.toString(nextIndex));
        request.addQueryParam("length", Integer.toString(getPageSize()));

        // nextIndex is written when the response arrives, not when fetchPage is called. Two calls
        // made before the first response both send the same start_index.
        return fetchRecommendations(request)
                .flatMap(response -> {
                    // A next_index of 0 or less ends paging.
                    nextIndex = response.next_index;
                    // Example: a next_index of 40 sends start_index 40 on the next call and keeps
                    // hasMoreData true.
                    setHasMoreData(nextIndex > 0L);
                    return toContent(response.recommendation);
                });
    }

    @Override
    public void clear() {
        // With nextIndex back at 0, the next fetchPage asks for the first page again.
        nextIndex = 0L;
        super.clear();
    }

    /**
     * Subclasses make the actual request, and its response must carry next_index and the
     * recommendation list.
     */
    public abstract Observable<RecommendationsResponse> fetchRecommendations(RecommendationRequest request);

    private Observable<ContentData> toContent(final List<Recommendation> recommendations) {
        // hasMoreData is already set from next_index, so an empty page can still leave paging
        // open.
        if (StringUtils.isEmpty(recommendations)) {
            return Observable.empty();
        }

        final List<String> ids = new ArrayList<>();
        final List<String> seriesIds = new ArrayList<>();
        final List<String> shareRefIds = new ArrayList<>();

        // A refType other than "series" (case ignored), including null, is treated as a shared
        // ref.
        for (Recommendation rec : recommendations) {
            ids.add(rec.metadata_root_id);
            if ("series".equalsIgnoreCase(rec.refType)) {
                seriesIds.add(rec.metadata_root_id);
            } else {
                shareRefIds.add(rec.metadata_root_id);
            }
        }

        GuideAPI guide = AppManager.getModels().getGuideAPI();
        // zip needs one emission from each side, so an empty ID list uses an empty list instead of
        // a request.
        return Observable.zip(
                StringUtils.isEmpty(seriesIds)
                        ? Observable.just(Collections.<ContentData>emptyList())
                        : guide.getSeriesDetailsV2(null, null, StringUtils.listToCSV(seriesIds)).map(response -> {
                    List<ContentData> result = new ArrayList<>();
                    // A null response or one without a first inventory yields an empty list, not
                    // an error, so zip still gets its emission.
                    if (response != null && StringUtils.hasFirstItem(response.inventories)) {
                        for (SeriesData series : response.inventories) {
                            result.add(ContentDataMapper.fromSeries(series));
                        }
                    }
                    return result;
                }),
                StringUtils.isEmpty(shareRefIds)
                        ? Observable.just(Collections.<ContentData>emptyList())
                        : guide.getSharedRefDetails(AppUtils.getUserRegions(), null, null, StringUtils.listToCSV(shareRefIds)).map(sharedRefDetailsResponse -> {
                    List<ContentData> result = new ArrayList<>();
                    if (sharedRefDetailsResponse != null && StringUtils.hasFirstItem(sharedRefDetailsResponse.shared_refs)) {
                        for (SharedRef ref : sharedRefDetailsResponse.shared_refs) {
                            result.add(ContentDataMapper.fromSharedRef(ref));
                        }
                    }
                    return result;
                }),
                (seriesData, shareRefData) -> mergeInOrder(ids, seriesData, shareRefData))
                .flatMap(Observable::from);
    }

    public int getPageSize() {
        return Math.min(maxItems, 50);
    }
}
