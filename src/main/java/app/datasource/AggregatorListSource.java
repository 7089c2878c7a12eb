/*
 * Turns aggregator tiles into ContentData for one of three request kinds, chosen in
 * createObservable by the request type. A tile fetched by id yields its items. The featured-screen
 * tile list yields either every qualifying tile, each as a header followed by its items, or only
 * the items of the one tile whose name matches the request. All branches turn off further paging,
 * because each answer arrives complete in one response, and each item goes through
 * ContentDataMapper.fromTile.
 */
package app.datasource;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.Constants;
import com.symerex.client.connect.core.aggregator.rest.AggregatorRequest;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class AggregatorListSource extends ContentDataSource<AggregatorRequest> {
    public AggregatorListSource() {
        super(Type.AGGREGATOR_LIST, AggregatorRequest.class);
    }

    /**
     * Matches tile_name against the request's tile identifier, ignoring case, and uses only the
     * first match. A missing tile reaches the flatMap as null, and so does a tile with no items.
     * Both end the stream with a DATA_ERROR that has an empty message, rather than completing
     * empty.
     */
    private Observable<ContentData> findTileByName(List<AggregatorTileListResponse.Tiles> tiles, AggregatorRequest requestData) {
        return Observable.from(tiles)
                .filter(tile -> tile.tile_name.equalsIgnoreCase(requestData.getTileIdentifier()))
                .firstOrDefault(null)
                .flatMap(tile -> {
                    if (tile == null || StringUtils.isEmpty(tile.tile_items)) {
                        return Observable.error(new SimpleException(ErrorType.DATA_ERROR, ""));
                    }

                    return Observable.from(tile.tile_items);
                })
                .map(ContentDataMapper::fromTile);
    }

    @Override
    public Observable<ContentData> createObservable(AggregatorRequest requestData) {

        // The type is read once and captured by the lambda below, so the branch chosen after the
        // list arrives matches the one tested here.
        Constants.AggregatorRequestType requestType = requestData.getRequestType();

        // Fetching by id needs no tile list, so paging is turned off before the observable is even
        // built.
        if (requestType == Constants.AggregatorRequestType.TILE_BY_ID) {
            setHasMoreData(false);
            return fetchTileById(requestData.getTileIdentifier());
        }

        // Throws synchronously when the observable is created, instead of emitting an error, so
        // the caller's subscribe is never reached for this type.
        if (requestType == Constants.AggregatorRequestType.TILE_LIST) {
            throw new IllegalArgumentException("Arbitrary TILE LIST Unsupported. " +
                    "Currently only mobile featured screen is supported.");

        }

        // Both of these types read the same featured-screen list and differ only in how it is
        // filtered after it arrives.
        if (requestType == Constants.AggregatorRequestType.FEATURED
                || requestType == Constants.AggregatorRequestType.TILE_BY_NAME) {
            return AppManager.getDependencyProvider()
                    .provideAggregator()
                    .getTileListV2("featured-screen")
                    .toList()
                    .flatMap(tiles -> {
                        setHasMoreData(false);
                        if (requestType == Constants.AggregatorRequestType.FEATURED) {
                            return fetchFeaturedTiles(tiles, requestData);
                        } else if (requestType == Constants.AggregatorRequestType.TILE_BY_NAME) {
                            return findTileByName(tiles, requestData);
                        }

                        return Observable.error(new SimpleException(ErrorType.DATA_ERROR, "Incorrect request type!"));
                    });
        }

        // Any other type, null included, fails inside the stream rather than throwing.
        return Observable.error(new SimpleException("RequestData does not have correct type!"));
    }

    /**
     * Each tile item becomes one ContentData, with no header row, unlike the featured path.
     */
    private Observable<ContentData> fetchTileById(String tileId) {
        return AppManager.getDependencyProvider().provideAggregator()
                .getTile(tileId)
                .flatMap(tileRes -> Observable.from(tileRes.tile_items))
                .map(ContentDataMapper::fromTile);
    }

    /**
     * Drops the tile named exactly "Marketing Tiles" (the match is case-sensitive) and any tile
     * whose item list has no first element, so empty tiles never produce an orphan header.
     */
    private Observable<ContentData> fetchFeaturedTiles(List<AggregatorTileListResponse.Tiles> tiles, AggregatorRequest requestData) {
        return Observable.from(tiles)
                .filter(tile -> requestData.getRequestType() == Constants.AggregatorRequestType.TILE_LIST ||
                        (!tile.tile_name.equals("Marketing Tiles") && StringUtils.hasFirstItem(tile.tile_items)))
                .flatMap(this::toContentList);
    }

    /**
     * Builds the whole section eagerly, so its header always comes out directly ahead of its own
     * items in the flatMapped stream.
     */
    private Observable<ContentData> toContentList(final AggregatorTileListResponse.Tiles tile) {

        // a header for the tile, followed by all of its items
        List<ContentData> results = new ArrayList<>();
        results.add(ContentDataMapper.createHeader(tile.tile_name));
        for (Tile item : tile.tile_items) {
            results.add(ContentDataMapper.fromTile(item));
        }
        return Observable.from(results);
    }

    @Override
    public boolean requiresAuth() {
        return false;
    }
}
