package app.aggregator.sections

import app.tilelist.model.FullTileList
import rx.Observable

/**
 * A source of aggregator modules: emits the sections of a screen as they load.
 */
interface AggregatorModuleModel {
    /**
     * Loads the given sections (all of them when none are given) and emits each as it arrives.
     */
    fun loadSections(vararg sections: String): Observable<FullTileList>
}
