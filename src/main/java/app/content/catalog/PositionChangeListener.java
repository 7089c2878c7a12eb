package app.content.catalog;

import app.logging.AppLogger;

import rx.Completable;
import rx.Subscription;

/**
 * Pages a list in as the user moves through it: each change of the focused position asks the
 * subclass whether more items are wanted there, and if so starts one fetch. A fetch that is still
 * running is not started again; cancel() drops it.
 */
public abstract class PositionChangeListener {
    public static final String TAG = PositionChangeListener.class.getSimpleName();

    private Subscription fetch;

    /** Whether the focused position is near enough to the end (or unknown, below 0) to load more. */
    public abstract boolean shouldLoadMore(Integer position);

    /** Loads and appends the next items; completes when they are in. */
    public abstract Completable fetchMore();

    /** How many items are loaded so far. */
    public abstract int getItemCount();

    public void onPositionChanged(int position) {
        if (isFetching() || !shouldLoadMore(position)) {
            return;
        }
        fetch = fetchMore()
                .doOnTerminate(() -> fetch = null)
                .subscribe(() -> {
                }, error -> AppLogger.getLog().e(TAG, "Loading more items failed: " + error));
    }

    public boolean isFetching() {
        return fetch != null && !fetch.isUnsubscribed();
    }

    /** Stops a running fetch; a later position change may start a new one. */
    public void cancel() {
        if (fetch != null) {
            fetch.unsubscribe();
            fetch = null;
        }
    }
}
