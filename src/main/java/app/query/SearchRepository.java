/*
 * Turns search, related-content, recommendation, suggestion, series and on-demand requests to the
 * guide service into pages of content. Most paths go from a guideApi call to a raw or details
 * response, then to a mapper (buildResultPage, toContentPage, toSharedPage, toSeriesPage) that
 * converts hits with ContentDataMapper and derives moreData from total, offset and hit count.
 * buildResultPage makes a second round of calls, fetching series and on-demand items by id in
 * parallel, then restores the order of the original hits. Invalid requests return an error
 * observable instead of throwing, and the class keeps no state beyond its three injected
 * collaborators.
 */
package app.query;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.data.Navigator;
import com.symerex.client.rest.data.SearchDetailsResponse;
import com.symerex.client.rest.data.SearchHit;
import com.symerex.client.rest.data.SearchHitDetails;
import com.symerex.client.rest.data.SearchResponse;
import com.symerex.client.rest.data.SearchSuggestionResponse;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesResponse;
import com.symerex.client.rest.data.SuggestionData;
import com.symerex.client.rest.data.sharedref.SharedRefDetailsResponse;

import app.content.catalog.AppUtils;
import app.content.catalog.ContentLoader;
import app.datasource.ContentDataMapper;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;

import rx.schedulers.Schedulers;

public class SearchRepository {

    /**
     * Message of the error returned when a request lacks ref types or, for related content, a ref
     * id.
     */
    public static final String INVALID_REQUEST_MESSAGE = "Request parameters are invalid";

    public final GuideAPI guideApi;
    /**
     * Used only by getRecommendation; every other GuideAPI call in this class goes through
     * guideApi.
     */
    public final GuideAPI recommendationApi;
    /**
     * Supplies the bearer token sent with recommendation requests; no other method here uses it.
     */
    public final AuthController authController;

    public SearchRepository(GuideAPI guideApi, GuideAPI recommendationApi,
                            AuthController authController) {
        this.guideApi = guideApi;
        this.recommendationApi = recommendationApi;
        this.authController = authController;
    }

    /**
     * Fetches series or on-demand inventories for the given ids on a new thread.
     * Errors are turned into an empty page.
     *
     * @param ids      ids to fetch
     * @param isSeries whether the ids are series ids
     */
    private Observable<ContentPage> fetchByIds(List<String> ids, boolean isSeries) {
        // An empty id list gives an observable that completes at once, so the merge in
        // buildResultPage skips that content type without a remote call.
        if (ids.isEmpty()) {
            return Observable.empty();
        } else {
            Observable<ContentPage> pageObservable;
            if (isSeries) {
                pageObservable = getSeries(new InventoryIds(ids));
            } else {
                pageObservable = getInventories(new InventoryIds(ids));
            }
            // subscribeOn puts each fetch on its own new thread, so the series and vod requests
            // merged in buildResultPage run concurrently; onErrorReturn turns a failure into an
            // empty page, so one failing type still lets the other's items through.
            return pageObservable
                    .subscribeOn(Schedulers.newThread())
                    .onErrorReturn(EmptyResultOnError.INSTANCE);
        }
    }

    /**
     * Resolves the ids in a search or recommendation response into full content items and wraps
     * them in a page; a null response or a null or empty hit list gives an empty page at once.
     */
    private Single<ContentPage> buildResultPage(SearchRequest request, SearchResponse response) {

        if (response == null || StringUtils.isEmpty(response.hits)) {
            return Single.just(new ContentPage());
        } else {

            List<String> allIds = new ArrayList<>();
            List<String> seriesIds = new ArrayList<>();
            List<String> vodIds = new ArrayList<>();

            // Hits whose ref_type is neither series nor vod are recorded in allIds but never
            // fetched, so they drop out of the page. Example: hits [s1 series, v1 vod, x1 other]
            // fetch s1 and v1 and give items [s1, v1].
            for (SearchHit hit : response.hits) {
                allIds.add(hit.ref_id);
                if ("series".equals(hit.ref_type)) {
                    seriesIds.add(hit.ref_id);
                } else if ("vod".equals(hit.ref_type)) {
                    vodIds.add(hit.ref_id);
                }
            }

            Observable<ContentPage> seriesPages = fetchByIds(seriesIds, true);
            Observable<ContentPage> vodPages = fetchByIds(vodIds, false);

            // Each fetched page is flattened into single items and gathered into one list; pages
            // with no items add nothing. If both id lists were empty, toList still emits an empty
            // list.
            return Observable.merge(vodPages, seriesPages)
                    .flatMap(rpage -> {
                        if (StringUtils.hasFirstItem(rpage.getItems())) {
                            return Observable.from(rpage.getItems());
                        } else {
                            return Observable.empty();
                        }
                    })
                    .toList()
                    .toSingle()
                    .map(intermediate -> {
                        List<ContentData> items = new ArrayList<>();

                        // Indexes fetched items by id; if two fetched items share an id, the later
                        // one wins.
                        Map<String, ContentData> fetchedValueMap = new HashMap<>();
                        for (ContentData cd : intermediate) {
                            fetchedValueMap.put(cd.getId(), cd);
                        }

                        // keep the order of the original search hits
                        ContentData verifiedCd;
                        // Walks allIds rather than the fetched list, so the page follows hit order
                        // whatever order the concurrent fetches finished in; ids the service did
                        // not return are skipped, and a repeated hit id adds its item again.
                        for (String inId : allIds) {
                            verifiedCd = fetchedValueMap.get(inId);
                            if (verifiedCd != null)
                                items.add(verifiedCd);
                        }

                        int total = response.total;
                        int offset = request.getOffset();
                        // Example: total 50, offset 20 and 20 hits give 50 > 40, so more data;
                        // offset 40 with 10 hits gives 50 > 50, false. The count uses hits, not
                        // fetched items, so dropped hits do not shorten paging.
                        boolean moreData = total > (offset + response.hits.size());

                        return new ContentPage(items, moreData, response.total);
                    });
        }
    }

    /**
     * Wraps a single id in an InventoryIds with the default cache time; an empty id fails with a
     * plain Throwable before any call.
     */
    public Observable<ContentPage> getInventories(String inventoryId) {
        if (StringUtils.isEmpty(inventoryId)) {
            return Observable.error(new Throwable("Inventory ID is empty!"));
        } else {
            List<String> ids = new ArrayList<>(1);
            ids.add(inventoryId);
            return getInventories(new InventoryIds(ids));
        }
    }

    /**
     * Returns collection of related content fetched from remote service.
     *
     * @param params search parameters
     */
    public Observable<ContentPage> getLegacyRelatedContent(SearchRequest params) {
        // Both the ref id and the ref types must be present; if either is missing the observable
        // fails with IllegalArgumentException and the service is not called.
        if (StringUtils.isEmpty(params.getRefId())
                || StringUtils.isEmpty(params.getRefTypes()))
            return Observable.error(new IllegalArgumentException(INVALID_REQUEST_MESSAGE));

        // The response goes through buildResultPage, so each hit is re-fetched as series or vod
        // and moreData uses the request offset.
        return guideApi
                .getRelatedContent(params.getRefTypes(),
                        params.getRefId(),
                        params.getRecommendationTypes(),
                        params.getFacets(),
                        params.getLength(),
                        params.getRegions())
                .flatMap(r -> this.buildResultPage(params, r).toObservable());
    }

    /**
     * Calls the recommendation service with the current bearer token and resolves the hits through
     * buildResultPage as related content does; no request field is checked here first.
     */
    public Observable<ContentPage> getRecommendation(SearchRequest request) {
        return recommendationApi.getRecommendations(request.getProfileID(),
                authController.getAccessTokenBearer(), request.getRecommendationTypes(),
                request.getFacets(),
                request.getOffset(),
                request.getLength(),
                request.getRegions())
                .flatMap(r -> this.buildResultPage(request, r).toObservable());
    }

    /**
     * Returns suggestions fetched from remote service.
     *
     * @param params search parameters
     */
    public Observable<List<String>> getSearchSuggestions(SearchRequest params) {
        return fetchSuggestions(params.getSearchString(),
                params.getLength(),
                params.getRefTypes())
                .map(searchSuggestionResponse -> {
                    // Keeps only each suggestion's name, in response order; a null or empty
                    // suggestion list maps to an empty list rather than null.
                    if (StringUtils.hasFirstItem(searchSuggestionResponse.search_suggestions)) {
                        List<String> suggestions = new ArrayList<>();

                        for (SuggestionData sugg : searchSuggestionResponse.search_suggestions) {
                            suggestions.add(sugg.name);
                        }

                        return suggestions;
                    } else {
                        return new ArrayList<>();
                    }
                });
    }

    /**
     * Delegates to getSeries(InventoryIds) with a one-element list and the default cache time; an
     * empty id fails before any call.
     */
    public Observable<ContentPage> getSeries(String seriesId) {
        if (StringUtils.isEmpty(seriesId)) {
            return Observable.error(new Throwable("Series ID is empty!"));
        } else {
            return getSeries(new InventoryIds(Arrays.asList(seriesId)));
        }
    }

    /**
     * Fetches through the vidless series endpoint and maps the response with toSeriesPage, so
     * moreData is false and total is 0.
     */
    public Observable<ContentPage> getSeriesVidless(String seriesId) {
        if (StringUtils.isEmpty(seriesId)) {
            return Observable.error(new Throwable("Series ID is empty!"));
        } else {
            return toSeriesPage(guideApi.getSeriesDetailsVidless(seriesId));
        }
    }

    /**
     * Searches in the remote service and returns the search details response.
     *
     * @param params parameters of search request
     * @return search details
     */
    public Observable<SearchDetailsResponse> performSearchDetails(SearchRequest params) {
        // Empty ref types fail first. Shared-episode requests then pick the V2 or the older
        // shared-grouping endpoint by AppUtils.shouldUseV52Api; all others use plain
        // searchDetails, each with the request's cache time and query map.
        if (params.getRefTypesList().isEmpty()) {
            return Observable.error(new Exception(INVALID_REQUEST_MESSAGE));
        } else if (params.allowSharedEpisodes()) {
            if (AppUtils.shouldUseV52Api()) {
                return guideApi.searchDetailsWithSharedGroupingV2(params.getCacheExpireTime(), params.getQueryParamsMap());
            }
            return guideApi.searchDetailsWithSharedGrouping(params.getCacheExpireTime(), params.getQueryParamsMap());
        } else {
            return guideApi.searchDetails(params.getCacheExpireTime(), params.getQueryParamsMap());
        }
    }

    /**
     * Conducts a details search on the remote service and maps the hits to a page of
     * content. Shared refs are resolved when the request asks for their details.
     * Emits nothing when the request has no offset.
     *
     * @param params search parameters
     * @return search result page
     */
    public Observable<ContentPage> search(SearchRequest params) {

        // Same check as in performSearchDetails, made here so the error comes back before the
        // request observable is built.
        if (params.getRefTypesList().size() == 0) {
            return Observable.error(new Exception(INVALID_REQUEST_MESSAGE));
        }

        Observable<SearchDetailsResponse> observeResult = performSearchDetails(params);

        // The request offset only feeds the moreData calculation.
        final Integer offset = params.getOffset();
        // A request asking for shared ref details resolves them through toSharedPage; otherwise
        // hits map straight to content through toContentPage.
        if (offset != null) {
            if (params.getReturnSharedRefDetails()) {
                return toSharedPage(observeResult, offset)
                        .toObservable();
            } else {
                return toContentPage(observeResult, offset);
            }
        }
        return Observable.empty();
    }

    /**
     * Searches in the remote service and returns search result hits.
     *
     * @param params parameters of search request
     * @return search hits
     */
    public Observable<List<SearchHit>> searchHits(SearchRequest params) {
        if (params.getRefTypesList().size() == 0) {
            return Observable.error(new Exception(INVALID_REQUEST_MESSAGE));
        }

        // Uses the non-details search endpoints; a null or empty hit list maps to an empty list,
        // so subscribers never get null.
        return searchRaw(params).map(r -> {
            if (StringUtils.hasFirstItem(r.hits))
                return r.hits;
            return new ArrayList<>();
        });
    }

    public Observable<List<Navigator>> searchNetworks(SearchRequest params) {
        if (params.getRefTypesList().isEmpty()) {
            return Observable.error(new Exception(INVALID_REQUEST_MESSAGE));
        }

        // Returns the navigators from the same raw search that searchHits uses, or an empty list
        // when there are none.
        return searchRaw(params).map(r -> {
            if (StringUtils.hasFirstItem(r.navigators)) {
                return r.navigators;
            }
            return new ArrayList<>();
        });
    }

    /**
     * Searches for content details with the given query parameters.
     *
     * @param queryParams     query parameters sent to the remote service
     * @param cacheExpireTime cache expiration time (if null then
     *                        {@link com.symerex.client.rest.MobiRestConnector#CACHE_TIME_DEFAULT} is used)
     * @param offset          offset of the requested results
     * @return page of search results
     */
    public Observable<ContentPage> searchWithFullQueryString(Map<String, String> queryParams,
                                                         String cacheExpireTime,
                                                         int offset) {
        // Always queries the plain details endpoint; the WithSharedGrouping variant below differs
        // only in that endpoint choice.
        return toContentPage(fetchSearchDetails(cacheExpireTime, queryParams), offset);
    }

    public Observable<ContentPage> searchWithFullQueryStringWithSharedGrouping(Map<String, String> queryParams,
                                                                   String cacheExpireTime,
                                                                   int offset) {
        // Hits from the shared-grouping endpoint are mapped by toContentPage, so shared refs are
        // not resolved into their details here.
        return toContentPage(fetchSharedSearchDetails(cacheExpireTime, queryParams), offset);
    }

    /**
     * @param cacheExpireTime cache expiration time in seconds (if null than
     *                        {@link com.symerex.client.rest.MobiRestConnector#CACHE_TIME_DEFAULT} is used)
     * @param queryParams     optional paramters for search
     * @return search details grouped by shared series
     */
    private Observable<SearchDetailsResponse> fetchSharedSearchDetails(String cacheExpireTime, Map<String, String> queryParams) {
        if (cacheExpireTime == null) {
            cacheExpireTime = MobiRestConnector.CACHE_TIME_DEFAULT;
        }
        // Picks the V2 shared-grouping endpoint whenever AppUtils.shouldUseV52Api is true, the
        // same choice performSearchDetails makes.
        return AppUtils.shouldUseV52Api() ?
                guideApi.searchDetailsWithSharedGroupingV2(cacheExpireTime, queryParams) :
                guideApi.searchDetailsWithSharedGrouping(cacheExpireTime, queryParams);
    }

    /**
     * Fetches from remote service series for a list of shows ids.
     *
     * @param inventoryIds list of show ids to parse
     */
    public Observable<ContentPage> getSeries(InventoryIds inventoryIds) {
        if (StringUtils.isEmpty(inventoryIds.getIds())) {
            return Observable.error(new Throwable("Series ids list is empty!"));
        }
        // Joins all ids into one comma-separated string, so a single request covers every series,
        // using the cache time carried by inventoryIds.
        return toSeriesPage(guideApi.getSeriesDetails(inventoryIds.getCacheTime(), StringUtils.listToCSV(inventoryIds.getIds())));
    }

    /**
     * Ignores the error and builds a new empty page on each call, so callers never share one
     * mutable page or list; EmptyResultOnError.INSTANCE calls it.
     */
    public static ContentPage emptyOnError(Throwable throwable) {
        return new ContentPage();
    }

    /**
     * Fetches from remote service inventory from a list of video ids.
     *
     * @param inventoryIds list of video ids
     */
    public Observable<ContentPage> getInventories(InventoryIds inventoryIds) {
        if (StringUtils.isEmpty(inventoryIds.getIds())) {
            return Observable.error(new Throwable("Inventory ids list is empty!"));
        } else {
            String inventoryIdsConcat = StringUtils.listToCSV(inventoryIds.getIds());

            // A null response or one without inventories gives no items, so the result is still a
            // page with an empty list; each inventory maps through fromVod, and ContentPage::new
            // leaves moreData false and total 0.
            return guideApi.getOnDemand(inventoryIdsConcat).flatMap(vod -> {
                if (vod != null && StringUtils.hasFirstItem(vod.inventories)) {
                    return Observable.from(vod.inventories);
                } else {
                    return Observable.empty();
                }
            }).map(ContentDataMapper::fromVod)
                    .toList()
                    .map(ContentPage::new);
        }
    }

    private Observable<SearchResponse> searchRaw(SearchRequest params) {
        // Unlike performSearchDetails, the shared-grouping path here has no V2 variant; cache time
        // and query map come straight from the request.
        if (params.allowSharedEpisodes()) {
            /* Search with shared series grouping. */
            return guideApi.searchWithSharedGrouping(params.getCacheExpireTime(), params.getQueryParamsMap());
        } else {
            return guideApi.search(params.getCacheExpireTime(), params.getQueryParamsMap());
        }
    }

    /**
     * Replaces hits that carry a shared ref with full shared ref details fetched in one extra
     * request. toSingle expects observeResult to emit exactly one response, and moreData is worked
     * out from the raw hit count before any ref is resolved.
     */
    private Single<ContentPage> toSharedPage(Observable<SearchDetailsResponse> observeResult, int offset) {
        return observeResult.toSingle().flatMap(result -> {
            if (result == null || result.hits == null) {
                return Single.just(new ContentPage());
            }

            int total = result.total;
            boolean moreData = total > (offset + result.hits.size());

            return fetchSharedRefs(result.hits)
                    .map(l -> {
                        if (l != null) {
                            // Copies into a LinkedList so pop can use the refs in order; a null
                            // response, which fetchSharedRefs emits when no hit has a shared ref,
                            // gives an empty queue.
                            return new LinkedList<>(l.shared_refs);
                        } else {
                            return new LinkedList<SearchDetailsResponse.SharedRef>();
                        }
                    })
                    .flatMap(sharedRefs ->
                            Observable.from(result.hits).map(hit -> {
                                // A hit with a shared ref takes the next ref from the front of the
                                // queue, in hit order; once the queue is empty, such hits fall
                                // back to their search result. Example: hits [A shared, B plain, C
                                // shared] with refs [r1, r2] give [r1, B, r2].
                                if (hit.result.shared_ref != null &&
                                        sharedRefs.size() > 0) {
                                    return ContentDataMapper.fromSharedRef(sharedRefs.pop());
                                } else {
                                    return ContentDataMapper.fromSearchResult(hit.result);
                                }
                            })
                                    .toList()
                                    .toSingle().map(l -> {
                                return new ContentPage(l, moreData, result.total);
                            }));
        });
    }

    private Observable<SearchSuggestionResponse> fetchSuggestions(String searchString, int length, String refTypes) {
        return guideApi.searchSuggestions(searchString, length, refTypes);
    }

    /**
     * @param cacheExpireTime cache expiration time in seconds (if null than
     *                        {@link com.symerex.client.rest.MobiRestConnector#CACHE_TIME_DEFAULT} is used)
     * @param queryParams     optional paramters for search
     * @return search details from the remote service
     */
    private Observable<SearchDetailsResponse> fetchSearchDetails(String cacheExpireTime, Map<String, String> queryParams) {
        if (cacheExpireTime == null) {
            cacheExpireTime = MobiRestConnector.CACHE_TIME_DEFAULT;
        }
        return guideApi.searchDetails(cacheExpireTime, queryParams);
    }

    /**
     * @param observeResult search details to map
     * @param offset        offset of the requested results
     * @return page of content, telling whether more data can be loaded or not
     */
    private Observable<ContentPage> toContentPage(Observable<SearchDetailsResponse> observeResult, int offset) {
        // Maps each emitted response on its own; a null response or a null hit list becomes an
        // empty page with moreData false.
        return observeResult.map(result -> {
            if (result == null || result.hits == null) {
                return new ContentPage();
            }

            int total = result.total;
            // moreData counts every hit, including null ones skipped below. Example: total 30,
            // offset 0 and 10 hits give 30 > 10, true, even if two hits are skipped and only 8
            // items come back.
            boolean moreData = total > (offset + result.hits.size());

            List<ContentData> contentData = new ArrayList<>();
            for (SearchHitDetails hit : result.hits) {
                if (hit == null || hit.result == null)
                    continue;
                contentData.add(ContentDataMapper.fromSearchResult(hit.result));
            }
            return new ContentPage(contentData, moreData, result.total);
        });
    }

    private Single<SharedRefDetailsResponse> fetchSharedRefs(List<SearchHitDetails> searchHits) {
        // Gathers the shared ref ids of the hits in hit order and resolves them with one
        // comma-separated ContentLoader request; with no shared refs it emits null without a call,
        // which toSharedPage turns into an empty queue.
        return Observable.from(searchHits)
                .filter(hit -> hit.result.shared_ref != null)
                .map(hit -> hit.result.shared_ref.id)
                .toList()
                .toSingle()
                .flatMap(list -> {
                    if (list.isEmpty()) {
                        return Single.just((SharedRefDetailsResponse) null);
                    } else {
                        return ContentLoader.getSharedRefDetailsObservable(StringUtils.listToCSV(list))
                                .toSingle();
                    }
                });
    }

    private Observable<ContentPage> toSeriesPage(Observable<SeriesResponse> series) {
        // A null series response or one without inventories gives a page with an empty list;
        // otherwise each inventory maps through fromSeries in order, with moreData false and total
        // 0.
        return series.flatMap(s -> {
            List<ContentData> items = new ArrayList<>();
            if (s != null) {
                if (StringUtils.hasFirstItem(s.inventories)) {
                    for (SeriesData seriesData : s.inventories) {
                        items.add(ContentDataMapper.fromSeries(seriesData));
                    }
                }
            }
            return Observable.just(new ContentPage(items));
        });
    }
}
