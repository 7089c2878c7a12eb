package app.ui.keyevent;

import androidx.leanback.widget.ObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;

import app.content.catalog.PositionChangeListener;

public class ItemSelectionPresenter extends ListRow {

    public PositionChangeListener listener;

    public ItemSelectionPresenter(ObjectAdapter cardView, PositionChangeListener listener) {
        super(cardView);
        this.listener = listener;
    }

    public ItemSelectionPresenter(long focusZoomAnimatorDuration, HeaderItem options,
                                  ObjectAdapter cardView, PositionChangeListener listener) {
        super(focusZoomAnimatorDuration, options, cardView);
        this.listener = listener;
    }

    /**
     * Forwards the selected position; with a null listener this does nothing, so either
     * constructor may be given null.
     */
    public void itemSelected(Integer position) {
        if (listener != null) {
            listener.onPositionChanged(position);
        }
    }
}
