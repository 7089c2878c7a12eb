/*
 * Presents one content item as a button in a module row: the view holder is inflated from the
 * button layout, and each bind is passed on to one binder shared by every item of this presenter.
 */
package app.modules.featured.logo

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.datasource2.DecoratorChain
import app.featured.binders.ButtonHorizontalItemBinder
import app.ui.module.BaseItemAdapter
import app.ui.module.featured.ModuleViewHolder
import com.symerex.client.connect.core.datasources.ContentData
import com.windstream.tv.platform.R

/**
 * An action button item: a button that opens the sub-navigation page of its tile.
 */
class ButtonItemPresenter : BaseItemAdapter<ContentData, ButtonItemPresenter.ButtonViewHolder>() {
    private val binder = ButtonHorizontalItemBinder<ButtonViewHolder>()

    override fun bind(data: ContentData, itemVH: ButtonViewHolder, activity: Activity, loggingDecorator: DecoratorChain) {
        binder.bind(data, itemVH, activity, loggingDecorator)
    }

    override fun createViewHolder(parent: ViewGroup): ButtonViewHolder =
        ButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.module_button_item, parent, false))

    class ButtonViewHolder(view: View) : ModuleViewHolder(view) {
        // Null when the inflated layout has no such view.
        private val button: View? = view.findViewById(R.id.module_button)

        // The button is the view exposed for details navigation, so it is null whenever the lookup
        // above found nothing.
        override val detailsNavigationView
            get() = button
    }
}
