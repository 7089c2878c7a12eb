/*
 * Shows a browse page for one ActionButtonTile. A SubNavigationPageModel built from the tile when
 * the fragment is constructed answers every value that BrowseBaseFragment requests through these
 * overrides: the data query, image size mode, screen name, title and referrer category.
 */
package app.ui.actionbutton

import app.datasource2.DataSourceQuery
import app.subnavigation.SubNavigationPageModel
import app.tile.ActionButtonTile
import app.tv.browseall.BrowseBaseFragment
import app.ui.keyevent.UiHelper
import com.symerex.client.connect.core.log.event.payload.ContentInfo

class ActionButtonFragment(actionButtonTile: ActionButtonTile): BrowseBaseFragment() {
    internal val tileDataSource = SubNavigationPageModel(actionButtonTile)


    override fun createDataRequest(): DataSourceQuery? = tileDataSource.dataSourceContainer

    /**
     * The image size mode is derived from the model's resolved template, so the tile's template
     * decides the image size.
     */
    override fun getImageSizeMode(): Int = UiHelper.getImageSizeModeFromModuleType(tileDataSource.resolvedTemplate)

    override val screenName: String get() = tileDataSource.screenName

    override fun getBrowseTitle(): String = tileDataSource.pageTitle

    override fun getReferrerCategory(): ContentInfo.ReferrerCategoryType = tileDataSource.referrerCategory

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
