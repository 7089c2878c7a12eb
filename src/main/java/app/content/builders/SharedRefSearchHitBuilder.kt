/*
 * Builds a SharedRefSearchHit whose id comes from a post-incremented counter, and attaches program
 * assets tagged with that same id. Each added asset copies the built program's id, channel, start
 * and end times and recording flag.
 */
package app.content.builders

import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.sharedref.HintedAssetRef
import com.symerex.client.rest.data.sharedref.SharedRefSearchHit

class SharedRefSearchHitBuilder {
    val searchHit = SharedRefSearchHit()

    init {
        searchHit.id = "shared_${nextSharedId++}"
    }

    fun withHintedProgramAsset(programBuilder: ProgramBuilder): SharedRefSearchHitBuilder {
        // The program is stamped with this hit's id before it is built, linking it back to the
        // hit.
        val program: ProgramData = programBuilder.withSharedId(searchHit.id).build()
        searchHit.assets.add(HintedAssetRef().apply {
            ref_id = program.id
            ref_type = "program"
            channel_id = program.channel_id
            start_time = program.start_time
            end_time = program.end_time
            is_recording_enabled = program.is_recording_enabled
        })
        return this
    }

    /**
     * Returns the builder's own mutable instance, not a copy, so later builder calls still change
     * it.
     */
    fun build(): SharedRefSearchHit {
        return searchHit
    }

    fun buildContent(): ContentData {
        return ContentDataMapper.fromSharedRefSearchHit(searchHit)
    }
}
