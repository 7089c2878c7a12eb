package com.symerex.client.connect.core.recording

import app.datasource.ContentDataFactory
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.SeriesData
import p.q.o_2

/**
 * Stateless mapper: each series payload becomes ContentData through ContentDataFactory.fromSeries.
 */
internal object SeriesContentMapper : o_2<SeriesData, ContentData> {

    override fun call(seriesData: SeriesData) = ContentDataFactory.fromSeries(seriesData)
}
