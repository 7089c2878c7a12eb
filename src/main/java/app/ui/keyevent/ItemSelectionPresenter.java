/*
 * Extends a leanback ListRow so the row also carries a PositionChangeListener. Callers report a
 * selected item index through itemSelected, and the row passes it on to that listener.
 */
package app.ui.keyevent;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.content.catalog.PositionChangeListener;

public class ItemSelectionPresenter extends ListRow {

    /**
     * The field is public and may be null. With a null listener, selections are silently dropped.
     */
    public PositionChangeListener listener;

    public ItemSelectionPresenter(ObjectAdapter adapter, PositionChangeListener listener) {
        super(adapter);
        this.listener = listener;
    }

    public ItemSelectionPresenter(long id, HeaderItem header,
                                  ObjectAdapter adapter, PositionChangeListener listener) {
        super(id, header, adapter);
        this.listener = listener;
    }

    /**
     * The Integer is passed on as is, so a null position reaches the listener unchanged.
     */
    public void itemSelected(Integer position) {
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }
}
