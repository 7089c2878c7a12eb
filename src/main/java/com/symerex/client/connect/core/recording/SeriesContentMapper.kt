package com.symerex.client.connect.core.recording

import app.datasource.ContentDataMapper
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.rest.data.SeriesData
import rx.functions.Func1

/**
 * Stateless mapper: each series payload becomes ContentData through ContentDataMapper.fromSeries.
 */
internal object SeriesContentMapper : Func1<SeriesData, ContentData> {

    override fun call(seriesData: SeriesData) = ContentDataMapper.fromSeries(seriesData)
}
