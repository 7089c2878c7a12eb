/*
 * Builds the list of search suggestions for the text typed so far. An empty query yields the
 * stored recent searches. Otherwise the query is written into the held SearchRequest and
 * suggestions come from the search repository, preceded by matching offer names when the shop
 * feature flag is on. The SearchRequest is shared and changed in place, so each loadSuggestions
 * call alters what every later repository request sends.
 */
package com.symerex.client.connect.core.search.suggestion;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.featureflags.FeatureFlags;
import app.recents.RecentSearchRepository;
import app.query.SearchRepository;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import app.util.StringUtils;
import com.symerex.client.vending.VendingManager;

import java.util.List;

import rx.Observable;
import rx.Single;

public class SuggestionProvider {

    public VendingManager vendingManager;

    public SearchRepository onDemandModel;

    public SearchRequest searchRequest;

    public RecentSearchRepository searchHistory;

    public enum Type {
        RECENT, SUGGESTION
    }

    /**
     * Takes the vending manager and search repository from the app-wide singletons; the
     * four-argument constructor accepts them directly instead.
     */
    public SuggestionProvider(SearchRequest searchRequest, RecentSearchRepository searchHistory) {
        this.searchRequest = searchRequest;
        this.vendingManager = VendingManager.getInstance();
        this.onDemandModel = AppManager.getModels().getOnDemand();
        this.searchHistory = searchHistory;
    }

    public SuggestionProvider(SearchRequest searchRequest, RecentSearchRepository searchHistory, VendingManager vendingManager,
                              SearchRepository onDemandModel) {
        this.searchRequest = searchRequest;
        this.vendingManager = vendingManager;
        this.onDemandModel = onDemandModel;
        this.searchHistory = searchHistory;
    }

    /**
     * Case-insensitive substring match over the offers in getSortedOffers order, emitting each
     * match's name, so "mov" matches "Movies Plus"; duplicate names are kept.
     */
    private Observable<String> offerNamesMatching(String name) {
        return Observable.from(vendingManager.getSortedOffers())
                .filter(offer -> offer.getOfferDetails().getName().toLowerCase().contains(name.toLowerCase()))
                .map(offer -> offer.getOfferDetails().getName());
    }

    private Observable<String> searchSuggestions() {
        // Flattens each emitted list into single strings so they can be concatenated after the
        // offer names.
        return onDemandModel.getSearchSuggestions(searchRequest).flatMap(Observable::from);
    }

    private List<String> getRecentSearches() {
        return searchHistory.loadRecentItems();
    }

    public void clearRecentSearch() {
        searchHistory.clearRecentSearches();
    }

    /**
     * Recent searches are read at call time because Single.just takes a ready value. For a
     * non-empty query, concat subscribes to offer names first and remote suggestions second, so
     * offers head the list; an error from either source fails the Single.
     */
    public Single<List<String>> loadSuggestions(String query) {
        Single<List<String>> result;
        if (StringUtils.isEmpty(query)) {
            result = Single.just(getRecentSearches());
        } else {
            this.searchRequest.withSearchString(query);
            if (FeatureFlags.getEnableShop()) {
                result = Observable.concat(offerNamesMatching(query), searchSuggestions()).toList().toSingle();
            } else {
                result = searchSuggestions().toList().toSingle();
            }
        }
        return result;
    }
}
