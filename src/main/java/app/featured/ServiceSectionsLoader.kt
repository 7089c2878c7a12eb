/*
 * Exposes section loading as an AggregatorModuleModel by passing every loadSections call to one
 * FeaturedTilesLoader built from the same arguments. screenConfig defaults to empty, which leaves
 * the screen name to that loader.
 */
package app.featured

import android.content.Context
import app.aggregator.AggregatorModel
import app.aggregator.sections.AggregatorModuleModel
import app.tilelist.model.FullTileList
import rx.Observable

open class ServiceSectionsLoader(aggregatorModel: AggregatorModel, context: Context,
                            private val offerIds: String, serviceRefId: String,
                            private val screenConfig: String = ""): AggregatorModuleModel {
    private val tilesLoader = FeaturedTilesLoader(aggregatorModel, context, offerIds, serviceRefId, screenConfig)
    override fun loadSections(vararg sections: String): Observable<FullTileList> {
        return tilesLoader.loadSections(*sections)
    }
}
