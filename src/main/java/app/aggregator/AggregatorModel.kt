/*
 * Declares the aggregator operations as Rx observables: list calls for offers and channels,
 * single-tile and promoted-item lookups, and one-shot versus paginated tile-list V2 queries. The
 * V2 and paginated queries each have an overload for caller-supplied RequestParams.
 */
package app.aggregator

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import com.symerex.client.connect.core.aggregator.rest.Tile
import app.content.catalog.RequestParams

interface AggregatorModel {
    fun getAvailableOffers(): rx.Observable<List<Tile>>

    fun getChannelListing(): rx.Observable<List<Tile>>

    fun getPromotedItems(offerId: String): rx.Observable<AggregatorTileListResponse.Tiles>

    fun getTile(tileId: String): rx.Observable<AggregatorTileListResponse.Tiles>

    fun getTileListV2(tileListId: String): rx.Observable<AggregatorTileListResponse.Tiles>

    fun getTileListV2(tileListId: String, params: RequestParams): rx.Observable<AggregatorTileListResponse.Tiles>

    /**
     * The paginated variants may emit tiles from several pages before completing.
     */
    fun paginateTileListV2(tileListId: String): rx.Observable<AggregatorTileListResponse.Tiles>

    fun paginateTileListV2(tileListId: String, params: RequestParams): rx.Observable<AggregatorTileListResponse.Tiles>
}
