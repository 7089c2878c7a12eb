/*
 * Adds focus-driven scrolling on top of RecyclerView's normal handling of a child's focus request.
 */
package com.symerex.client.connect.core.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that smoothly scrolls to keep the item next to the focused child in view.
 */
class ScrollOnFocusRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {
    public override fun requestChildFocus(child: View, focused: View) {
        super.requestChildFocus(child, focused)
        val currentPosition = getChildAdapterPosition(child)
        // Without an adapter, -1 makes the range check below fail.
        val itemCount = if (adapter != null) adapter!!.itemCount else -1
        // Position 5 targets 6, 1 targets 0, and 0 gives -1, which the bounds check drops.
        val newPos = if (currentPosition > 1) currentPosition + 1 else currentPosition - 1
        if (newPos >= 0 && itemCount > newPos) {
            smoothScrollToPosition(newPos)
        }
    }
}
