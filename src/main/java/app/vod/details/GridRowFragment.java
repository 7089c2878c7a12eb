/*
 * Wraps Leanback's rows fragment so that its VerticalGridView is captured once the view is built
 * and can be returned by getGridView. A selection listener given before the view exists is stored
 * and attached in onViewCreated; one given afterwards is attached at once.
 */
package app.vod.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;

/**
 * A {@link RowsSupportFragment} that exposes its vertical grid view and lets the row titles be shown or hidden.
 */
public class GridRowFragment extends RowsSupportFragment {
    public OnChildViewHolderSelectedListener itemSelectedListener;
    public VerticalGridView gridView;

    public VerticalGridView getGridView() {
        return gridView;
    }

    /**
     * Collapses the rows through setExpand(false); showRowTitle reverses this with
     * setExpand(true).
     */
    public void hideRowTitle() {
        setExpand(false);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        this.gridView = findGridViewFromRoot(view);

        // Failing here keeps onViewCreated and setOnItemSelectedListener from working on a null
        // grid.
        if (gridView == null) {
            throw new IllegalStateException(
                    "Failed to find Vertical Grid View. Has Leanback changed the view id?"
            );
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (itemSelectedListener != null) {
            gridView.addOnChildViewHolderSelectedListener(itemSelectedListener);
        }
    }

    public void setOnItemSelectedListener(OnChildViewHolderSelectedListener listener) {
        this.itemSelectedListener = listener;

        if(gridView != null) {
            gridView.addOnChildViewHolderSelectedListener(itemSelectedListener);
        }
    }

    public void showRowTitle() {
        setExpand(true);
    }
}
