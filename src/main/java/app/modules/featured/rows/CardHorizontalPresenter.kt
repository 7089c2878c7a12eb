/*
 * Shows a module as a horizontal row of cards capped at fifteen items. The first bind builds a
 * PresenterAdapter over the capped list, with a selector over one CardItemPresenter. The presenter
 * keeps that adapter and reuses it on later binds, which replace only its logging decorator before
 * swapping it into the holder's RecyclerView. A see-all link is offered only when the module holds
 * more items than the cap.
 */
package app.modules.featured.rows

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tilelist.model.TileListBase
import app.ui.module.ItemPresenterSelector
import app.ui.module.PresenterAdapter
import app.ui.module.featured.BaseModulePresenter
import app.ui.module.featured.ModuleViewHolder
import com.windstream.tv.platform.R
import kotlin.math.min

class CardHorizontalPresenter<M : TileListBase> : BaseModulePresenter<M, CardHorizontalPresenter.CardFsViewHolder>() {

    val itemPresenter = CardItemPresenter()
    private var maxItems = 15

    private var adapter: PresenterAdapter? = null

    /** The row's adapter, read and written as mAdapter; null before the first bind. */
    var mAdapter: PresenterAdapter?
        get() = adapter
        set(value) { adapter = value }

    override fun bind(module: M, moduleVH: CardFsViewHolder, activity: Activity, loggingDecorator: BaseModulePresenter<M, CardFsViewHolder>.BindingContext) {
        bindModuleViews(module, moduleVH, activity)

        if (adapter == null) {
            val data = module.data
            // Keeps the first maxItems entries: 20 items give indices 0 to 14, 8 items give all 8,
            // and null data gives a null list.
            val newList = data?.subList(0, min(maxItems, data.size))
            adapter = PresenterAdapter(newList, activity).also {
                it.presenterSelector = ItemPresenterSelector(itemPresenter)
            }
        }

        adapter!!.loggingDecorator = loggingDecorator
        moduleVH.mDivider.visibility = View.VISIBLE
        moduleVH.mRecycler.swapAdapter(adapter!!, true)
    }

    override fun canShowSeeAll(context: Context, module: M): Boolean =
        module.data?.let { it.size > maxItems } ?: false

    override fun createViewHolder(parent: ViewGroup): CardFsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.module_card_horizontal_free_scroll, parent, false)
        return CardFsViewHolder(view)
    }

    override fun shouldSaveState() = true

    class CardFsViewHolder(view: View) : ModuleViewHolder(view) {
        val mRecycler: RecyclerView = view.findViewById(R.id.module_recycler)!!
        var mDivider: View = view.findViewById(R.id.module_divider_line)!!
        init {
            // Fixed size and the horizontal layout are set once per holder, so bind only has to
            // swap the adapter.
            mRecycler.setHasFixedSize(true)
            val llm = LinearLayoutManager(view.context)
            llm.orientation = LinearLayoutManager.HORIZONTAL
            mRecycler.layoutManager = llm
        }
    }
}
