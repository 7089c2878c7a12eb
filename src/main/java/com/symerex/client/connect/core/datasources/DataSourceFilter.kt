package com.symerex.client.connect.core.datasources

import com.symerex.client.connect.core.AppManager
import app.content.catalog.AppUtils
import app.content.catalog.ImageUtils
import app.pricing.PurchaseChecks

object DataSourceFilter {
    const val TAG = "DataSourceFilter"

    private fun filterForFullBleed(list: List<ContentData>): List<ContentData> {
        // Lazy sequence, so filters run per item in order and evaluation stops once the configured
        // maximum passes all filters. The cap counts only surviving items. A negative config value
        // makes take throw IllegalArgumentException.
        return list.asSequence()
            .filter { it.type == ContentData.Type.SERIES ||
                    it.contentType == ContentData.ContentType.EPISODE ||
                    it.contentType == ContentData.ContentType.MOVIE ||
                    it.type == ContentData.Type.NETWORK }           // content is a series, episode, movie or network
            .filter { ImageUtils.getImageOfType("wallpaper", it.images) != null }  // content has appropriate background image
            .filter { AppUtils.showUnSubscribedContent() || PurchaseChecks.isPurchased(it) } // only include purchased items if setting "show unsubscribed" is set to false
            .filter { it.refType != "program" || !it.isPastProgram }                         // exclude programs that have already aired
            .take(AppManager.getDependencyProvider().provideClientConfig().getInt("max_items_in_featured_row"))  // limit number of items to configured max
            .toList()
    }

    fun byTemplateId(templateId: String, dataList: List<ContentData>): List<ContentData> {
        // Only "full_bleed" is filtered. Any other id returns the same list unchanged.
        return when (templateId) {
            "full_bleed" -> filterForFullBleed(dataList)
            else -> dataList
        }
    }
}
