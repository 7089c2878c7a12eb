/*
 * Wraps two content data sources as a FallbackDataSource, passing the enhanced recommendation API
 * setting as its third argument.
 */
package app.datasource

import com.symerex.client.connect.core.datasources.ContentDataSource
import app.content.catalog.AppUtils

class FallbackContentDataSource(datasource: ContentDataSource<*>, fallbackDataSource: ContentDataSource<*>)
    : FallbackDataSource(datasource, fallbackDataSource, AppUtils.isEnhancedRecommendationApiEnabled())
