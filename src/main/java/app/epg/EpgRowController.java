/*
 * Supplies each EPG row with a horizontal LinearLayoutManager that connects focus movement inside
 * the row to the content view. Every row's manager records the direction of its latest focus
 * search in one field shared across the controller. It also lets the content view intercept the
 * search. When a program child requests focus, the manager posts the handling, passing the program
 * and direction so the content view can track the focused program. markScrollPending arranges a
 * single scroll to the current time and a focus restore after the next completed layout.
 */
package app.epg;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.symerex.client.connect.core.epg.EpgContentView;
import com.symerex.client.connect.core.epg.RowRecyclerView;

/**
 * Row adapter whose rows use a horizontal layout manager that tracks
 * the focus search direction and forwards focus changes to the content view.
 */
public class EpgRowController extends EpgRowAdapter {

    private final EpgContentView contentView;
    /**
     * Shared by all rows created by this controller; holds the direction of the most recent focus
     * search in any row.
     */
    private int focusDirection;

    public EpgRowController(EpgContentView contentView) {
        super(contentView.getEpgConfig(), contentView);
        this.contentView = contentView;
    }

    @Override
    public LinearLayoutManager createLayoutManager(ViewGroup viewHost, View row, RowRecyclerView recyclerView) {
        return new RowLayoutManager(viewHost, row, recyclerView);
    }

    public class RowLayoutManager extends LinearLayoutManager {

        private final View rowView;
        private final RowRecyclerView recyclerView;
        private boolean scrollPending;

        public RowLayoutManager(ViewGroup viewHost, View rowView, RowRecyclerView recyclerView) {
            super(viewHost.getContext(), RecyclerView.HORIZONTAL, false);
            this.rowView = rowView;
            this.recyclerView = recyclerView;
        }

        public void markScrollPending() {
            scrollPending = true;
        }

        @Override
        public View onInterceptFocusSearch(View focused, int direction) {
            focusDirection = direction;
            return contentView.onInterceptFocusSearch(rowView, focused, direction);
        }

        @Override
        public void onLayoutCompleted(RecyclerView.State state) {
            super.onLayoutCompleted(state);
            // The scroll and focus restore run once per markScrollPending call; the flag is
            // cleared before acting.
            if (!scrollPending) return;
            scrollPending = false;

            recyclerView.scrollToTime(contentView.getEpgConfig().getCurrentTime());
            contentView.restoreFocus(recyclerView);
            recyclerView.setChildrenFocus(false);
        }

        @Override
        public boolean onRequestChildFocus(RecyclerView recyclerView, RecyclerView.State state, View focusedRow, final View newFocusedView) {
            // Skipped while smooth scrolling or computing layout, or when no view takes focus.
            if (!isSmoothScrolling() && !recyclerView.isComputingLayout() && newFocusedView != null) {
                final ProgramAdapter.ProgramViewHolder holder = (ProgramAdapter.ProgramViewHolder) recyclerView.getChildViewHolder(focusedRow);
                // The direction is captured now, because another focus search may overwrite the
                // shared field before the posted task runs.
                final int direction = focusDirection;
                handler.post(() -> {
                    final ProgramItem program = holder.program;
                    // Only left and right moves report a horizontal focus and may adjust titles;
                    // every direction updates the focused program.
                    if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                        contentView.onProgramFocusedHorizontally(program);
                        if (contentView.getEpgConfig().isAdjustTitleOnFocus()) {
                            contentView.adjustProgramTitles(false);
                        }
                    }
                    contentView.updateFocusedProgram(RowLayoutManager.this.rowView, holder.itemView, program, direction);
                });
            }
            // Returning true tells RecyclerView that this manager handled the request, so it does
            // not scroll to the child itself.
            return true;
        }
    }
}
