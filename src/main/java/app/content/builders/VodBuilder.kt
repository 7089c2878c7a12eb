/*
 * Builds a VideoOnDemandData through chained setters that each mutate one shared instance and
 * return the builder. The init block takes an id from VodIdCounter and derives metadata_root_id
 * from it. The build methods return that object directly, wrap it in a Tile, or map it to
 * ContentData.
 */
package app.content.builders

import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.aggregator.rest.Tile
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ExtendedMetaData
import com.symerex.client.rest.data.VideoOnDemandData

class VodBuilder {
    val vod = VideoOnDemandData()

    init {
        vod.id = "vod_${VodIdCounter.nextId++}"
        // metadata_root_id is fixed from the initial id, and withId does not update it: vod_3
        // keeps mobi:vod_3 even after withId("x").
        vod.metadata_root_id = "mobi:${vod.id}"
    }

    fun setAsEpisode(): VodBuilder {
        // Episodes are marked through an extended metadata attribute, while movies use a category.
        vod.extended_metadata_attribute.add(ExtendedMetaData("em_format_ssi", listOf("episode")))

        return this
    }

    fun setAsMovie(): VodBuilder {
        vod.category.add("movies")

        return this
    }

    fun withId(id: String): VodBuilder {
        vod.id = id
        return this
    }

    fun withExpiryDate(expires: Long): VodBuilder {
        vod.expires = expires
        return this
    }

    fun withProviderNetworks(vararg networks: String): VodBuilder {
        vod.provider_networks.addAll(networks)
        return this
    }

    fun withSharedId(sharedId: String): VodBuilder {
        vod.shared_ref_id = sharedId
        return this
    }

    fun build(): VideoOnDemandData {
        return vod
    }

    fun buildAsTile(): Tile {
        return Tile(vod)
    }

    fun buildContent(): ContentData {
        return ContentDataMapper.fromVod(vod)
    }

    fun buildAsContentTile(): ContentData {
        // Maps through a fresh Tile wrapping the vod, not through fromVod as buildContent does.
        return ContentDataMapper.fromTile(buildAsTile())
    }

}
