/*
 * Supplies the home screen's page info: section loading goes to one FeaturedTileFetcher made at
 * construction, and the title comes from the client dictionary.
 */
package app.home

import android.content.Context
import app.aggregator.AggregatorModel
import app.aggregator.sections.FeaturedTileFetcher
import app.details.info.ScreenPageInfo
import app.dictionary.ClientDictionary
import app.playback.AppResources
import app.tilelist.model.FullTileList
import rx.Observable

class HomePage(aggregatorModel: AggregatorModel, context: Context) : ScreenPageInfo {
    val model: FeaturedTileFetcher = FeaturedTileFetcher(aggregatorModel, context)
    /**
     * The spread operator passes the vararg section names on to the fetcher unchanged.
     */
    override fun loadSections(vararg sections: String): Observable<FullTileList> = model.loadSections(*sections)
    override val pageTitle: String get() = ClientDictionary.getInstance().getString(AppResources.Strings.menu_home_text)
    override val screenName get() = "Home"
}
