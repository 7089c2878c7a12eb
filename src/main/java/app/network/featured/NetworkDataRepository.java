/*
 * Resolves network names to NetworkData records from an in-memory cache keyed by lowercased name,
 * and falls back to one blocking REST call for the whole list. requestNetworkData dedupes the
 * request and checks the cache. Only when some name is missing does it run fetchNetworks on the IO
 * scheduler, which stores the results through cacheNetworks; the answer is then re-read from the
 * cache. The cache is shared state, guarded by synchronizing the methods that read and write it.
 */
package app.network.featured;

import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.NetworkData;
import com.symerex.client.rest.data.NetworkResponse;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import app.logging.AppLogger;
import app.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import rx.Single;

import rx.schedulers.Schedulers;

public class NetworkDataRepository {
    public static final String TAG = "g";

    public GuideAPI guideApi;
    public final Map<String, NetworkData> networkCache = new HashMap<>();

    public NetworkDataRepository(GuideAPI api) {
        guideApi = api;
    }

    @WorkerThread
    private Single<List<NetworkData>> fetchNetworks(final List<String> networks) {
        // execute() blocks, so this Single must be subscribed off the main thread, which
        // requestNetworkData arranges with Schedulers.io(). A null body or invalid list yields an
        // empty list, and only IOException becomes onError.
        return Single.create(singleEmitter -> {
            try {
                String networkString = StringUtils.listToCSV(networks);
                Call<NetworkResponse> networkRequest = guideApi.getNetworks(networkString);
                NetworkResponse networkResponse = networkRequest.execute().body();
                if (networkResponse == null || !StringUtils.isValid(networkResponse.networks)) {
                    singleEmitter.onSuccess(new ArrayList<>());
                } else {
                    cacheNetworks(networkResponse.networks);
                    singleEmitter.onSuccess(networkResponse.networks);
                }
            } catch (IOException e) {
                AppLogger.getLog().e(TAG, "Retrofit error thrown:{}", e.getMessage());
                singleEmitter.onError(e);
            }
        });
    }

    @Nullable
    private synchronized List<NetworkData> getCachedNetworks(final List<String> networks) {
        if (networkCache.isEmpty()) {
            return null;
        }
        List<NetworkData> cachedNetworks = new ArrayList<>();
        for (String network : networks) {
            NetworkData result = networkCache.get(network.toLowerCase());
            if (result != null) {
                cachedNetworks.add(result);
            }
        }
        return cachedNetworks;
    }

    private synchronized void cacheNetworks(List<NetworkData> networks) {
        for (NetworkData networkData : networks) {
            if (StringUtils.isValid(networkData.network)) {
                // Keys are lowercased here and in lookups, so "ABC" and "abc" share one entry, and
                // a later record with the same key replaces the earlier one.
                String networkKey = networkData.network.toLowerCase();
                networkCache.put(networkKey, networkData);
            }
        }
    }

    public Single<List<NetworkData>> requestNetworkData(List<String> requestedNetworks) {
        if (StringUtils.isEmpty(requestedNetworks)) {
            return Single.just(new ArrayList<>());
        } else {
            // Deferring moves the dedupe and cache check to subscription time, so each subscriber
            // sees the cache as it is then.
            return Single.defer(() -> {
                LinkedHashSet<String> removeDuplicatesNetworks = new LinkedHashSet<>(requestedNetworks);
                List<String> networks = new ArrayList<>(removeDuplicatesNetworks);
                List<NetworkData> cachedNetworks = getCachedNetworks(networks);
                // Dedupe is case-sensitive, so ["ABC","abc","ABC"] becomes two names; both hit the
                // "abc" entry, giving size 2 == 2 and a cached answer holding that record twice.
                if (cachedNetworks != null && cachedNetworks.size() == networks.size()) {
                    return Single.just(cachedNetworks);
                } else {
                    // The response is dropped and the result rebuilt from the cache in request
                    // order, so names the server did not return are absent.
                    return fetchNetworks(networks).map(networkResponse -> getCachedNetworks(networks)).subscribeOn(Schedulers.io());
                }
            });
        }
    }

    public Single<NetworkData> requestNetworkData(String network) {
        List<String> networks = new ArrayList<>();
        networks.add(network);
        return requestNetworkData(networks)
            .map(filteredNetworks -> StringUtils.hasFirstItem(filteredNetworks) ? filteredNetworks.get(0) : null);
    }

}
