package app.tv.presenters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.Action
import androidx.leanback.widget.Presenter
import app.logging.AppLogger
import app.tv.R
import app.tv.details.info.ActionListener
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.ui.LocalizedButton

/**
 * Presenter for application action buttons
 */
class TVButtonHorizontalItemPresenter(private val actionListener: ActionListener) :
    Presenter() {

    /**
     * Binds item data to the view
     * @param viewHolder ViewHolder to bind data to
     * @param item object to do the data binding, usually it is ContentData object
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Any other item is logged and left unbound, so a reused view keeps what it showed before.
        if (item !is ContentData || item.type != ContentData.Type.ACTION_BUTTON) {
            AppLogger.getLog().w(TAG, "Item is not of ContentData or Action Button type!")
            return
        }

        // Holders not created by onCreateViewHolder make this cast throw ClassCastException.
        val buttonVH = viewHolder as ButtonHorizontalItemVH
        val info = item.actionButtonTile
        // A null actionButtonTile sets both the text and the content description to null.
        buttonVH.actionButton.text = info?.name
        buttonVH.actionButton.setContentDescription(info?.name)
        // Every button reports the same CLICK_ACTION id, so listeners tell buttons apart by the
        // item passed, not by the action id.
        buttonVH.actionButton.setOnClickListener { actionListener.onItemClicked(Action(CLICK_ACTION), item) }

    }

    /**
     * Creates new ViewHolder and inflates view from resources
     * @param parent Parent View
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // attachToRoot is false because the parent is used only for layout params; the caller adds
        // the view.
        val view = LayoutInflater.from(AppManager.getContext())
            .inflate(
                R.layout.tv_module_button_horizontal_item,
                parent,
                false
            )

        return ButtonHorizontalItemVH(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

    class ButtonHorizontalItemVH(root: View) : Presenter.ViewHolder(root) {
        val actionButton: LocalizedButton =
            root.findViewById(R.id.button_horizontal_item_button)

    }

    companion object {
        private val TAG = TVButtonHorizontalItemPresenter::class.java
            .simpleName

        private const val CLICK_ACTION = 2L
    }

}
