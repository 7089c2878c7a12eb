/*
 * Tile list that passes all five base fields straight through, including section id, source query
 * and template id, and adds nothing of its own.
 */
package app.tilelist.model

import com.symerex.client.connect.core.datasources.ContentData

class FullTileList(
        tileListName: String,
        sectionId: String,
        sourceQuery: String,
        data: List<ContentData>,
        templateId: String
) : TileListBase(tileListName, sectionId, sourceQuery, data, templateId)
