package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.content.catalog.FilterManager;
import app.util.StringUtils;

import rx.Observable;

/**
 * Returns the result of user query.
 */
public class SearchResultSource extends ContentDataSource<SearchRequest> {

    /**
     * Updated only from non-empty pages, so an empty page keeps the previous page's total.
     */
    public int totalResults = 0;

    public SearchResultSource() {
        super(Type.SEARCH_RESULT, SearchRequest.class);
        // Results are requested 25 at a time unless changed through setMaxResults.
        _maxResults = 25;
    }

    @Override
    public Observable<ContentData> createObservable(SearchRequest request) {
        // Adds the timezone parameter, when supported, before the range is set.
        if (request.getAllowDefaults()) {
            FilterManager.applyTimezoneIfSupported(request);
        }

        // Each call asks for the window that starts at the current offset and is _maxResults long.
        return AppManager.getModels().getOnDemand().search(request.inRange(getOffset(), _maxResults))
                .flatMap(contentPage -> {
                    setHasMoreData(contentPage.hasMoreData());

                    // An empty page ends paging even if the server said there was more.
                    if (StringUtils.isEmpty(contentPage.getItems())) {
                        setHasMoreData(false);
                        return Observable.empty();
                    }

                    totalResults = contentPage.getTotalResults();
                    return Observable.from(contentPage.getItems());
                });
    }

    public int getTotalResults() {
        return totalResults;
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }
}
