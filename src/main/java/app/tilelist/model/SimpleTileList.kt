/*
 * Tile list built from only a name and data, with the other base fields set to empty strings.
 */
package app.tilelist.model

import com.symerex.client.connect.core.datasources.ContentData

class SimpleTileList (
        tileListName: String,
        data: List<ContentData>
) : TileListBase(tileListName, "", "", data, "")
