/*
 * Binds action-button items: when the item has the action-button type, the holder's details
 * navigation view gets the tile's name as its content description and, if it is a LocalizedButton,
 * as its text along with a click listener. The listener copies the tile's name, query, template
 * and search ref types into intent extras and opens the sub-navigation child page with clear-top.
 */
package app.featured.binders

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.datasource2.DecoratorChain
import app.logging.AppLogger
import app.navigation.deeplink.DeepLinks
import app.navigation.deeplink.Navigator2
import app.ui.module.item.ModuleItemView
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ui.LocalizedButton

class ButtonHorizontalItemBinder<T> : SimpleModuleItemBinder<T>() where T : RecyclerView.ViewHolder, T : ModuleItemView {
    /**
     * The tile is read at click time rather than at bind time, and a click does nothing when the
     * tile is null.
     */
    internal class ActionButtonClickListener(private val data: ContentData, private val activity: Activity) : View.OnClickListener {
        override fun onClick(view: View?) {
            val actionButtonTile = data.actionButtonTile
            if (actionButtonTile != null) {
                /* pass the values of the action button tile to the sub-navigation page */
                val subNavWorkflowIntent = Intent().putExtra("sub_navigation_page_title", actionButtonTile.name).putExtra("sub_navigation_page_source_query", actionButtonTile.tileQuery).putExtra("sub_navigation_page_item_template", actionButtonTile.template).putExtra("sub_navigation_page_search_ref_types", actionButtonTile.searchRefTypes)
                /* redirect to sub-navigation workflow */
                Navigator2.goTo(activity, DeepLinks.getSubNavigationChildPage(), intArrayOf(Intent.FLAG_ACTIVITY_CLEAR_TOP), 0, subNavWorkflowIntent)
            }
        }

    }

    companion object {
        @JvmField
        val TAG: String = ButtonHorizontalItemBinder::class.java.simpleName
    }

    override fun bind(data: ContentData, moduleVH: T, activity: Activity, loggingDecorator: DecoratorChain) {
        if (ContentData.Type.ACTION_BUTTON == data.type) {
            // This is null when the tile is missing, so the text and content description are then
            // set to null.
            val name = data.actionButtonTile?.name
            // Only a LocalizedButton gets text and a listener; any other non-null view still gets
            // the content description.
            if (moduleVH.detailsNavigationView is LocalizedButton) {
                val button = moduleVH.detailsNavigationView as LocalizedButton
                button.text = name
                /* adding the click listener to navigate to next page once the user clicks on the item */
                button.setOnClickListener(ActionButtonClickListener(data, activity))
            }
            /* set the name to content description of the detailsNavigationView */
            moduleVH.detailsNavigationView?.contentDescription = name
        } else {
            AppLogger.getLog().w(TAG, "Item is not of Action Button type or empty!")
        }
        // This runs in both branches, so items of other types also carry their id as the tag.
        moduleVH.itemView.tag = data.id
    }
}
