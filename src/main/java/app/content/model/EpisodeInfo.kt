/*
 * Wraps an episode reference as a playback item that can load its content on demand. The builder's
 * values are copied at construction, and afterwards only episode changes, when a load succeeds.
 * Building from loaded content goes through the builder and disables shared loading.
 */
package app.content.model

import app.content.catalog.ContentLoader
import app.inline.PlaybackItem
import com.symerex.client.connect.core.datasources.ContentData
import rx.Completable
import java.util.Objects

class EpisodeInfo : PlaybackItem {
    override val content: ContentData? get() = episode

    /**
     * Delegates to the overridden hashCode below, so this value changes once load replaces
     * episode.
     */
    override val hashCode: Int get() = hashCode()

    override val network: String? get() = preferredNetwork

    override val isInlinePlayable: Boolean get() = allowInlinePlayback

    /**
     * TBA episodes skip loading. Otherwise loadShared chooses the shared-or-fallback loader over
     * the plain one. Both loaders receive the current episode, and their result is stored on
     * success.
     */
    override fun load(): Completable =
        when {
            episode?.isTbaProgram == true -> Completable.complete()
            loadShared -> ContentLoader.loadSharedOrFallbackToContentIfRequired(refId, refType, sharedId, episode)
                .doOnSuccess { data -> episode = data }
                .toCompletable()
            else -> ContentLoader.loadContentIfRequired(refId, refType, episode)
                .doOnSuccess { data -> episode = data }
                .toCompletable()
        }

    var episode: ContentData? = null
        private set
    private val refId: String
    private val refType: String
    private val sharedId: String
    private val loadShared: Boolean
    private val allowInlinePlayback: Boolean
    private val preferredNetwork: String?

    constructor(builder: EpisodeInfoBuilder) {
        episode = builder.content
        refId = builder.refId
        refType = builder.refType
        sharedId = builder.sharedId
        loadShared = builder.loadShared
        allowInlinePlayback = builder.allowInlinePlayback
        preferredNetwork = builder.preferredNetwork
    }

    constructor(episode: ContentData) : this(EpisodeInfoBuilder(episode))

    class EpisodeInfoBuilder : ContentInfoBuilder<EpisodeInfoBuilder> {
        fun build() = EpisodeInfo(this)

        @JvmOverloads
        constructor(refId: String, refType: String, sharedId: String = "", loadShared: Boolean = true)
                : super(refId, refType, sharedId, loadShared)

        constructor(content: ContentData) : super(content)
    }

    override fun hashCode(): Int {
        // Network and the inline flag are not part of this hash.
        return Objects.hash(episode, refId, refType, sharedId, loadShared)
    }

    companion object {
        private val TAG = EpisodeInfo::class.java.simpleName
    }
}
