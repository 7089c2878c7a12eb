/*
 * Runs content searches, optionally led by one matching shop offer. One SearchRequest is shared:
 * loadSearchResult writes the search text into it and loadNextPage reuses it, so a next page
 * continues the last search. Content comes from the data source, and offers come from the
 * VendingManager's sorted offer list.
 */
package f.f.a.c.b.results.search;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.vending.VendingManager;

import app.datasource.SearchResultSource;
import app.datasource.ContentDataMapper;
import app.datasource.DataSourceFactory;

import java.util.List;

import rx.Observable;

public class SearchController {

    public SearchRequest searchRequest;
    public ContentDataSource<?> dataSource;
    public VendingManager vendingManager;

    public SearchController(SearchRequest searchRequest) {
        this.searchRequest = searchRequest;
        this.dataSource = DataSourceFactory.createSource(ContentDataSource.Type.SEARCH_RESULT);
        this.vendingManager = VendingManager.getInstance();
    }

    public SearchController(SearchRequest searchRequest, ContentDataSource contentDataSource, VendingManager vendingManager) {
        this.searchRequest = searchRequest;
        this.dataSource = contentDataSource;
        this.vendingManager = vendingManager;
    }

    public int getTotalSearchResult() {
        // The cast needs the data source to be a SearchResultSource, or a ClassCastException is
        // thrown.
        return ((SearchResultSource) dataSource).getTotalResults();
    }

    public Observable<List<ContentData>> loadNextPage() {
        // With no more data the observable completes without emitting, rather than emitting an
        // empty list as toList would.
        return dataSource.hasMoreData() ? fetchSearchResults().toList() : Observable.empty();
    }

    /**
     * Loads search results for the given text; when the shop is enabled, the first matching offer comes first.
     */
    public Observable<List<ContentData>> loadSearchResult(String searchText) {
        searchRequest.withSearchString(searchText);

        Observable<List<ContentData>> results;
        if (FeatureFlags.getEnableShop()) {
            Observable<ContentData> searchOffers = fetchOffers(searchText);
            Observable<ContentData> searchContent = fetchSearchResults();
            // concat subscribes to the offer stream first and to the content stream only after it
            // completes, so the offer leads the single list that toList emits.
            results = Observable.concat(searchOffers, searchContent).toList();
        } else {
            results = fetchSearchResults().toList();
        }

        return results;
    }

    /**
     * Save the searched term to user preferences
     */
    public void saveSearchedKeyword(String keyword) {
        AppManager.getModels().getPrefDataModel().addRecentlySearchedKeyword(keyword);
    }

    private Observable<ContentData> fetchSearchResults() {
        return dataSource.getData(searchRequest);
    }

    private Observable<ContentData> fetchOffers(String query) {
        // Matching is a case-insensitive substring test on the offer name, and take(1) keeps only
        // the first hit in sorted order; an empty query matches every name, so the first offer is
        // returned.
        return Observable.from(vendingManager.getSortedOffers())
                .filter(offer -> offer.getOfferDetails().getName().toLowerCase().contains(query.toLowerCase()))
                .map(ContentDataMapper::fromOffer)
                .take(1);
    }
}
