/*
 * Copies a tile's name, description, reference id, offer ids and screen configuration into
 * read-only fields once, at construction.
 */
package app.tile

import com.symerex.client.connect.core.aggregator.rest.Tile
import app.util.StringUtils as MobiUtil

class TileDetails(tile: Tile) {
    val name: String
    val description: String
    val refId: String
    val offerIds: List<String>
    val screenConfig: String

    init {
        // A missing extended property becomes an empty string, so none of these fields is null.
        this.name = tile.getExtendedProperty("name") ?: ""
        this.description = tile.getExtendedProperty("description") ?: ""
        this.refId = tile.ref_id
        val offerIdsCsv = tile.getExtendedProperty("offer_ids") ?: ""
        this.offerIds = MobiUtil.csvToList(offerIdsCsv)
        val screenConfigRaw = tile.getExtendedProperty("screen_configuration") ?: ""
        // Only a trailing .json is removed: "home.json" becomes "home".
        this.screenConfig = screenConfigRaw.replace("\\.json$".toRegex(), "")
    }
}
