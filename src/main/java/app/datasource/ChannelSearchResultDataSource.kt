/*
 * Runs a paged on-demand search and turns its hits into channel content data: createObservable
 * builds the query, zips the search hits with the EPG channel list through ChannelHitZipper, and
 * ChannelListFlattener emits the matched items one at a time. No authentication is required.
 */
package app.datasource

import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.ContentDataSource
import com.symerex.client.connect.core.ondemand.SearchRequest
import com.symerex.client.rest.data.SearchHit
import rx.Observable
import app.content.catalog.AppUtils
import app.content.catalog.FilterManager
import app.epg.ChannelItem
import app.util.StringUtils

class ChannelSearchResultDataSource : ContentDataSource<SearchRequest>(ContentDataSource.Type.CHANNEL_SEARCH_RESULT, SearchRequest::class.java) {
    init {
        // Each request asks for 25 results, passed to inRange together with startIndex().
        pageSize = 25
    }

    override fun createObservable(requestData: SearchRequest): Observable<ContentData> {

        // The timezone filter is applied to the request before the paging, region and DRM
        // parameters are added.
        FilterManager.applyTimezoneIfSupported(requestData)
        val searchQuery = requestData.inRange(startIndex(), pageSize)
            .withRegions(AppUtils.getUserRegions())
            .addQuery("drm_rights", AppManager.getDRMRightsQueryValue())

        // get search hits
        return AppManager.getModels().onDemand
            .searchHits(searchQuery)

            // zip with all channels
            .zipWith(AppManager.getModels().epgDataLoader.channels, ChannelHitZipper)

            // flatten the list
            .flatMap(ChannelListFlattener)
    }

    override fun requiresAuth(): Boolean {
        return false
    }

    /**
     * Map hits into ContentData
     */
    private object ChannelHitZipper : rx.functions.Func2<List<SearchHit>, List<ChannelItem>, List<ContentData>> {
        override fun call(hits: List<SearchHit>, allChannels: List<ChannelItem>): List<ContentData> {
            // When StringUtils.isEmpty reports no hits, no channel is scanned and nothing is
            // emitted.
            if (StringUtils.isEmpty(hits)) return emptyList()
            val result = mutableListOf<ContentData>()
            for (hit in hits) {
                // Hits keep their search order, and the break means only the first channel whose
                // id equals ref_id is mapped. Hits with no matching channel are dropped, so for 25
                // hits against 300 channels this makes at most 7,500 id comparisons.
                for (channel in allChannels){
                    if (channel.id == hit.ref_id){
                        val data = ContentDataMapper.fromChannel(channel)
                        result.add(data)
                        break
                    }
                }
            }
            return result
        }
    }

    /**
     * Flatten a list of channel data into a series of individual items
     */
    private object ChannelListFlattener : rx.functions.Func1<List<ContentData>, rx.Observable<out ContentData>> {
        override fun call(channels: List<ContentData>): rx.Observable<out ContentData> {
            return Observable.from(channels)
        }

    }
}
