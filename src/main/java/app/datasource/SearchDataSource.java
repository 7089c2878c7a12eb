/*
 * Base for on-demand search sources, where subclasses such as ClipDataSource build the initial
 * request. createObservable adds paging, the user's regions, an optional timezone and blocked
 * adult genres, then runs the OnDemand search and emits its items. The more-data flag comes from
 * the search result, not from counting hits.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;

import app.content.catalog.AppUtils;
import app.content.catalog.ContentLoader;
import app.content.catalog.FilterManager;
import app.content.catalog.Timeslice;
import app.util.StringUtils;

import rx.Observable;

@SuppressWarnings("CheckResult")
public abstract class SearchDataSource extends ContentDataSource<SearchRequest> {

    public SearchDataSource(Type type) {
        super(type, SearchRequest.class);
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }

    @Override
    public Observable<ContentData> createObservable(SearchRequest params) {
        // A limit of -1 sends no range; otherwise, for example, offset 40 with limit 20 asks for
        // 20 items starting at 40.
        if (limit != -1) {
            params.inRange(getOffset(), limit);
        }

        params.withRegions(AppUtils.getUserRegions());
        FilterManager.applyTimezoneIfSupported(params);

        String blockedAdultGenres = FilterManager.getSortedBlockedAdultGenresIfEnabled();
        if (StringUtils.isValid(blockedAdultGenres)) {
            params.addQueryParam("exclude_genre", blockedAdultGenres);
        }

        return AppManager.getModels().getOnDemand().search(params)
                         .flatMap(searchResult -> {
                             setHasMoreData(searchResult.hasMoreData());
                             return Observable.from(searchResult.getItems());
                         });
    }

    /**
     * Helper for subclasses that adds start_time and timeslice from the catalog timeslice
     * ContentLoader computes, always passing false as its second argument.
     */
    public void addTimesliceParams(SearchRequest request, boolean optimizeForBaker) {
        Timeslice timeslice = ContentLoader.createCatalogTimeslice(optimizeForBaker, false);
        request.addQuery("start_time", timeslice.getStartTime());
        request.addQuery("timeslice", timeslice.getTimeslice());
    }
}
