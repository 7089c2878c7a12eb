package app.tv.presenters

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.leanback.widget.RowPresenter

/**
 * This Presenter prevents a row containing only placeholders from being focusable in the UI.
 */
class PlaceholderPresenter : RowPresenter() {

    /**
     * Creates and returns a non-focusable ViewHolder of a FrameLayout.
     */
    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val layout = FrameLayout(parent.context)
        layout.isFocusable = false
        return RowPresenter.ViewHolder(layout)
    }

    /**
     * Returning false skips RowPresenter's default select effect, so placeholder rows get no
     * selection styling.
     */
    override fun isUsingDefaultSelectEffect(): Boolean {
        return false
    }
}
