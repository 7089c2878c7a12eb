package app.tile.aggregator;

import d.b.d0;

/**
 * A passive view driven by TileListPresenter. T is the type passed to displayItems.
 */
public interface TileListView<T> {

    @d0
    void clear();

    @d0
    void showSpinner();

    @d0
    void hideSpinner();

    @d0
    void updateNoDataMessage();

    @d0
    void showError(Throwable error);

    boolean hasItems();

    @d0
    void displayItems(T items);
}
