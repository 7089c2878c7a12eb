/*
 * Presents one content item as a poster in a module row, inflating the poster layout and handing
 * each bind to one shared binder.
 */
package app.modules.featured.logo

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import app.datasource2.DecoratorChain
import app.featured.binders.SimpleModuleItemBinder
import app.ui.module.BaseItemAdapter
import com.symerex.client.connect.core.datasources.ContentData
import com.windstream.tv.platform.R

/**
 * A poster item: the poster image with its title under it.
 */
class PosterItemPresenter : BaseItemAdapter<ContentData, LogoViewHolder>() {
    private val binder = SimpleModuleItemBinder<LogoViewHolder>()

    /**
     * The logging decorator may be null here and is passed on unchanged.
     */
    override fun bind(data: ContentData, itemVH: LogoViewHolder, activity: Activity, loggingDecorator: DecoratorChain?) {
        binder.bind(data, itemVH, activity, loggingDecorator)
    }

    override fun createViewHolder(parent: ViewGroup): LogoViewHolder =
        LogoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.module_poster_item, parent, false))

    /**
     * A resource id whose integer value grid rows use as their column count.
     */
    override fun getSpanCountResourceInt() = R.integer.module_poster_grid_spancount
}
