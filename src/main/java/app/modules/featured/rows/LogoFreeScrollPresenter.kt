/*
 * Shows a module's content as a horizontally scrolling row of logo tiles, capped at a configurable
 * count. createViewHolder inflates the row and gives its recycler a horizontal layout manager.
 * bind fills the base module views, builds the adapter from the first maxItems entries, then
 * refreshes the adapter's logging decorator and swaps it into the recycler. The same cap decides
 * canShowSeeAll. Each tile comes from the nested item presenter.
 */
package app.modules.featured.rows

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.featured.logo.LogoHorizontalPresenter
import app.modules.featured.logo.LogoViewHolder
import app.tilelist.model.TileListBase
import app.ui.module.ItemPresenterSelector
import app.ui.module.PresenterAdapter
import app.ui.module.featured.BaseModulePresenter
import app.ui.module.featured.ModuleViewHolder
import com.symerex.client.connect.core.datasources.ContentData
import com.windstream.tv.platform.R

class LogoFreeScrollPresenter<M : TileListBase> : BaseModulePresenter<M, LogoFreeScrollPresenter.LogoFreeScrollViewHolder>() {

    /**
     * Cap on shown items; a new value changes the adapter's slice only if set before the first
     * bind, but canShowSeeAll always reads the current value.
     */
    private var maxItems = 15
    private lateinit var adapter: PresenterAdapter

    /** The row's adapter, read and written as mAdapter; reading it before the first bind throws. */
    var mAdapter: PresenterAdapter
        get() = adapter
        set(value) { adapter = value }
    private val itemPresenter = LogoFreeScrollItemPresenter()

    override fun bind(module: M, moduleVH: LogoFreeScrollViewHolder, activity: Activity,
                      loggingDecorator: BindingContext) {
        super.bindModuleViews(module, moduleVH, activity)

        // the adapter is built only on the first bind; later binds reuse it
        if (!::adapter.isInitialized) {
            // With 20 items and maxItems 15 this takes subList(0, 15); with 4 items it takes all
            // 4; null data gives a null list.
            val data: List<ContentData>? = module.data?.let { it.subList(0, Math.min(maxItems, it.size)) }
            adapter = PresenterAdapter(data, activity)
            adapter.presenterSelector = ItemPresenterSelector(itemPresenter)
        }

        adapter.loggingDecorator = loggingDecorator
        moduleVH.mDivider.visibility = View.VISIBLE
        // Passing true removes and recycles the views already in the recycler.
        moduleVH.mRecycler.swapAdapter(adapter, true)
    }

    fun setMaxItems(maxItemsCount: Int) {
        maxItems = maxItemsCount
    }

    override fun createViewHolder(parent: ViewGroup): LogoFreeScrollViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.module_logo_horizontal_free_scroll, parent, false)
        return LogoFreeScrollViewHolder(view)
    }

    /**
     * Null data gives false; with maxItems 15, 15 items give false and 16 give true.
     */
    override fun canShowSeeAll(context: Context, module: M): Boolean =
            module.data.let { it != null && it.size > maxItems }

    class LogoFreeScrollViewHolder(view: View) : ModuleViewHolder(view) {

        /**
         * The !! throws at construction if the layout lacks this id.
         */
        val mRecycler: RecyclerView = view.findViewById(R.id.module_recycler)!!
        var mDivider: View = view.findViewById(R.id.module_divider_line)!!

        init {
            mRecycler.setHasFixedSize(true)
            val layoutManager = LinearLayoutManager(view.context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            mRecycler.layoutManager = layoutManager
        }

    }

    override fun shouldSaveState(): Boolean = true

    /**
     * Reuses LogoHorizontalPresenter's behaviour but inflates the free-scroll item layout.
     */
    class LogoFreeScrollItemPresenter() : LogoHorizontalPresenter() {

        override fun createViewHolder(parent: ViewGroup): LogoViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.module_logo_horizontal_free_scroll_item, parent, false)
            return LogoViewHolder(view)
        }

    }

}
