/*
 * Builds a SeriesData whose default id is taken from the shared nextSeriesId counter, e.g.
 * "series_1" and then "series_2".
 */
package app.content.builders

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.SeriesData
import app.datasource.ContentDataMapper

class SeriesBuilder(id: String = "series_${nextSeriesId++}") {

    private val series: SeriesData = SeriesData()

    init {
        series.id = id
        // Derived once from the constructor id. withId changes only id, so this keeps, e.g.,
        // "series_root_series_1".
        series.metadata_root_id = "series_root_$id"
    }

    fun build(): SeriesData = series

    fun buildContent(): ContentData = ContentDataMapper.fromSeries(series)

    fun withId(id: String) = apply {
        series.id = id
    }

    fun withProviderNetworks(vararg networks: String) = apply {
        series.provider_networks.addAll(networks)
    }
}
