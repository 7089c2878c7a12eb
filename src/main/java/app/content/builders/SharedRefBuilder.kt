package app.content.builders

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.ProgramData
import com.symerex.client.rest.data.VideoOnDemandData
import com.symerex.client.rest.data.sharedref.HintedAssetRef
import com.symerex.client.rest.data.sharedref.SharedRef
import com.symerex.client.rest.data.sharedref.SharedRefMemberAsset
import com.symerex.client.rest.data.sharedref.SharedRefSearchHit
import app.datasource.ContentDataMapper

class SharedRefBuilder(id: String = "shared_${nextSharedId++}") {

    private val shared: SharedRef = SharedRef()
    /**
     * Keeps programs and VODs in the order they were added, so full and search-hit builds list
     * assets in that order; only addProgram and addVod fill it.
     */
    private val attachedItems = mutableListOf<Any>()

    init {
        shared.id = id
        // The root id always equals the id given to the constructor.
        shared.metadata_root_id = id
    }

    private fun addProgram(program: ProgramData) {
        attachedItems.add(program)
        val asset = SharedRefMemberAsset()
        asset.asset = SharedRefMemberAsset.Asset().apply { this.program = program }
        // Replaced by a copy of the shared categories held now. Items added after setAsMovie or
        // setAsEpisode take the category at that point instead of going through those loops.
        program.category = ArrayList(shared.category)
        shared.assets.add(asset)
    }

    private fun addVod(vod: VideoOnDemandData) {
        attachedItems.add(vod)
        val asset = SharedRefMemberAsset()
        asset.asset = SharedRefMemberAsset.Asset().apply { this.vod = vod }
        vod.category = ArrayList(shared.category)
        shared.assets.add(asset)
    }

    /**
     * Changes the attached program itself, replacing its series id and category with the shared
     * ref's current values.
     */
    private fun buildProgramAsset(program: ProgramData) = SharedRefMemberAsset().apply {
        asset = SharedRefMemberAsset.Asset().apply { this.program = program }
        program.series_id = shared.series_id
        program.category = ArrayList(shared.category)
        program.series_id = shared.series_id
    }

    private fun buildVodAsset(vod: VideoOnDemandData) = SharedRefMemberAsset().apply {
        asset = SharedRefMemberAsset.Asset().apply { this.vod = vod }
        vod.series_id = shared.series_id
        vod.category = ArrayList(shared.category)
    }

    private fun toHintedProgramRef(data: ProgramData): HintedAssetRef =
        HintedAssetRef().apply {
            ref_id = data.id
            ref_type = "program"
            start_time = data.start_time
            end_time = data.end_time
            channel_id = data.channel_id
            is_recording_enabled = data.is_recording_enabled
        }

    private fun toHintedVodRef(data: VideoOnDemandData): HintedAssetRef =
        HintedAssetRef().apply {
            ref_id = data.id
            ref_type = "vod"
        }

    fun build(): SharedRef = shared

    /** Maps the shared ref as built so far to a [ContentData]. */
    fun buildContent() = ContentDataMapper.fromSharedRef(shared)

    /**
     * Maps a copy of the shared ref whose assets carry the attached programs and VODs,
     * with the shared series id and category copied onto each of them.
     */
    fun buildContentFullShared(): ContentData {
        // provider_networks and category point to the same lists as the builder's ref, so changing
        // one also changes the other.
        val ref = SharedRef().apply {
            id = shared.id
            metadata_root_id = shared.metadata_root_id
            provider_networks = shared.provider_networks
            category = shared.category
        }
        // The else branch never runs, because only ProgramData and VideoOnDemandData are ever
        // added.
        attachedItems.forEach { item ->
            when (item) {
                is ProgramData -> ref.assets.add(buildProgramAsset(item))
                is VideoOnDemandData -> ref.assets.add(buildVodAsset(item))
                else -> error("Unexpected type: $item")
            }
        }
        return ContentDataMapper.fromSharedRef(ref)
    }

    /**
     * Maps a search hit whose assets are hinted references to the attached items:
     * programs with id, start/end time and channel id, VODs with just their id.
     */
    fun buildContentSearchHit(): ContentData {
        val search = SharedRefSearchHit().apply {
            id = shared.id
            metadata_root_id = shared.metadata_root_id
            provider_networks = shared.provider_networks
            category = shared.category
        }
        attachedItems.forEach { item ->
            when (item) {
                is ProgramData -> search.assets.add(toHintedProgramRef(item))
                is VideoOnDemandData -> search.assets.add(toHintedVodRef(item))
            }
        }
        return ContentDataMapper.fromSharedRefSearchHit(search)
    }

    /** Returns the attached program with an ID matching the given id. Throws if not found. */
    fun getProgram(programId: String): ProgramData =
        attachedItems.filterIsInstance<ProgramData>().first { it.id == programId }

    /** Returns the attached VOD with an ID matching the given id. Throws if not found. */
    fun getVod(vodId: String): VideoOnDemandData =
        attachedItems.filterIsInstance<VideoOnDemandData>().first { it.id == vodId }

    /**
     * The default is read at call time, so it keeps the current series id.
     */
    fun setAsEpisode(seriesId: String = shared.series_id) = apply {
        withSeriesId(seriesId)
        shared.category.clear()
        // Clears categories on assets already attached, so episodes carry no category.
        shared.assets.forEach {
            it.asset.program?.category?.clear()
            it.asset.vod?.category?.clear()
        }
    }

    fun setAsMovie() = apply {
        shared.category.add("movies")
        shared.assets.forEach {
            it.asset.program?.category?.add("movies")
            it.asset.vod?.category?.add("movies")
        }
    }

    fun withProgram(programBuilder: ProgramBuilder): SharedRefBuilder =
        withProgram(programBuilder.withSharedId(shared.id).build())

    fun withProgram(programBuilderBlock: ProgramBuilder.() -> Unit): SharedRefBuilder =
        withProgram(ProgramBuilder(), programBuilderBlock)

    fun withProgram(
        programBuilder: ProgramBuilder,
        programBuilderBlock: (ProgramBuilder.() -> Unit)?
    ): SharedRefBuilder {
        // Set before the block runs, so the block can still replace the shared id.
        programBuilder.withSharedId(shared.id)
        programBuilderBlock?.invoke(programBuilder)
        addProgram(programBuilder.build())
        return this
    }

    /** Adds an existing [ProgramData] directly to this builder. */
    fun withProgram(program: ProgramData): SharedRefBuilder {
        // Overwrites any shared_ref_id the program already had.
        program.shared_ref_id = shared.id
        addProgram(program)
        return this
    }

    /**
     * Creates a new [ProgramBuilder] with the given [programId], applies [programBuilderBlock],
     * and adds the resulting [ProgramData] to this builder.
     */
    fun withProgram(programId: String, programBuilderBlock: ProgramBuilder.() -> Unit): SharedRefBuilder =
        withProgram(ProgramBuilder(programId), programBuilderBlock)

    fun withProviderNetworks(vararg networks: String) = apply {
        shared.provider_networks.addAll(networks)
    }

    fun withSeriesId(seriesId: String) = apply {
        shared.series_id = seriesId
        // Reaches only items already attached. addProgram and addVod do not set series_id, so
        // later items get it only in buildContentFullShared.
        shared.assets.forEach {
            it.asset.program?.series_id = seriesId
            it.asset.vod?.series_id = seriesId
        }
    }

    /** Adds a VOD built from [VodBuilder.build] to this builder. */
    fun withVod(vodBuilder: VodBuilder): SharedRefBuilder {
        addVod(vodBuilder.withSharedId(shared.id).build())
        return this
    }

    /** Creates a new [VodBuilder], applies [vodBuilderBlock], and adds the resulting VOD. */
    fun withVod(vodBuilderBlock: VodBuilder.() -> Unit): SharedRefBuilder {
        val builder = VodBuilder()
        // Set before the block, so the block may override it.
        builder.withSharedId(shared.id)
        builder.vodBuilderBlock()
        addVod(builder.build())
        return this
    }
}
