/*
 * Wraps a movie's content record as a playable item, built either from an already fetched
 * ContentData or from reference ids that let load() fetch it later. The Builder collects the ids
 * and flags, load() chooses between the shared-with-fallback path and the plain path and stores
 * the result in movie, and equality and hashing use only refId.
 */
package app.content.model

import com.symerex.client.connect.core.datasources.ContentData
import app.inline.PlaybackItem
import app.content.catalog.ContentLoader
import app.logging.AppLogger
import kotlin.jvm.JvmOverloads
import java.util.Objects
import rx.Completable
import rx.Single

class MovieInfo(builder: Builder) : PlaybackItem {

    /**
     * Starts as whatever content the builder held and is replaced only when load() succeeds.
     */
    var movie: ContentData? = builder.content
        private set
    private val refId: String = builder.refId
    private val refType: String = builder.refType
    private val sharedId: String = builder.sharedId
    private val loadShared: Boolean = builder.loadShared
    private val allowInlinePlayback: Boolean = builder.allowInlinePlayback
    private val preferredNetwork: String? = builder.preferredNetwork

    constructor(content: ContentData) : this(Builder(content))

    override val content: ContentData? get() = movie

    override val network: String? get() = preferredNetwork

    override val isInlinePlayable: Boolean get() = allowInlinePlayback

    class Builder : ContentInfoBuilder<Builder> {

        /**
         * Java callers get two-, three- and four-argument overloads, and loadShared defaults to
         * true, so the shared path is taken unless disabled.
         */
        @JvmOverloads
        constructor(refId: String, refType: String, sharedId: String = "", loadShared: Boolean = true) : super(
            refId,
            refType,
            sharedId,
            loadShared
        )

        constructor(content: ContentData) : super(content)

        fun build(): MovieInfo {
            return MovieInfo(this)
        }
    }

    override fun load(): Completable {
        // TBA programs have nothing to load yet
        return if (movie?.isTbaProgram == true) {
            Completable.complete()
        } else {
            val loadData = if (loadShared) {
                ContentLoader.loadSharedOrFallbackToContentIfRequired(refId, refType, sharedId, movie)
            } else {
                ContentLoader.loadContentIfRequired(refId, refType, movie)
            }
            loadData
              .doOnSuccess { movie = it }
              .doOnError { AppLogger.log.e(TAG, "Could not load movie for refId {}", refId) }
              .toCompletable()
        }
    }

    /**
     * Reads movie as it currently stands, so calling it before load() succeeds passes the
     * builder's content, possibly null.
     */
    fun loadRelatedData(): Single<List<ContentData>> = RelatedVideosFetcher().getRelatedVideos(movie)

    override fun equals(other: Any?): Boolean {
        if (other != null && other is MovieInfo) {
            // Two items with the same refId are equal even if one has loaded its movie and the
            // other has not.
            return refId == other.refId
        } else {
            return false
        }
    }

    override val hashCode: Int get() = hashCode()

    override fun hashCode(): Int = Objects.hash(refId)

    companion object {
        private val TAG = MovieInfo::class.java.simpleName
    }
}
