package app.content.catalog;

import app.logging.AppLogger;

import rx.Completable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Loads more items as the selection moves towards the end of what is loaded. A subclass tells how
 * many items it has and how to fetch more; one fetch runs at a time, and cancel() stops it and lets
 * the next position change start a new one.
 */
public abstract class PositionChangeListener {
    public static final String TAG = "PositionChangeListener";

    public Subscription fetchSubscription;

    /** Counts the fetches started and cancelled, so a fetch that was cancelled can't clear a newer one. */
    public int fetchGeneration;

    public boolean loading;

    /** The number of items loaded so far. */
    public abstract int getItemCount();

    /** The next load; built on the caller's thread, subscribed on the io scheduler. */
    public abstract Completable fetchMore();

    /**
     * Whether a selection at this position asks for more: a negative position, or the last loaded
     * item (so an empty list always loads).
     */
    public boolean shouldLoadMore(Integer position) {
        return position < 0 || position >= getItemCount() - 1;
    }

    /**
     * Starts a fetch when the position asks for more and none is running already.
     */
    public void onPositionChanged(int position) {
        final int generation;
        synchronized (this) {
            if (loading || !shouldLoadMore(position)) {
                return;
            }
            loading = true;
            generation = ++fetchGeneration;
        }
        Subscription subscription = fetchMore()
                .subscribeOn(Schedulers.io())
                .subscribe(() -> finished(generation),
                        error -> {
                            AppLogger.getLog().e(TAG, "Failed to load more items: " + error);
                            finished(generation);
                        });
        synchronized (this) {
            if (loading && generation == fetchGeneration) {
                fetchSubscription = subscription;
            }
        }
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    /** Stops the running fetch, if any. */
    public void cancel() {
        Subscription subscription;
        synchronized (this) {
            ++fetchGeneration;
            loading = false;
            subscription = fetchSubscription;
            fetchSubscription = null;
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    private synchronized void finished(int generation) {
        if (generation == fetchGeneration) {
            loading = false;
            fetchSubscription = null;
        }
    }
}
