package app.ui.keyevent;

import d.r.j.b1;
import d.r.j.o0;
import d.r.j.x0;

import app.content.catalog.PositionChangeListener;

public class ItemSelectionPresenter extends x0 {

    public PositionChangeListener listener;

    public ItemSelectionPresenter(b1 cardView, PositionChangeListener listener) {
        super(cardView);
        this.listener = listener;
    }

    public ItemSelectionPresenter(long focusZoomAnimatorDuration, o0 options,
                                  b1 cardView, PositionChangeListener listener) {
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
