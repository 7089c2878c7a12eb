/*
 * Turns a stream of aggregator tile descriptions into loaded tile lists for the aggregator content
 * screen. fetchModules subscribes to the subclass's tile observable and drops tiles that have no
 * items and no query, or that match none of the requested section ids. For each remaining tile,
 * createLoadable stores it in tileListMap and builds either a DataSourceSection, when the tile is
 * an app collection with a resolvable data source, or an AggregatorSection. Each loadable is
 * loaded and then converted by toModuleData, which reads the tile back from tileListMap. Access to
 * the map is synchronized because it is written and read from other threads. Service tiles may be
 * narrowed by subscription.
 */
package app.aggregator.sections

import android.content.Context
import app.datasource2.DataSourceQuery
import app.tilelist.model.FullTileList
import app.datasource.search.DataSourceMapper
import app.aggregator.sections.loadable.AggregatorSection
import app.aggregator.sections.loadable.DataSourceSection
import app.aggregator.sections.loadable.Loadable
import app.datasource.RelatedToRecentsSource
import app.logging.AppLogger
import app.tile.TileDetails
import app.aggregator.AggregatorModel
import app.util.StringUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse
import com.symerex.client.connect.core.aggregator.rest.AggregatorTileListResponse.Tiles
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.datasources.DataSourceFilter
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.vending.VendingManager
import rx.Observable
import rx.schedulers.Schedulers

/**
 * Handles communication with various applicable data sources.
 * This model acts as a filter that only permits tiles to be shown in the aggregator content screen if it is determined
 * to be supported.
 * <p>
 * For example, if the tile contains data returned from the aggregator service, it is <b>allowed</b>
 * to show. If the tile has a data source the app recognizes, it is <b>allowed</b> to run a data source to populate
 * the tile. Otherwise it is <b>not allowed</b> to show and will be ignored.
 */
abstract class AggregatorTileSectionModel(
        private val aggregatorModel: AggregatorModel,
        context: Context,
        private val clientConfig: ClientConfig = AppManager.getDependencyProvider().provideClientConfig(),
        private val vendingManager: VendingManager = VendingManager.getInstance()) : ModuleLoader() {

    /**
     * Keeps the application context rather than the one passed in, so the model holds no reference
     * to a shorter-lived context.
     */
    protected val context: Context = context.applicationContext

    private val log = AppLogger.getLog()

    /**
     * Keyed by the module id that createLoadable builds from the tile's hashCode. toModuleData and
     * mapAppSourceLoadableToModuleData read it back once loading is done.
     */
    private val tileListMap = HashMap<String, AggregatorTileListResponse.Tiles>()

    private val tileHelper = TileSectionFactory()
    /**
     * Can be replaced through setSourceMapper. It is used only when an app collection tile is
     * turned into a data source query.
     */
    private var sourceMapper = DataSourceMapper()


    protected fun setSourceMapper(dataSourceMapper: DataSourceMapper) {
        this.sourceMapper = dataSourceMapper
    }

    /**
     * Each emitted Tiles is one candidate section. Its order sets the order of the sections that
     * fetchModules emits.
     */
    protected abstract fun getTilesObservable(context: Context, aggregatorModel: AggregatorModel) : Observable<Tiles>

    /**
     * Passing no section ids lets every valid tile through.
     */
    override fun fetchModules(vararg sections: String): Observable<FullTileList> {

        val sectionIds = sections.toList()

        return getTilesObservable(context, aggregatorModel)
                .doOnSubscribe {
                    logDebug("Fetching Tiles")
                    // The map is cleared on every subscription, so entries from an earlier fetch
                    // do not mix with the new ones.
                    synchronized(tileListMap) { tileListMap.clear() }
                }
                .doOnCompleted {
                    logDebug("Finished Fetching Tiles")
                }
                .observeOn(Schedulers.newThread())
                .filter { section -> matchesSections(section, sectionIds) }
                .concatMapEager { section ->
                    val loadable = createLoadable(section)

                    // A null loadable means the tile has no data source the app recognizes. That
                    // tile produces nothing.
                    if (loadable != null) {
                        // The load completes first, and only then is the loadable itself emitted.
                        // A failure is logged and swallowed, so one bad section does not end the
                        // whole stream.
                        loadable.load()
                                .andThen(Observable.just(loadable))
                                .onErrorResumeNext { err ->
                                    AppLogger.getLog().e(TAG, "Error Loading: %s query: %s error: %s",
                                            section.tile_name, section.tile_query, err.localizedMessage)
                                    Observable.empty<Loadable>()
                                }
                                .run {
                                    if (tileHelper.isAppCollection(section)) {
                                        logDebug("Loading: ${section.tile_name} query: ${section.tile_query}")
                                        // Only app collections move their loading to the io
                                        // scheduler. Aggregator sections stay on the new thread
                                        // chosen by observeOn.
                                        this.subscribeOn(Schedulers.io()) // app data sources load on the io scheduler
                                    } else {
                                        this
                                    }
                                }
                    } else {
                        Observable.empty()
                    }
                }
                .map { loadable ->
                    logDebug("~~~ Loaded: $loadable")
                    // Emits null for a loadable that is neither a DataSourceSection nor an
                    // AggregatorSection.
                    toModuleData(loadable)
                }
    }

    /**
     * For example, a tile with id "home_movies" and a query passes for sections ["movies"]. It is
     * rejected for ["series"], and it passes for an empty collection. A tile with neither items
     * nor a query is always rejected.
     */
    private fun matchesSections(tiles: Tiles, collection: Collection<String>): Boolean {
        val matches = StringUtils.isValid(tiles.tile_items) || StringUtils.isValid(tiles.tile_query) // match only contains tile_items or query, else is invalid tile
        if (matches && collection.isNotEmpty()) {
            for (section in collection) {
                // This is a substring check on the tile id, not an equality check.
                if (tiles.id.contains(section)) {
                    return true
                }
            }
            return false // no requested section matches the tile id
        }
        return matches
    }

    private fun toModuleData(loadable: Loadable): FullTileList? {
        return if (loadable is DataSourceSection) {
            mapAppSourceLoadableToModuleData(loadable)

        } else if(loadable is AggregatorSection) {
            val templateId = loadable.templateId
            // Only content that fits the resolved template is kept.
            val contentList = DataSourceFilter.byTemplateId(templateId, loadable.contentDataList)

            val id = loadable.id
            val tileId = loadable.tileId
            val tiles = synchronized(tileListMap) { tileListMap[id] }

            val filteredContent =
                    if (tileId.equals("services", ignoreCase = true)) {
                        PaytvServicesFilter(clientConfig, vendingManager).filterIfNeeded(contentList)
                    } else {
                        contentList
                    }

            tileHelper.createSection(filteredContent, tiles)

        } else {
            null
        }
    }

    private fun mapAppSourceLoadableToModuleData(loadable: DataSourceSection): FullTileList? {
        val templateId = loadable.templateId
        val contentList = DataSourceFilter.byTemplateId(templateId, loadable.contentData)

        val id = loadable.id
        val tiles = synchronized(tileListMap) { tileListMap[id] }

        // A missing tile yields an empty query, so no placeholder is filled.
        val query = tiles?.tile_query ?: ""
        // fills the tile name placeholder for the related content queries
        if (tiles != null && StringUtils.hasFirstItem(contentList)) {
            if(query.contains("related_to_series")) {
                val recentContent = (loadable.contentDataSource as RelatedToRecentsSource).recentContent
                val seriesName = if (StringUtils.isValid(recentContent.seriesName)) recentContent.seriesName else recentContent.title
                // For example, "More like {SERIES}" with a blank seriesName and the title "Lost"
                // becomes "More like Lost". This changes the stored Tiles object itself, so the
                // new name is what createSection receives.
                tiles.tile_name = tiles.tile_name.replace(SERIES_PLACEHOLDER, seriesName)
            } else if (query.contains("related_to_movies")) {
                val recentContent = (loadable.contentDataSource as RelatedToRecentsSource).recentContent
                tiles.tile_name = tiles.tile_name.replace(TITLE_PLACEHOLDER, recentContent.title)
            } else if (query.contains("related_titles")) {
                val recentContent = (loadable.contentDataSource as RelatedToRecentsSource).recentContent
                // A series with a valid series name uses that name. Everything else falls back to
                // the title.
                val title = if (recentContent.type === ContentData.Type.SERIES && StringUtils.isValid(recentContent.seriesName)) {
                    recentContent.seriesName
                } else {
                    recentContent.title
                }
                tiles.tile_name = tiles.tile_name.replace(TITLE_PLACEHOLDER, title)
            }
        }

        return tileHelper.createSection(contentList, tiles)
    }

    private fun createLoadable(tiles: Tiles): Loadable? {
        // Tiles that produce the same hashCode share a key, so the later one overwrites the
        // earlier entry in the map.
        val moduleId = tiles.hashCode().toString()
        val templateId = tileHelper.resolveTemplate(tiles)

        // The tile is stored before any loading starts, so it is already present when the loaded
        // result is converted.
        synchronized(tileListMap) { tileListMap[moduleId] = tiles }

        return if (tileHelper.isAppCollection(tiles)) {
            val dataSource = tileHelper.toDataSource(tiles, sourceMapper)
            // Yields null when the mapper finds no data source for the tile, which makes
            // fetchModules skip it.
            createAppSourceLoadable(dataSource, moduleId, templateId).apply {
                // check if we should handle loading data from the app's data source or if the loader wasn't received from aggregator
                if (this == null) {
                    log.i(TAG, "Aggregator section not supported: ${tiles.tile_name}")
                } else {
                    log.i(TAG, "App data source recognized: ${tiles.tile_name} ${tiles.tile_query}")
                }
            }
        } else {
            // handle data from aggregator
            log.i(TAG, "Aggregator provided data for section: ${tiles.tile_name}")
            AggregatorSection(tiles).apply {
                this.id = moduleId
                this.templateId = templateId
            }
        }
    }

    private fun createAppSourceLoadable(dataSourceQuery: DataSourceQuery?, id: String, templateId: String): DataSourceSection? {
        // Both a null query and a query without a data source give null.
        return if (dataSourceQuery?.dataSource != null) {
            DataSourceSection(dataSourceQuery.dataSource, dataSourceQuery.requestData).apply {
                this.id = id
                this.templateId = templateId
            }
        } else {
            null
        }
    }

    private fun logDebug(msg: String) = log.d(TAG, msg)

    class PaytvServicesFilter(private val clientConfig: ClientConfig,
                              private val vendingManager: VendingManager) {

        // Returns true as soon as any offer id of the tile is among the purchased or trial offers.
        // A null or empty offer set always gives false.
        private fun hasSubscribedOffer(tileDetails: TileDetails): Boolean {
            val offerIds = vendingManager.purchasedOrInTrialOfferIds
            if (offerIds == null || offerIds.isEmpty()) {
                return false
            }

            tileDetails.offerIds.forEach { itemAid ->
                if (offerIds.contains(itemAid)) {
                    return true
                }
            }

            return false
        }

        fun filterIfNeeded(contentList: List<ContentData>) : List<ContentData> {
            // Content is filtered only when the "hide_unsubscribed_services" config flag is set.
            // Otherwise the list is returned unchanged.
            return if (clientConfig.getBoolean("hide_unsubscribed_services")) {
                val filteredServices: MutableList<ContentData> = ArrayList()

                contentList.forEach { content ->
                    val hasSubscription =
                            if (ContentData.Type.SERVICE == content.type) {
                                val service = content.service
                                // Service content with no service details is dropped. Content of
                                // any other type is always kept.
                                service != null && hasSubscribedOffer(service)
                            } else {
                                true
                            }

                    if (hasSubscription) {
                        filteredServices.add(content)
                    }
                }

                // a single remaining item is not shown
                if (filteredServices.size == 1) {
                    // For example, three services of which only one is subscribed, and no other
                    // content, leave one item, so the whole list becomes empty. A list of zero or
                    // two items is returned as is.
                    emptyList()
                } else {
                    filteredServices
                }
            } else {
                contentList
            }
        }
    }


    companion object {
        private val TAG = AggregatorTileSectionModel::class.java.name

        /**
         * mapAppSourceLoadableToModuleData swaps these markers in tile names for the recent
         * content's series name or title.
         */
        const val SERIES_PLACEHOLDER = "{SERIES}"
        const val TITLE_PLACEHOLDER = "{TITLE}"
    }
}
