/*
 * Runs a full query-string on-demand search for one page and emits that page's items. The
 * parameters are added to the request itself, so the same request object carries the offset and
 * defaults into the call.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.content.catalog.AppUtils;
import app.content.catalog.FilterManager;
import app.query.ContentPage;
import app.util.StringUtils;
import app.util.TimeUtils;

import rx.Observable;

public class FullSearchSource extends ContentDataSource<FullSearchRequest> {

    public FullSearchSource() {
        super(Type.FULL_SEARCH_QUERY, FullSearchRequest.class);
    }

    /**
     * Adds the current paging offset every time, so each page needs its own request or the offset
     * value will be set again on the same object.
     */
    private Observable<ContentPage> fetchSearch(FullSearchRequest querySearchRequest) {
        querySearchRequest.addQueryParam("offset", getOffset());
        // Defaults mean the timezone offset, when the app supports that parameter, and the sorted
        // list of blocked adult genres, when one is set; turning allowDefaults off skips both.
        if (querySearchRequest.isAllowDefaults()) {
            if (AppUtils.isTimezoneParameterSupported()) {
                querySearchRequest.addQueryParam("timezone", TimeUtils.getCurrentTimeZoneOffsetFromGMT());
            }

            String blockedGenres = FilterManager.getSortedBlockedAdultGenresIfEnabled();
            if (StringUtils.isValid(blockedGenres)) {
                querySearchRequest.addQueryParam("exclude_genre", blockedGenres);
            }
        }

        // The flag picks between the grouped and the plain search endpoint; both receive the same
        // parameter map, with null and 0 passed as their last two arguments.
        return querySearchRequest.isSharedEpisodesAllowed() ?
                AppManager.getModels().getOnDemand().searchWithFullQueryStringWithSharedGrouping(
                        querySearchRequest.getQueryParamsMap(), null, 0)
                :
                AppManager.getModels().getOnDemand().searchWithFullQueryString(querySearchRequest.getQueryParamsMap(), null, 0);
    }

    @Override
    public Observable<ContentData> createObservable(FullSearchRequest request) {
        return fetchSearch(request)
                .flatMap(contentPage -> {
                    // Paging follows the server's own flag; a page with no first item completes
                    // empty without error.
                    setHasMoreData(contentPage.hasMoreData());
                    return StringUtils.hasFirstItem(contentPage.getItems()) ?
                            Observable.from(contentPage.getItems()):
                            Observable.empty();
                });
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }
}
