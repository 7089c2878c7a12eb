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
    override val playbackState: DataSourceQuery
        get() {
            // This screen needs a deeplink. Without one, reading the state throws
            // IllegalStateException.
            val action = flowAction
                    ?: throw IllegalStateException("No Deeplink provided.")

            return DeeplinkToDataSourceMapper().mapDeeplinkToDataSource(action)
        }

    override fun getEmptyViewMessage(): String {
        return ClientDictionary.getInstance().getString(R.string.voice_search_empty_state_message)
    }

    override val isPlayingOrPaused: String
        get() {
            // The title is built from the deeplink's uri.
            return SearchTitleBuilder().createTitleFromUri(flowAction.uri)
        }
    override val currentlyPlayingReferrerCategoryType: ContentInfo.ReferrerCategoryType
        get() {
            return ContentInfo.ReferrerCategoryType.SEARCH
        }

    override fun getScreenName(): String {
        return "TODO"
    }

    override fun showLoadError(e: Throwable?) {
        // A load failure shows the same no-results state as an empty search.
        showNoResults()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
