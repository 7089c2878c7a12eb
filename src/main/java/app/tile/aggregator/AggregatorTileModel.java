package app.tile.aggregator;

import com.symerex.client.connect.core.Constants;
import com.symerex.client.connect.core.aggregator.rest.AggregatorRequest;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;

import app.aggregator.sections.Model;
import app.datasource.DataSourceFactory;
import app.logging.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Single;

/**
 * A {@link Model} implementation that uses the aggregator list data source in order to get its list
 * of {@link ContentData}s.
 */
public class AggregatorTileModel implements Model<List<ContentData>> {

    public final String contentId;

    public AggregatorTileModel(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Collects the VOD episodes without a series name and fetches their details in a single VOD call.
     * @param items - The items retrieved from the aggregator list call.
     * @return - The items with the fetched entries merged in, or the original items if nothing was missing or there was an error.
     */
    @Deprecated
    private Observable<List<ContentData>> fetchFallbackDetails(final List<ContentData> items) {
        // An empty list passes through as is, with no VOD request.
        if (StringUtils.isEmpty(items)) {
            return Observable.just(items);
        }
        // Keyed by id, so a duplicate id collapses to one entry. Insertion order keeps the id list
        // in first-seen order.
        final Map<String, ContentData> seriesNameFallbackItemMap = new LinkedHashMap<>();
        for (ContentData contentData : items) {
            // Calling equalsIgnoreCase on the literal means a null ref type simply fails the
            // match.
            if ("vod".equalsIgnoreCase(contentData.getRefType()) &&
                    ContentData.ContentType.EPISODE.equals(contentData.getContentType()) &&
                    StringUtils.isEmpty(contentData.getSeriesName())) {
                seriesNameFallbackItemMap.put(contentData.getId(), contentData);
            }
        }
        final List<String> vodIds = new ArrayList<>();
        vodIds.addAll(seriesNameFallbackItemMap.keySet());
        // All ids are joined into one request. For example, ids "a" and "b" become "a,b" for a
        // single VOD call.
        if (StringUtils.isValid(vodIds)) {
            // at least one VOD has no series name, run a single bulk query to fetch the missing field(s)
            return fetchVodDetails(StringUtils.listToString(vodIds, ","))
                    .filter(vodFromResponse -> seriesNameFallbackItemMap.containsKey(vodFromResponse.getId())) // filter out the response entities that we do not care about
                    .doOnNext(vodFromResponse -> {
                        // replace the map entry with the item from the response
                        seriesNameFallbackItemMap.put(vodFromResponse.getId(), vodFromResponse);
                    }).toList()
                    .map(fetched -> mergeFetched(items, seriesNameFallbackItemMap))
                    .onErrorReturn(new ListErrorFallback(items));
        }
        return Observable.just(items);
    }

    private static List<ContentData> mergeFetched(List<ContentData> items, Map<String, ContentData> fetchedById) {
        final List<ContentData> merged = new ArrayList<>(items.size());
        for (ContentData item : items) {
            final ContentData fetched = fetchedById.get(item.getId());
            merged.add(fetched != null ? fetched : item);
        }
        return merged;
    }

    @Override
    public Single<List<ContentData>> load() {
        // toSingle needs exactly one emission. Both branches of fetchFallbackDetails emit exactly
        // one list, and toList always emits once.
        return DataSourceFactory.createSource(ContentDataSource.Type.AGGREGATOR_LIST)
                .getData(new AggregatorRequest(Constants.AggregatorRequestType.TILE_BY_ID,
                        contentId))
                .toList()
                .flatMap(this::fetchFallbackDetails)
                .toSingle();
    }

    /**
     * Public and static so ListErrorFallback can reach it. It returns the given list unchanged.
     */
    public static List<ContentData> logFetchError(List<ContentData> items, Throwable throwable) {
        AppLogger.getLog().e("AggregatorTileModel", "Error fetching details! Error:" + throwable);
        return items;
    }

    @Deprecated
    private Observable<ContentData> fetchVodDetails(String vodIds) {
        // vodIds is a comma-separated id string built by fetchFallbackDetails.
        return DataSourceFactory.createSource(ContentDataSource.Type.VOD).getData(vodIds);
    }
}
