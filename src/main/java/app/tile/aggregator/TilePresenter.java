/*
 * Lifecycle and loading calls that a tile list makes on its presenter.
 */
package app.tile.aggregator;

public interface TilePresenter {

    void bindView(TileListView view);

    void loadData();

    void manualRefresh();

    void onViewDetached();

    void onViewVisibilityHint(boolean visible);
}
