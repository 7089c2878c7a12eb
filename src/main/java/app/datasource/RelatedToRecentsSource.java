/*
 * Chains two sources. It takes the first recently watched item, possibly replaced by its series,
 * stores it, and then emits the related content that relatedSource returns for it. Paging, auth
 * and max results are delegated to, or shared with, the inner sources, so callers see one source.
 */
package app.datasource;

import com.symerex.client.auth.AuthController;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.content.catalog.AppUtils;
import app.content.catalog.QueryParamUtils;
import app.content.model.RelatedVideosFetcher;
import app.content.model.SeriesBase;
import app.util.StringUtils;

import rx.Observable;

/**
 * The content data source for related content data
 */
public class RelatedToRecentsSource extends ContentDataSource<RelatedToRecentsRequest> {
    /**
     * Built with true as its only constructor argument; only its first emitted item is used.
     */
    public ContentDataSource<?> recentsSource = new RecentlyWatchedDataSource(true);
    public ContentDataSource<?> relatedSource;
    /**
     * Set as each load runs, so it holds the item the current related results are based on, or
     * null before any load.
     */
    public ContentData recentContent;

    public RelatedToRecentsSource(AuthController authController) {
        super(Type.RELATED_TO_RECENTS, RelatedToRecentsRequest.class);
        relatedSource = new RelatedContentSource(authController);
    }

    @Override
    public Observable<ContentData> createObservable(RelatedToRecentsRequest request) {
        return recentsSource.getData(request.createRecentsRequest()).take(1)
                .flatMap(contentData -> {
                    // With the enhanced API, an episode or other non-series item that has a series
                    // id is swapped for its loaded series, so the relation is made on the whole
                    // series.
                    if (StringUtils.isValid(contentData.getSeriesId())
                            && !"series".equalsIgnoreCase(contentData.getRefType())
                            && AppUtils.isEnhancedRecommendationApiEnabled()) {
                        return SeriesBase.loadSeries(contentData.getSeriesId()).toObservable();
                    }
                    return Observable.just(contentData);
                })
                .flatMap(content -> {
                    this.recentContent = content;
                    return loadRelated(content, request.getQuery());
                });
    }

    public ContentData getRecentContent() { return recentContent; }
    @Override
    public boolean hasMoreData() { return relatedSource.hasMoreData(); }
    @Override
    public boolean requiresAuth() { return recentsSource.requiresAuth() || relatedSource.requiresAuth(); }
    @Override
    public void setMaxResults(int val) {
        // Keeps both sources at the same limit; the related source's page size follows its max
        // results.
        super.setMaxResults(val);
        relatedSource.setMaxResults(val);
    }

    private Observable<ContentData> loadRelated(ContentData data, String legacyQuery) {
        // Builds the related request from the item; a null request means the item cannot be
        // related, and the result is empty.
        QueryParamUtils queryParams = new RelatedVideosFetcher().createRelatedRequest(data, false);
        if (queryParams == null) {
            return Observable.empty();
        }

        // The caller's query string is merged in only with the enhanced API; the legacy path
        // ignores it.
        if (StringUtils.isValid(legacyQuery) && AppUtils.isEnhancedRecommendationApiEnabled()) {
            queryParams.addAllFromEncodedQuery(legacyQuery);
        }

        return relatedSource.getData(queryParams);
    }
}
