/*
 * Answers AggregatorModel calls through the Promotizr endpoints of AggregatorAPI, sending the
 * promotizrKey given at construction with every request. Single-tile, channel and promoted-item
 * calls hand back the API Observable with at most a map. Available offers are flattened from
 * tile_items into one list. Tile-list calls add default params to the caller's RequestParams, then
 * pass through translateTilesResponse, which fails on an empty response and renames each tile
 * through the dictionary. The pagination methods issue the same request as getTileListV2.
 */
package app.aggregator;

import com.symerex.client.connect.core.aggregator.rest.AggregatorAPI;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse;
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse.Tiles;
import com.symerex.client.connect.core.aggregator.rest.Tile;
import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.rest.MobiRestConnector;

import androidx.annotation.NonNull;

import app.content.catalog.AppUtils;
import app.content.catalog.RequestParams;
import app.core.AppResources;
import app.dictionary.ClientDictionary;
import app.util.StringUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Handles queries to the Promotizr service as the AggregatorModel.
 */
public class PromotizrTileService implements AggregatorModel {

    public static final String TAG = AggregatorDataModel.class.getSimpleName();

    /**
     * Prefix for the dictionary keys built by localizeTileName.
     */
    public static final String KEY_PREFIX = "aggregator_";

    public AggregatorAPI api;

    public String promotizrKey;

    public PromotizrTileService(AggregatorAPI api, String promotizrKey) {
        this.api = api;
        this.promotizrKey = promotizrKey;
    }

    /**
     * Returns a mapping function that fails with a data error when the response
     * has no tiles, and otherwise emits each tile with a localized name.
     *
     * @return A [Tile] mapping function.
     */
    private Func1<AggregatorTileListResponse, Observable<Tiles>> translateTilesResponse() {
        return response -> {
            // An empty tile list becomes a DATA_ERROR carrying the localized no-data message,
            // rather than a stream that just completes.
            if (StringUtils.isEmpty(response.tiles)) {
                SimpleException ex = new SimpleException(ErrorType.DATA_ERROR, ClientDictionary.getInstance().getString(AppResources.string.no_data_error));
                return Observable.error(ex);
            }

            // Names are rewritten in place on the response's own Tiles objects before any of them
            // is emitted.
            for (Tiles tile : response.tiles) {
                tile.tile_name = localizeTileName(tile.tile_name);
            }

            // Emits each Tiles entry on its own, so the flatMap in getTileListV2 produces a stream
            // of Tiles rather than a single list.
            return Observable.from(response.tiles);
        };
    }


    @Override
    public Observable<List<Tile>> getAvailableOffers() {
        // Uses the "shop-offers" tile. Its items are emitted only when hasFirstItem holds;
        // otherwise nothing is emitted. toList then gathers them, so a tile with no items yields
        // an empty list.
        return api.getPromotizrTile("shop-offers", promotizrKey, AppUtils.getConfigParams())
                .flatMap(t -> StringUtils.hasFirstItem(t.tile_items) ? Observable.from(t.tile_items) : Observable.empty())
                .toList();
    }

    @Override
    public Observable<List<Tile>> getChannelListing() {
        // Passes tile_items through unchanged, without the hasFirstItem check used by
        // getAvailableOffers.
        return api.getPromotizrTile("channel-listing", promotizrKey, AppUtils.getConfigParams())
                .map(tiles -> tiles.tile_items);
    }

    @Override
    public Observable<Tiles> getPromotedItems(String encodedUrl) {
        return api.getPromotizrPromotedItems(MobiRestConnector.CACHE_TIME_DEFAULT, encodedUrl, promotizrKey, AppUtils.getConfigParams());
    }

    @Override
    public Observable<Tiles> getTile(String tileId) {
        return api.getPromotizrTile(tileId, promotizrKey, AppUtils.getConfigParams());
    }

    @Override
    public Observable<Tiles> getTileListV2(String tileListId) {
        // A fresh RequestParams means only the defaults added in the two-argument overload are
        // sent.
        return getTileListV2(tileListId, new RequestParams());
    }
    @Override
    public Observable<Tiles> paginateTileListV2(@NonNull String tileListId) {
        return paginateTileListV2(tileListId, new RequestParams());
    }

    @Override
    public Observable<Tiles> getTileListV2(@NonNull String tileListId, @NonNull RequestParams params) {
        // Adds the defaults into the caller's params object, so they appear in the query map built
        // on the next line.
        AggregatorDataModel.Companion.addDefaultParams(params);

        return api.getPromotizrTileListV2(MobiRestConnector.CACHE_TIME_DEFAULT, tileListId, promotizrKey, params.convertToQueryMap())
                .flatMap(translateTilesResponse());
    }

    @Override
    public Observable<Tiles> paginateTileListV2(@NonNull String tileListId, @NonNull RequestParams params) {
        // Pagination sends exactly the same request as getTileListV2, using whatever paging values
        // the caller put in params.
        return getTileListV2(tileListId, params);
    }

    private String localizeTileName(String name) {
        // Example: "Top Picks!" lowercases to "top picks!", and each non-alphanumeric character
        // becomes "_", giving the key "aggregator_top_picks_".
        String key = new StringBuilder(KEY_PREFIX)
                .append(name.toLowerCase().replaceAll("[^A-Za-z0-9]", "_"))
                .toString();

        // Looks the key up in the client dictionary, handing in the unmodified name as the second
        // argument.
        return ClientDictionary.getInstance().getString(key, name);
    }

}
