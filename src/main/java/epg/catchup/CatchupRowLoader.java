package epg.catchup;

import android.content.Context;
import android.os.Build;

import com.symerex.client.connect.core.datasources.ContentData;

import androidx.leanback.widget.ArrayObjectAdapter;

import app.ui.keyevent.SelectionAdapterHolder;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The catchup row loader.
 */

public final class CatchupRowLoader extends SelectionAdapterHolder {

    /**
     * The number of programs below which the end of the row is assumed.
     */
    public static final int DEFAULT_PROGRAM_COUNT = 5;

    /**
     * How many items before the end of the adapter we should be to trigger prefetch.
     */
    public static final int ITEMS_OFFSET_FROM_END_TO_START_PREFETCH = 12;

    /**
     * The catch up batch size, half a day.
     */
    public static final int CATCHUP_BATCH_SIZE_SECS = 43200;

    /**
     * The last available catchup time window. (7 days)
     */
    public static final int CATCHUP_SEVEN_DAYS_BATCH_SECS = 604800;

    /**
     * The id of the row to load the catch up data.
     */
    public final String channelId;

    /**
     * The context under which to work
     */
    public final Context context;

    /**
     * The actual loader working implementation
     */
    public final CatchupDataLoader loader;

    /**
     * The start time from which to work.
     */
    public long anchorTime;

    /**
     * The beginning of the catch up window.
     */
    public long windowStart;

    /**
     * Constructor.
     *
     * @param context    the context
     * @param channelId  channel catch up row will be loaded for
     * @param adapter    row adapter to populate
     * @param loader     data loader from which rows load data
     * @param anchorTime starting time of rows
     */
    public CatchupRowLoader(Context context, String channelId, ArrayObjectAdapter adapter, CatchupDataLoader loader, long anchorTime) {
        super(adapter);
        this.context = context;
        this.channelId = channelId;
        this.loader = loader;
        this.anchorTime = anchorTime;
    }

    /**
     * Test if this row needs to load more data.
     *
     * @return boolean - true if there is more data available from startDate, false otherwise.
     */
    private boolean canLoadMore() {
        // A windowStart of 0 means nothing has been loaded yet. Loading continues while
        // windowStart is no more than 7 days before anchorTime. Example: the batches at 12h, 24h
        // and so on up to 168h back pass, and 180h back stops.
        return windowStart == 0 || windowStart >= anchorTime - CATCHUP_SEVEN_DAYS_BATCH_SECS;
    }

    @Override
    public Completable fetchMore() {

        // This check runs when fetchMore is called, not when the returned operation subscribes.
        if (!canLoadMore()) {
            // Before Android O, the selection decoration is removed on the main thread once the
            // row is exhausted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return Completable.fromAction((() -> this.removeSelectionDecoration()))
                        .subscribeOn(AndroidSchedulers.mainThread());
            } else {
                return Completable.complete();
            }
        }

        return Completable.defer(() -> {
            // The first batch uses 12 hours before anchorTime. The data loader then requests the
            // 12 hours that end at the hour after that value.
            if (windowStart == 0) {
                windowStart = anchorTime - CATCHUP_BATCH_SIZE_SECS;
            }
            // Before Android O, the decoration is shown only while a row already has items.
            if (getItemCount() > 0) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    Completable.fromAction((() -> this.addSelectionDecoration()))
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribe();
                }
            }

            final List<ContentData> programsLoaded = new ArrayList<>();
            return loader.loadChannel(context, windowStart, channelId)
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(items -> {
                        // windowStart moves back 12 hours per batch, even when the batch is empty.
                        // Items are appended after existing ones.
                        windowStart -= CATCHUP_BATCH_SIZE_SECS;
                        getAdapter().addAll(getItemCount(), items);
                        programsLoaded.addAll(items);
                    })
                    .doOnCompleted(() -> {
                        cancel();
                        if (StringUtils.isValid(programsLoaded) && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            removeSelectionDecoration();
                        }
                        //Detect end of row and update position
                        if (programsLoaded.isEmpty() || getItemCount() < DEFAULT_PROGRAM_COUNT) {
                            onPositionChanged(getItemCount() - 1);
                        }
                        programsLoaded.clear();
                    })
                    .toCompletable();
        });
    }

    @Override
    public boolean shouldLoadMore(Integer position) {
        // Example: with 30 items, position 18 triggers a prefetch and 17 does not. Negative
        // positions always do.
        return (position < 0 || position >= getItemCount() - ITEMS_OFFSET_FROM_END_TO_START_PREFETCH);
    }
}
