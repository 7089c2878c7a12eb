/*
 * Calls a presenter makes to drive a tile list; every method except hasItems is marked for
 * main-thread use.
 */
package app.tile.aggregator;

import androidx.annotation.MainThread;

public interface TileListView<T> {

    @MainThread
    void clear();

    @MainThread
    void showSpinner();

    @MainThread
    void hideSpinner();

    @MainThread
    void updateNoDataMessage();

    @MainThread
    void showError(Throwable error);

    boolean hasItems();

    @MainThread
    void displayItems(T items);
}
