/*
 * Shows browse results for a voice search deeplink. Both the data request and the title come from
 * flowAction, the referrer category is SEARCH, and the empty-state text is read from
 * ClientDictionary.
 */
package app.resume.search

import app.content.catalog.SearchTitleBuilder
import app.datasource2.DataSourceQuery
import app.deeplink.DeeplinkToDataSourceMapper
import app.dictionary.ClientDictionary
import app.playback.R
import app.tv.browseall.BrowseBaseFragment
import com.symerex.client.connect.core.log.event.payload.ContentInfo

class VoiceSearchFragment : BrowseBaseFragment() {
    // Override to use the deep link!
    override fun createDataRequest(): DataSourceQuery {
            // This screen needs a deeplink. Without one, creating the request throws
            // IllegalStateException.
            val action = flowAction
                    ?: throw IllegalStateException("No Deeplink provided.")

            return DeeplinkToDataSourceMapper().mapDeeplinkToDataSource(action)
        }

    override fun getEmptyStateText(): String {
        return ClientDictionary.getInstance().getString(R.string.voice_search_empty_state_message)
    }

    override fun getBrowseTitle(): String {
            return SearchTitleBuilder().createTitleFromUri(flowAction.uri)
        }
    /**
     * Reports SEARCH as the referrer category for content reached from this screen.
     */
    override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType {
            return ContentInfo.ReferrerCategoryType.SEARCH
        }

    override val screenName: String
        get() = "TODO"

    /**
     * Any load error, including a null one, is shown as the no-results state instead of an error.
     */
    override fun showLoadError(e: Throwable?) {
        showNoResults()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
