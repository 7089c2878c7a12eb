/*
 * Builds Tile objects through chained setters, and offers companion shortcuts that assemble an
 * external service tile whose offer ids are joined by StringUtils.listToCSV into one metadata
 * value.
 */
package app.content.builders

import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.aggregator.rest.ExtendedMetadata
import com.symerex.client.connect.core.aggregator.rest.Tile
import com.symerex.client.connect.core.datasources.ContentData
import app.util.StringUtils

class TileBuilder {
    /**
     * The metadata list is set up front so that the add calls below have a mutable list to append
     * to.
     */
    private val tile: Tile =
        Tile().apply {
            extended_metadata_attributes = mutableListOf()
        }

    fun withName(name: String) =
        apply {
            tile.name = name
        }

    /**
     * Marks the tile as external and appends its type as a "type" metadata entry; each repeated
     * call adds a further entry.
     */
    fun withExternalType(type: String) =
        apply {
            tile.ref_type = "external"

            tile.extended_metadata_attributes.add(
                ExtendedMetadata(
                    "type",
                    type,
                ),
            )
        }

    fun withExtendedMetadata(
        key: String,
        value: String,
    ) = apply {
        tile.extended_metadata_attributes.add(
            ExtendedMetadata(
                key,
                value,
            ),
        )
    }

    fun build() = tile

    fun buildAsContent(): ContentData = ContentDataMapper.fromTile(tile)

    companion object {
        // Each shortcut starts from a fresh builder, so tiles made by separate calls share no
        // builder or Tile.
        private fun createBuilder(
            tileName: String,
            offerIds: List<String>,
        ) = TileBuilder().apply {
            withName(tileName)
            withExternalType(Tile.ExternalType.SERVICE.getName())
            withExtendedMetadata(
                key = "offer_ids",
                value = StringUtils.listToCSV(offerIds),
            )
        }

        fun createServiceTile(
            name: String,
            offerIds: List<String>,
        ): Tile = createBuilder(name, offerIds).build()

        fun createServiceAsContent(
            name: String,
            offerIds: List<String>,
        ): ContentData = createBuilder(name, offerIds).buildAsContent()
    }
}
