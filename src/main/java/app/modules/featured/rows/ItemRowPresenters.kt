package app.modules.featured.rows

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.modules.featured.logo.FullBleedPresenter
import app.modules.featured.logo.LandscapeBriefPresenter
import app.modules.featured.logo.LandscapeFreeScrollPresenter
import app.modules.featured.logo.LandscapeGridPresenter
import app.modules.featured.logo.PosterItemPresenter
import app.tilelist.model.TileListBase
import app.ui.module.ModulePresenter
import app.ui.module.PresenterAdapter
import app.ui.module.featured.BaseModulePresenter
import app.ui.module.featured.ModuleViewHolder
import com.symerex.client.connect.core.datasources.ContentData
import com.windstream.tv.platform.R

/**
 * A module row that shows up to maxItems of its items with one item presenter, in a horizontal
 * list or, when grid, in a grid of the item presenter's span count. "See all" is offered when the
 * module holds more items than the row shows. snap is null, "item" or "page".
 */
open class ItemRowPresenter(
    private val itemPresenter: ModulePresenter<ContentData, out RecyclerView.ViewHolder>,
    private var maxItems: Int,
    private val grid: Boolean,
    private val snap: String? = null,
    private val seeAll: Boolean = true
) : BaseModulePresenter<TileListBase, ItemRowPresenter.RowViewHolder>() {

    override fun bind(module: TileListBase, moduleVH: RowViewHolder, activity: Activity,
                      bindingContext: BaseModulePresenter<TileListBase, RowViewHolder>.BindingContext) {
        bindModuleViews(module, moduleVH, activity)
        val data = module.data?.let { it.subList(0, Math.min(maxItems, it.size)) }
        val adapter = PresenterAdapter(data, activity, itemPresenter)
        adapter.loggingDecorator = bindingContext
        moduleVH.recyclerView.swapAdapter(adapter, true)
    }

    override fun canShowSeeAll(context: Context, module: TileListBase): Boolean =
        seeAll && (module.data?.let { it.size > maxItems } ?: false)

    override fun shouldSaveState() = !grid

    fun setMaxItems(maxItemsCount: Int) {
        maxItems = maxItemsCount
    }

    override fun createViewHolder(parent: ViewGroup): RowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_item_row, parent, false)
        val holder = RowViewHolder(view)
        val context = parent.context
        val spanRes = itemPresenter.spanCountResourceInt
        holder.recyclerView.layoutManager = if (grid) {
            GridLayoutManager(context, if (spanRes > 0) context.resources.getInteger(spanRes) else 2)
        } else {
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        when (snap) {
            "item" -> LinearSnapHelper().attachToRecyclerView(holder.recyclerView)
            "page" -> PagerSnapHelper().attachToRecyclerView(holder.recyclerView)
        }
        return holder
    }

    class RowViewHolder(view: View) : ModuleViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.module_recycler)
    }
}

/** Full-bleed wallpapers, one a page; the row has no see-all. */
class FullBleedFeaturedPresenter : ItemRowPresenter(FullBleedPresenter(), MAX_ROW_ITEMS, false, "page", false)

/** A short grid of landscape items with a see-all link. */
class LandscapeBriefRowPresenter : ItemRowPresenter(LandscapeBriefPresenter(), MAX_BRIEF_ITEMS, true)

class LandscapeRowPresenter : ItemRowPresenter(LandscapeFreeScrollPresenter(), MAX_ROW_ITEMS, false)

class LandscapeSnapRowPresenter : ItemRowPresenter(LandscapeFreeScrollPresenter(), MAX_ROW_ITEMS, false, "item")

class LandscapeGridRowPresenter : ItemRowPresenter(LandscapeGridPresenter(), MAX_ROW_ITEMS, true)

class SmallLandscapeRowPresenter : ItemRowPresenter(LandscapeGridPresenter(), MAX_ROW_ITEMS, false)

/** A row of posters; without seeAll it never offers the see-all link. */
class PosterRowPresenter(seeAll: Boolean) : ItemRowPresenter(PosterItemPresenter(), MAX_ROW_ITEMS, false, null, seeAll)

class PosterBriefRowPresenter : ItemRowPresenter(PosterItemPresenter(), MAX_BRIEF_ITEMS, true)

class PosterGridRowPresenter : ItemRowPresenter(PosterItemPresenter(), MAX_ROW_ITEMS, true)

const val MAX_ROW_ITEMS = 15
const val MAX_BRIEF_ITEMS = 4
