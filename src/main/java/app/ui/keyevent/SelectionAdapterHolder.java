/*
 * A PositionChangeListener that wraps a leanback ArrayObjectAdapter and owns one
 * SeriesInfoPlaceholder instance used as a selection decoration item. The add and remove methods
 * insert or drop that same instance in the adapter, and getItemCount reports the adapter size,
 * which counts the decoration while it is present.
 */
package app.ui.keyevent;

import app.content.catalog.PositionChangeListener;
import app.tv.details.info.SeriesInfoPlaceholder;

public abstract class SelectionAdapterHolder extends PositionChangeListener {

    public androidx.leanback.widget.ArrayObjectAdapter adapter;
    public SeriesInfoPlaceholder selectionDecoration;

    public SelectionAdapterHolder(androidx.leanback.widget.ArrayObjectAdapter adapter) {
        this.adapter = adapter;
        selectionDecoration = new SeriesInfoPlaceholder();
    }

    @Override
    public int getItemCount() {
        return adapter.size();
    }

    public void removeSelectionDecoration() {
        adapter.remove(selectionDecoration);
    }

    /**
     * The indexOf check stops a second copy from being added. The decoration is always appended at
     * the end of the adapter.
     */
    public void addSelectionDecoration() {
        if (adapter.indexOf(selectionDecoration) < 0) {
            adapter.add(selectionDecoration);
        }
    }

    public androidx.leanback.widget.ArrayObjectAdapter getAdapter() {
        return adapter;
    }
}
