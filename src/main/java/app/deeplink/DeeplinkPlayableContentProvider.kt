package app.deeplink

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.ondemand.SearchRequest
import app.content.model.SharedContentSource
import app.datasource.ContentIds
import app.datasource.DataSourceFactory
import app.media.PlayableContent
import app.playback.MediaSeekUtils
import app.util.StringUtils
import rx.Completable
import rx.Observable
import java.util.Collections

/**
 * Utility class for selecting playable content based on a collection of ContentData objects.
 *
 * The class gives priority to unwatched purchased content. For shared assets it prefers VOD,
 * then recordings, then catch-up, then live versions.
 *
 * The class prioritizes content in the order provided, unless it must do otherwise to account for
 * priorities listed above.
 */
internal class DeeplinkPlayableContentProvider {

    companion object {
        /**
         * Lower values mean higher priority because shared assets are sorted ascending by this
         * value. VOD wins over RECORDING, CATCHUP and LIVE.
         */
        const val VOD = 1
        const val RECORDING = 2
        const val CATCHUP = 3
        const val LIVE = 4
        const val UNPLAYABLE = -1
    }

    data class Content(val contentData: ContentData, val isWatched: Boolean = false)

    fun getPlayableContent(contentDataList: List<ContentData>, searchRequest: SearchRequest): ContentData? {
        return getResolvedContent(contentDataList, searchRequest)
    }

    fun getRandomPlayableContent(contentDataList: List<ContentData>, searchRequest: SearchRequest): ContentData? {
        // Copy before shuffling so the caller's list keeps its order.
        val randomContentDataList: MutableList<ContentData> = ArrayList(contentDataList)
        Collections.shuffle(randomContentDataList)

        return getPlayableContent(randomContentDataList, searchRequest)
    }

    private fun getResolvedContent(contentDataList: List<ContentData>, request: SearchRequest): ContentData? {
        var selected: Content? = null // Non-null when we come across a watched item that could be selected.

        // Iterate through the list, looking for first content we can select.
        for (contentData in contentDataList) {
            // Channel and series results are built with isWatched = false, so a non-null one ends
            // the search immediately. Only program, vod and shared_ref can be deferred as watched.
            val content: Content? = when (contentData.refType) {
                "channel" -> toContent(contentData)
                "program", "vod" ->
                    // A non-null passed value indicates the content could play.
                        getPlayableProgramOrVod(contentData)
                "series" ->
                    // Iterate over series episodes to find first playable one.
                        getMostRecentPlayableEpisode(contentData, request).toContent()
                "shared_ref" ->
                    getFirstPlayableAsset(contentData).toSharedWatchedContent(contentData)
                else -> null
            }

            if (content != null) {
                if (!content.isWatched) {
                    // No more searching, we want this content.
                    return content.contentData
                } else if (content.isWatched && selected == null) {
                    // Note first watched content to select if nothing better is found.
                    selected = content
                }
            }
        }

        return if (selected != null) selected.contentData else null
    }

    private fun getFirstPlayableAsset(contentData: ContentData) : Observable<ContentData?> =
            Observable.just(contentData).flatMap{
                resolveSharedAssets(it)
            }.flatMap {
                // Refresh recordings for playable content.
                refreshSharedRecordings(it)
                        .andThen(Observable.from(PlayableContent.getInHomePurchasedPlayableAssetListForShared(it)))
            }.distinct {   /* Removes duplicates with the same id */
                // When several assets share an id, only the first one is kept and typed.
                contentData -> contentData.id
            }.map {
                SharedContentSource.TypedContent(it, getAssetType(it))
            }.filter {
                // UNPLAYABLE is -1 and would sort ahead of VOD, so it must be removed before the
                // sort below.
                it.type != UNPLAYABLE
            }.toSortedList { a, b ->
                a.type.compareTo(b.type)
            }.map {
                // Take highest priority item or pass null.
                if (StringUtils.hasFirstItem(it)) it[0].content else null
            }

    private fun getPlayableProgramOrVod(contentData: ContentData): Content? {
        return if (isPurchased(contentData)) toWatchedContent(contentData) else null
    }

    private fun isPurchased(contentData: ContentData): Boolean {
        // Focus on purchase status only.
        return PlayableContent.hasPurchasedPlayableContent(contentData)
    }

    private fun isWatched(contentData: ContentData) : Boolean {
        when(contentData.refType) {
            "vod", "program" -> {
                val resumeTimeMillis = MediaSeekUtils.getMediaSeekPosition(contentData.id, contentData.duration)
                // A saved resume position greater than zero means playback had started.
                if (resumeTimeMillis > 0) {
                    return true
                }
            }
            "shared_ref", "series", "channel" -> {
                if (AppManager.getModels().prefDataModel.getRecentsEvent(contentData.id) != null) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * The recordings fetch must complete before the purchased asset list is read, which is why
     * callers chain it with andThen.
     */
    private fun refreshSharedRecordings(contentData: ContentData): Completable =
        when (contentData.refType) {
            "shared_ref" ->
                SharedContentSource.fetchSharedIndividualRecordings(contentData.id, contentData.seriesId)
            else -> Completable.complete()
        }

    private fun resolveSharedAssets(contentData: ContentData) =
            // If it's a shared ref, make sure assets are available.
            if (contentData.refType == "shared_ref" && contentData.sharedRefAssets.isEmpty()) {
                DataSourceFactory.createSource(ContentDataSource.Type.SHARED_REF_DETAILS).getData(ContentIds(contentData.id))
            } else {
                Observable.just(contentData)
            }

    private fun toContent(contentData: ContentData): Content = Content(contentData)

    private fun toWatchedContent(contentData: ContentData): Content =
            Content(contentData, isWatched(contentData))

    /**
     * These calls block the calling thread until the upstream finishes. singleOrDefault fails if
     * more than one item is emitted.
     */
    private fun Observable<ContentData?>.toContent(): Content? =
            this
                    .map { if (it != null) toContent(it) else null }
                    .toBlocking()
                    .singleOrDefault(null)

    private fun Observable<ContentData?>.toSharedWatchedContent(sharedContentData: ContentData): Content? =
            this
                    .map { if (it != null) Content(it, isWatched(sharedContentData)) else null }
                    .toBlocking()
                    .singleOrDefault(null)

    private fun getMostRecentPlayableEpisode(contentData: ContentData, request: SearchRequest): Observable<ContentData?> =
            AppManager.getModels()
                    .onDemand
                    .search(getPlayableEpisodeSearchRequest(contentData.seriesId, request))
                    .flatMap {
                        // An empty result leaves the stream empty, and defaultIfEmpty(null) then
                        // turns it into null.
                        when (it.items.isEmpty()) {
                            true -> Observable.empty()
                            false -> Observable.from(it.items)
                        }
                    }
                    .filter { episode -> episode.emFormat != "clip" }
                    .flatMap {
                        // Make sure that shared episodes show relevant asset info.
                        resolveSharedAssets(it)
                    }
                    .flatMap {
                        // Refresh recordings for playable content.
                        refreshSharedRecordings(it).andThen(Observable.just(it))
                    }
                    .takeFirst {
                        // Take first purchased content item, in the order specified by search request.
                        isPurchased(it)
                    }
                    .flatMap {
                        // A purchased shared episode is reduced to its best asset, and that asset
                        // may be null when none is playable.
                        when(it.refType == "shared_ref") {
                            true -> getFirstPlayableAsset(it)
                            false -> Observable.just(it)
                        }
                    }
                    .defaultIfEmpty(null)

    /**
     * This changes the caller's request object and returns that same object. It does not copy it.
     */
    private fun getPlayableEpisodeSearchRequest(seriesId: String, request: SearchRequest): SearchRequest {
        // Concentrate on the requested series.
        request.addQuery("series_id", seriesId)
                .allowSharedEpisodes(true)
        // Remove ref types and q.
        request.removeQueryParam("ref_types")
        request.removeQueryParam("q")
        // Our episodes can be programs or VOD in order to play.
        request.ofType(SearchRequest.RefType.VOD)
        request.ofType(SearchRequest.RefType.PROGRAM)
        return request
    }

    private fun getAssetType(contentData: ContentData): Int {
        // The order of checks matters. A "vod" item counts as VOD even if it is also flagged as a
        // recording, and a recording beats catch-up.
        return if ("vod".equals(contentData.refType, ignoreCase = true)) {
            VOD
        } else if (contentData.isRecording) {
            RECORDING
        } else if (contentData.isPastProgramWithCatchup) {
            CATCHUP
        } else if (contentData.type === ContentData.Type.PROGRAM && contentData.representsLiveProgram()) {
            LIVE
        } else {
            UNPLAYABLE
        }
    }

}
