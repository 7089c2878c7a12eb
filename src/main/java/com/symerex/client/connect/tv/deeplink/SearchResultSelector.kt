/*
 * Picks one playable item from a list of search results for a given search request, handing the
 * actual choice to the deeplink content provider.
 */
package com.symerex.client.connect.tv.deeplink

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ondemand.SearchRequest
import app.deeplink.DeeplinkPlayableContentProvider
import rx.functions.Func1
import java.util.Collections

internal class SearchResultSelector(
    private val request: SearchRequest,
    private val provider: DeeplinkPlayableContentProvider
) : Func1<List<ContentData>, ContentData?> {

    override fun call(searchResults: List<ContentData>): ContentData? {
        // A null or empty search string asks the provider for a random playable item. Both paths
        // pass a read-only view of the results.
        return if (request.getSearchString().isNullOrEmpty()) {
            provider.getRandomPlayableContent(Collections.unmodifiableList(searchResults), request)
        } else {
            provider.getPlayableContent(Collections.unmodifiableList(searchResults), request)
        }
    }
}
