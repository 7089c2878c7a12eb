/*
 * Pages through provider networks. The first call asks the search service for network names and
 * caches them. Each call after that loads details for the next slice of the cache, pageSize names
 * at a time, and maps each network to ContentData. The name list and the hasMoreData flag carry
 * state between calls, so calls must follow the base class's offset order.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ondemand.SearchRequest;
import com.symerex.client.rest.data.Navigator;
import com.symerex.client.rest.data.NavigatorEntry;
import com.symerex.client.rest.data.NetworkData;

import app.content.catalog.AppUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class NetworkSource extends ContentDataSource<SearchRequest> {
    /**
     * Page size for slicing the cached names; the more-data test compares against this value.
     */
    public int pageSize = 30;
    /**
     * Filled once from the search response and reused for every later page; it is emptied nowhere
     * in this class.
     */
    public List<String> networkNames = new ArrayList<>();

    public NetworkSource() {
        super(Type.NETWORK, SearchRequest.class);
    }

    private Observable<ContentData> loadNetworks(List<String> networksToLoad) {
        return AppManager.getModels().getNetworkDataProvider()
                .requestNetworkData(networksToLoad)
                .flatMapObservable(networkDataList -> {
                    // More pages exist only when a full page came back and names remain past this
                    // page. With 75 names: offset 0 gives 30 and 75 > 30, so true; offset 30 gives
                    // 75 > 60, so true; offset 60 returns 15, so false.
                    setHasMoreData(networkDataList.size() == pageSize && networkNames.size() > getOffset() + pageSize);

                    List<ContentData> contentDataList = new ArrayList<>(networkDataList.size());
                    for (NetworkData networkData : networkDataList) {
                        contentDataList.add(ContentDataMapper.fromNetwork(networkData));
                    }

                    return Observable.from(contentDataList);
                });
    }

    @Override
    public SearchRequest createRequestData() {
        return new SearchRequest().withFacet(SearchRequest.Facet.PROVIDER_NETWORKS);
    }

    @Override
    public Observable<ContentData> createObservable(SearchRequest request) {
        // An empty cache means this is the first load, or that the previous search found no
        // networks, in which case the search runs again.
        if (networkNames.isEmpty()) {
            return AppManager.getModels().getOnDemand().
                    searchNetworks(request.withRegions(AppUtils.getUserRegions()))
                    .flatMap(new Func1<List<Navigator>, Observable<ContentData>>() {
                        @Override
                        public Observable<ContentData> call(List<Navigator> navigators) {
                            if (StringUtils.isEmpty(navigators)) {
                                return Observable.empty();
                            }

                            for (Navigator navigator : navigators) {
                                // The navigator's name, upper-cased, must be the exact name of a
                                // Facet constant; only entries under the provider-networks facet
                                // are kept.
                                SearchRequest.Facet facetTag = SearchRequest.Facet.valueOf(navigator.name.toUpperCase());

                                if (facetTag == SearchRequest.Facet.PROVIDER_NETWORKS) {
                                    for (NavigatorEntry navigatorEntry : navigator.entries) {
                                        networkNames.add(navigatorEntry.name);
                                    }
                                }
                            }

                            // The first page is the first pageSize names, or fewer if the list is
                            // shorter.
                            return loadNetworks(networkNames.subList(0, Math.min(pageSize, networkNames.size())));
                        }
                    });
        } else {
            // Later pages depend on hasMoreData having been set by the previous load; once it is
            // false, a call completes empty without any request.
            return hasMoreData() ?
                    loadNetworks(networkNames.subList(getOffset(),
                            Math.min(getOffset() + pageSize, networkNames.size()))) : Observable.empty();
        }
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }
}
