/*
 * Adds a bottom offset to each item except the last one in adapter order, leaving every other
 * offset untouched.
 */
package app.scroll;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A fixed space, in pixels, below every item but the last.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ItemSpacingDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // A view with NO_POSITION or a list with no adapter gets no space. With 3 items, positions
        // 0 and 1 get space and 2 does not. An empty adapter gives a limit of -1, so no item
        // matches.
        if (position != RecyclerView.NO_POSITION && adapter != null && position < adapter.getItemCount() - 1) {
            outRect.bottom = space;
        }
    }
}
