package app.tile

import com.symerex.client.connect.core.aggregator.rest.Tile

/**
 * A sub-navigation button: its title, the query of the page it opens, that page's item template
 * and the ref types a search fallback asks for. Missing values read as empty strings.
 */
class ActionButtonTile(name: String?, tileQuery: String?, template: String?, searchRefTypes: String?) {
    val name: String = name ?: ""
    val tileQuery: String = tileQuery ?: ""
    val template: String = template ?: ""
    val searchRefTypes: String = searchRefTypes ?: ""

    object Factory {
        @JvmStatic
        fun from(tile: Tile): ActionButtonTile = ActionButtonTile(
            tile.getExtendedProperty(Tile.NAME_ATTRIBUTE_KEY),
            tile.getExtendedProperty(Tile.TILE_QUERY),
            tile.getExtendedProperty(Tile.TEMPLATE),
            tile.getExtendedProperty(Tile.SEARCH_REF_TYPES))
    }
}
