/*
 * Loads items from a Model on the io scheduler and pushes them to the bound TileListView on the
 * main thread, keeping at most one load subscription. bindView must come before any load, because
 * loadItems uses the view directly. Visibility hints start a load when a visible view is empty and
 * idle, and cancel a running load when the view is hidden.
 */
package app.tile.aggregator;

import androidx.annotation.MainThread;

import app.aggregator.sections.Model;
import app.logging.AppLogger;

import rx.SingleSubscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TileListPresenter<T> implements TilePresenter {

    public static final String TAG = "f";

    public TileListView view;
    public Model<T> loader;
    /**
     * Non-null only while a load is in flight; onViewVisibilityHint treats it as the loading flag.
     */
    public Subscription subscription;

    public TileListPresenter(Model<T> loader) {
        this.loader = loader;
    }

    @Override
    public void bindView(TileListView view) {
        this.view = view;
    }

    @Override
    public void loadData() {
        loadItems(false);
    }

    @Override
    public void manualRefresh() {
        loadItems(true);
    }

    @Override
    public void onViewDetached() {
        view = null;
        cancelSubscription();
    }

    @Override
    @MainThread
    public void onViewVisibilityHint(boolean visible) {
        if (view != null) {
            // For example, a visible view that already has items does nothing, and a hidden view
            // with no running load does nothing.
            if (visible && !view.hasItems() && subscription == null) {
                loadData();
            } else if (!visible && subscription != null) {
                cancelSubscription();
                view.hideSpinner();
            }
        }
    }

    private void cancelSubscription() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @MainThread
    private void loadItems(boolean manualRefresh) {
        // Cancelling first stops two loads from racing to write into the view.
        cancelSubscription();

        // A manual refresh keeps the current items and shows no spinner; the items are replaced
        // only when new data arrives.
        if (!manualRefresh) {
            view.clear();
            view.showSpinner();
        }

        subscription = loader.load()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<T>() {
                    @Override
                    public void onSuccess(T value) {
                        view.hideSpinner();
                        view.clear();
                        view.displayItems(value);
                        view.updateNoDataMessage();
                        // Resetting the field marks the presenter idle, so a later visibility hint
                        // can load again.
                        subscription = null;
                        unsubscribe();
                    }

                    @Override
                    public void onError(Throwable error) {
                        AppLogger.getLog().e(TAG, "Error while loading data. " + error);
                        view.hideSpinner();
                        // No clear here, so after a manual refresh the old items stay visible next
                        // to the error.
                        view.updateNoDataMessage();
                        view.showError(error);
                        subscription = null;
                        unsubscribe();
                    }
                });
    }
}
