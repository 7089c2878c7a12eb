/*
 * Holds a content type and an optional query text, and turns the type into a recents query for
 * completed items, fifteen per request. The type picks the categories, and a feature check picks
 * the reference types.
 */
package app.datasource

import app.content.catalog.AppUtils
import app.recents.RecentsQuery
import com.symerex.client.connect.core.Constants
import java.util.Arrays

/**
 * This class represents parameters for related to recents request.
 */
class RelatedToRecentsRequest(private val type: Int, val query: String?) {

    companion object {
        const val MOVIES = 1
        const val SERIES = 2
        const val ALL = 3
    }

    /**
     * Utility method to create [RecentsQuery] from [RelatedToRecentsRequest] parameters matching its type.
     */
    fun createRecentsRequest(): RecentsQuery? {
        // The reference types widen to vod, program and recording only when the enhanced
        // recommendation check returns true.
        val refTypes = if (AppUtils.isEnhancedRecommendationApiEnabled()) {
            Arrays.asList("vod", "program", "recording")
        } else {
            Arrays.asList("vod")
        }
        // A type other than MOVIES, SERIES or ALL leaves this null, and the null goes to
        // ofCategories unchanged.
        var categories: String? = null

        when (type) {
            MOVIES -> {
                categories = "movies"
            }
            SERIES -> {
                categories = Constants.CSV_CATEGORIES_TV_MUSIC_NEWS_SPORTS
            }
            ALL -> {
                categories = Constants.CSV_CATEGORIES_ALL
            }
        }

        // The length of 15 is fixed and does not follow any page size.
        return RecentsQuery.Builder()
                .ofCategories(categories)
                .ofRefTypes(refTypes)
                .completed()
                .length(15)
                .performValidation()
                .build()
    }
}
