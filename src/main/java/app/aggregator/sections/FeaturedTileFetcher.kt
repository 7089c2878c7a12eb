/*
 * Supplies a featured section's tiles by asking the aggregator model for a paginated tile list
 * under a screen name picked from two app flags. getTilesObservable overrides the section model's
 * hook and passes that name to paginateTileListV2.
 */
package app.aggregator.sections

import android.content.Context

import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse

import app.content.catalog.AppUtils
import app.aggregator.AggregatorModel

import rx.Observable as e_2

class FeaturedTileFetcher(aggregatorModel: AggregatorModel, context: Context)
    : AggregatorTileSectionModel(aggregatorModel, context) {

    /**
     * Being out of home adds the outofhome- prefix, and the enhanced recommendation flag adds the
     * -v2 suffix, giving four names. For example, out of home with the flag on gives
     * outofhome-featured-screen-v2.
     */
    private fun getScreenName(): String {
        return if(AppUtils.isUserOutOfHome()) {
            if (AppUtils.isEnhancedRecommendationApiEnabled()) {
                "outofhome-featured-screen-v2"
            } else {
                "outofhome-featured-screen"
            }
        } else {
            if (AppUtils.isEnhancedRecommendationApiEnabled()) {
                "featured-screen-v2"
            } else {
                "featured-screen"
            }
        }
    }

    /**
     * The context argument is unused. The name is worked out again on each call, so a flag change
     * shows up on the next fetch.
     */
    override fun getTilesObservable(context: Context, aggregatorModel: AggregatorModel)
            : e_2<AggregatorTileListResponse.Tiles> =

            aggregatorModel.paginateTileListV2(getScreenName())
}
