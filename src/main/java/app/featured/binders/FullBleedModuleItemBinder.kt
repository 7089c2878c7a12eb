package app.featured.binders

import android.app.Activity
import app.datasource2.DecoratorChain
import app.logging.AppLogger
import app.modules.featured.logo.FullBleedPresenter
import app.navigation.deeplink.DeepLinks
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.log.event.browse.DetailPageSelectionEvent

/**
 * Base binder of a full-bleed tile. A subclass binds the tile's info and wallpaper in bind();
 * bindItem() makes the tile open the item's details, and postBind() runs as the last step.
 */
abstract class FullBleedModuleItemBinder {

    abstract fun bind(data: ContentData, infoViewHolder: FullBleedPresenter.FullBleedViewHolder, activity: Activity, loggingDecorator: DecoratorChain)

    /**
     * A tap on the tile's details view (or on the whole tile when it has none) logs the selection
     * and opens the item's details.
     */
    fun bindItem(activity: Activity, data: ContentData, viewHolder: FullBleedPresenter.FullBleedViewHolder, loggingDecorator: DecoratorChain?) {
        val target = viewHolder.detailsNavigationView ?: viewHolder.itemView
        target.setOnClickListener {
            AppLogger.getLog().navigationInfo.update(data)
            AppLogger.getLog().contentInfo.update(data, "")
            AppLogger.getLog().handleEvent(DetailPageSelectionEvent())
            DeepLinks.goToDetails(activity, data)
        }
        viewHolder.itemView.tag = data.id
    }

    /** Runs after the tile is bound; a binder that needs a last step overrides it. */
    open fun postBind(data: ContentData) {
    }
}
