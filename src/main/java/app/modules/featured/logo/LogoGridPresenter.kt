/*
 * Presents content items as logo tiles in a grid, inflating each one from the grid item layout
 * into a LogoViewHolder. Binding sets an accessibility label on the tile, then hands the rest of
 * the work to the shared logo binder.
 */
package app.modules.featured.logo

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.datasource2.DecoratorChain
import app.featured.binders.LogoItemBinder
import app.ui.module.BaseItemAdapter
import com.symerex.client.connect.core.datasources.ContentData
import com.windstream.tv.platform.R

class LogoGridPresenter : BaseItemAdapter<ContentData, LogoViewHolder>() {
    val delegate = LogoItemBinder<LogoViewHolder>()

    override fun bind(
        data: ContentData,
        itemVH: LogoViewHolder,
        activity: Activity,
        loggingDecorator: DecoratorChain?
    ) {
        // The first formatted metadata string labels the container for accessibility; when the
        // holder has no container, this step is skipped.
        itemVH.parent?.let {
            it.contentDescription =
                data.formatMetadata()[0]
        }
        delegate.bind(data, itemVH, activity, loggingDecorator)
    }

    override fun createViewHolder(parent: ViewGroup): LogoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_logo_grid_item, parent, false)
        return LogoViewHolder(view)
    }

    /**
     * Returns the integer resource id, not the span count itself.
     */
    override fun getSpanCountResourceInt() = R.integer.module_item_logo_grid_spancount
}
