/*
 * Shows a module as a single horizontal row of buttons. Each bind wraps the module's item list in
 * a new PresenterAdapter with a selector over one shared ButtonItemPresenter. It then swaps that
 * adapter into the holder's RecyclerView, whose horizontal layout is set once when the holder is
 * created. The row never offers a see-all link.
 */
package app.modules.featured.rows

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.featured.logo.ButtonItemPresenter
import app.tilelist.model.TileListBase
import app.ui.module.ItemPresenterSelector
import app.ui.module.PresenterAdapter
import app.ui.module.featured.BaseModulePresenter
import app.ui.module.featured.ModuleViewHolder
import android.view.View
import com.windstream.tv.platform.R

class ButtonHorizontalPresenter<M : TileListBase> : BaseModulePresenter<M, ButtonHorizontalPresenter.ButtonHorizontalVH>() {

    val itemPresenter = ButtonItemPresenter()

    override fun bind(module: M?, moduleVH: ButtonHorizontalVH, activity: Activity?, loggingDecorator: BaseModulePresenter<M, ButtonHorizontalVH>.BindingContext?) {
        // A null module passes a null list to the adapter.
        val adapter = PresenterAdapter(module?.data, activity)
        adapter.presenterSelector = ItemPresenterSelector(itemPresenter)
        adapter.loggingDecorator = loggingDecorator
        // Passing true recycles the views of the previous adapter instead of reusing them.
        moduleVH.recyclerView.swapAdapter(adapter, true)
    }

    override fun canShowSeeAll(context: Context, module: M?) = false

    override fun shouldSaveState() = true

    override fun createViewHolder(parent: ViewGroup): ButtonHorizontalVH {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.module_button_horizontal, parent, false)
        return ButtonHorizontalVH(view)
    }

    class ButtonHorizontalVH(view: View) : ModuleViewHolder(view) {
        /**
         * The layout must contain this id; otherwise the not-null assertion throws while the
         * holder is being constructed.
         */
        val recyclerView: RecyclerView = view.findViewById(R.id.button_horizontal_module_recycler)!!

        init {
            val llmForTabPanel = LinearLayoutManager(view.context)
            llmForTabPanel.orientation = LinearLayoutManager.HORIZONTAL
            recyclerView.layoutManager = llmForTabPanel
        }
    }
}
