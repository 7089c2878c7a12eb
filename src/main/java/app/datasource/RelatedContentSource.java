/*
 * Loads content related to a title through one of two APIs, chosen by a feature flag. With the
 * enhanced API on, the request goes through the base class's fetchPage, which calls
 * fetchRecommendations on the guide API using the active profile and a bearer token. With it off,
 * a legacy on-demand search is built from the request's legacy ref id and type. requiresAuth
 * follows the same flag.
 */
package app.datasource;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.RecommendationsResponse;

import app.content.catalog.AppUtils;
import app.util.StringUtils;

import java.util.List;

import rx.Observable;

public class RelatedContentSource extends BaseRecommendationDataSource {
    public final AuthController authController;

    public RelatedContentSource(AuthController authController) {
        super(Type.RELATED_CONTENT);
        this.authController = authController;
    }

    /**
     * Legacy results arrive as one page, so paging is off; a null page or an empty item list both
     * complete empty.
     */
    private Observable<ContentData> fetchLegacyRelated(SearchRequest request) {
        return AppManager.getModels().getOnDemand().getLegacyRelatedContent(request)
                .flatMap(contentPage -> {
                    setHasMoreData(false);

                    if (contentPage != null) {
                        List<ContentData> items = contentPage.getItems();
                        if (StringUtils.hasFirstItem(items)) {
                            return Observable.from(items);
                        }
                    }

                    return Observable.empty();
                });
    }

    private Observable<ContentData> fetchEnhancedRelated(RecommendationRequest request) {
        if (AppUtils.isUserOutOfHome()) {
            // The parameter is added only when the user is out of home, so its value is always
            // "true".
            request.addQueryParam("is_out_of_home_enabled", Boolean.toString(AppUtils.isUserOutOfHome()));
        }
        return fetchPage(request);
    }

    /**
     * Copies the legacy id, type and recommendation_type into a new search request; a null id or
     * type returns null, which createObservable treats as "no related content".
     */
    private SearchRequest buildLegacyRequest(RecommendationRequest request) {
        String legacyRefId = request.getLegacyRefId();
        String legacyRefType = request.getLegacyRefType();
        String type = request.getQueryParam("recommendation_type");

        if (legacyRefId == null || legacyRefType == null) {
            return null;
        }

        SearchRequest searchRequest = new SearchRequest();
        searchRequest.refId(legacyRefId);
        searchRequest.ofRefType(legacyRefType);
        searchRequest.addQuery("recommendation_type", type);
        return searchRequest;
    }

    @Override
    public Observable<RecommendationsResponse> fetchRecommendations(RecommendationRequest request) {

        GuideAPI guideAPI = AppManager.getModels().getGuideAPI();
        // The guide API identifier is the ref id with a type prefix, e.g. "series|123" for a
        // series and "shared_ref|123" for any other ref type, null included.
        String prefix = "series".equalsIgnoreCase(request.getRefType()) ? "series": "shared_ref";
        String identifier = prefix + "|" + request.getRefId();

        return guideAPI.getRelatedContent(
                ProfileManager.getInstance().getActiveProfileId(),
                identifier,
                authController.getAccessTokenBearer(),
                request.getQueryParamsMap());
    }

    /**
     * The page size used for recommendation paging is the max results set on this source.
     */
    @Override
    public int getPageSize() {
        return _maxResults;
    }

    @Override
    public boolean requiresAuth() {
        // Only the enhanced path sends an access token, so only that path needs auth.
        return AppUtils.isEnhancedRecommendationApiEnabled();
    }

    @Override
    public Observable<ContentData> createObservable(RecommendationRequest request) {
        if (AppUtils.isEnhancedRecommendationApiEnabled()) {
            return fetchEnhancedRelated(request);
        }

        SearchRequest searchRequest = buildLegacyRequest(request);
        return searchRequest == null ? Observable.empty() : fetchLegacyRelated(searchRequest);
    }

    @Override
    public RecommendationRequest createRequestData() {
        return new RecommendationRequest();
    }
}
