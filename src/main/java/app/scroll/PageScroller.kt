/*
 * Pages a RecyclerView by aligning a visible item with the top edge: the last attached child for
 * page down, and the first for page up. Positions come from the layout manager's attached
 * children, mapped to adapter positions.
 */
package app.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class PageScroller {

    fun scrollPageDown(recyclerView: RecyclerView) {
        val lastVisible = findLastVisiblePosition(recyclerView)
        // NO_POSITION is -1, so when there is no attached child or no adapter (item count 0),
        // nothing scrolls.
        if (lastVisible >= 0 && lastVisible < recyclerView.adapter?.itemCount ?: 0) {
            scrollToPosition(lastVisible, recyclerView)
        }
    }

    fun scrollPageUp(recyclerView: RecyclerView) {
        val firstVisible = findFirstVisiblePosition(recyclerView)
        if (firstVisible >= 0) {
            scrollToPosition(firstVisible, recyclerView)
        }
    }

    private fun scrollToPosition(position: Int, view: RecyclerView) {
        val layoutManager = view.layoutManager
        if (layoutManager is LinearLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else if (layoutManager is StaggeredGridLayoutManager) {
            layoutManager.scrollToPositionWithOffset(position, 0)
        } else {
            // Other layout managers only bring the item into view, without aligning it to the top.
            layoutManager?.scrollToPosition(position)
        }
    }

    private fun findLastVisiblePosition(view: RecyclerView): Int {
        val child = view.layoutManager?.getChildAt(view.childCount - 1)
        return if (child != null) view.getChildAdapterPosition(child) else RecyclerView.NO_POSITION
    }

    private fun findFirstVisiblePosition(view: RecyclerView): Int {
        val child = view.layoutManager?.getChildAt(0)
        return if (child != null) view.getChildAdapterPosition(child) else RecyclerView.NO_POSITION
    }
}
