/*
 * Presents content items as logo tiles in a free-scrolling horizontal row, inflating each one into
 * a LogoViewHolder. The class is open, so subclasses can keep this binding and override only
 * createViewHolder.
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

open class LogoHorizontalPresenter :
    BaseItemAdapter<ContentData, LogoViewHolder>() {

    val delegate = LogoItemBinder<LogoViewHolder>()

    override fun bind(
        data: ContentData,
        itemVH: LogoViewHolder,
        activity: Activity,
        loggingDecorator: DecoratorChain
    ) {
        // The accessibility label is set before the delegate binds, using only the first formatted
        // metadata string.
        itemVH.parent?.let {
            it.contentDescription =
                data.formatMetadata()[0]
        }
        delegate.bind(data, itemVH, activity, loggingDecorator)
    }

    override fun createViewHolder(parent: ViewGroup): LogoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_logo_horizontal_free_scroll_item, parent, false)
        return LogoViewHolder(view)
    }
}
