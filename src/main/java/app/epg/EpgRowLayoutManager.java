/*
 * Lays out items horizontally in normal order. After each completed layout pass it forwards the
 * layout state, together with the RecyclerView given at construction, to an optional listener. The
 * listener can be set or replaced at any time and is skipped while null.
 */
package app.epg;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * {@link LinearLayoutManager} which notifies host when layout is completed.
 */
public class EpgRowLayoutManager extends LinearLayoutManager {

    /**
     * This is held only to pass back to the listener; the layout manager does not otherwise use
     * it.
     */
    public RecyclerView recyclerView;
    public LayoutListener layoutListener;

    public EpgRowLayoutManager(ViewGroup parent, RecyclerView recyclerView) {
        super(parent.getContext(), LinearLayoutManager.HORIZONTAL, false);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (layoutListener != null)
            layoutListener.onLayoutCompleted(state, recyclerView);
    }

    public void setLayoutListener(LayoutListener listener) {
        layoutListener = listener;
    }

    /**
     * Used to notify when adapter layout is completed.
     */
    public interface LayoutListener {
        void onLayoutCompleted(RecyclerView.State state, RecyclerView recyclerView);
    }
}
