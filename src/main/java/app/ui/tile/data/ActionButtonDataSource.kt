/*
 * Declares the values a browse page for an action button needs: data query, image size mode,
 * screen tag, title and referrer category.
 */
package app.ui.tile.data

import app.datasource2.DataSourceQuery
import com.symerex.client.connect.core.log.event.payload.ContentInfo

interface ActionButtonDataSource {


    fun getDataSourceContainer(): DataSourceQuery

    fun getImageSizeMode(): Int

    fun getScreenTag(): String

    fun getPageTitle(): String

    fun getReferrerCategory(): ContentInfo.ReferrerCategoryType
}
