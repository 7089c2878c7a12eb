/*
 * Pages catch-up rows into a leanback adapter in batches of channels. The constructor keeps only
 * catch-up-enabled channels, in list order, and derives a number of extra batches from the start
 * channel's position. fetchMore slices the next batch ids, advancing loadedCount as it builds the
 * streams. It loads each batch's programmes on an io thread, turns each channel into a
 * CatchupChannelItem with its own CatchupRowLoader, and appends the sorted items on the main
 * thread. isBeforeWindow recomputes extraBatches from a focused channel, so the next fetchMore can
 * load ahead.
 */
package epg.catchup;

import android.content.Context;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ProgramData;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.PresenterSelector;

import app.content.catalog.PositionChangeListener;
import app.epg.ChannelComparator;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Completable;
import rx.Observable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChannelRowsLoader extends PositionChangeListener {
    public static final String TAG = "b0";
    /**
     * Channels per batch; also the unit that turns a list index into a batch index.
     */
    public static final int BATCH_NUM_CHANNELS = 30;

    public final Context context;
    public List<ChannelItem> channels;
    public final Map<String, ChannelItem> channelsById;

    public final long windowStart;
    public final ArrayObjectAdapter rows;

    /**
     * Counts catch-up channel ids already handed to a batch, not rows shown; it grows when a batch
     * is built, before its data arrives.
     */
    public int loadedCount = 0;
    /**
     * Batches merged into the next fetchMore on top of the regular one; a zero or negative value
     * adds none.
     */
    public int extraBatches;
    public PresenterSelector presenter;

    public ChannelRowsListener listener;

    public ChannelRowsLoader(Context context,
                      List<ChannelItem> channels,
                      long windowStart,
                      ArrayObjectAdapter rows,
                      ChannelItem startChannel,
                      PresenterSelector presenter,
                      @NonNull ChannelRowsListener listener) {
        this.context = context;
        this.channels = channels;
        // The LinkedHashMap keeps list order, which the index-based batch slicing relies on.
        this.channelsById = new LinkedHashMap<>(channels.size());
        for (ChannelItem channel : channels) {
            if (channel.getData().is_catchup_enabled) {
                this.channelsById.put(channel.getId(), channel);
            }
        }

        this.windowStart = windowStart;
        this.rows = rows;
        // Example: a start channel at list index 75 gives 75 / 30 = 2 extra batches, so the first
        // fetch loads three batches.
        this.extraBatches = indexOfChannel(startChannel.getChannelNumber(), channels) / BATCH_NUM_CHANNELS;
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public Completable fetchMore() {
        // With no catch-up channel at all, this reports once and finishes without loading.
        if (channelsById.isEmpty()) {
            listener.onNoRowsLoaded();
            return Completable.complete();
        }
        if (loadedCount >= channelsById.size()) {
            return Completable.complete();
        }

        // nextBatch runs here at assembly, not at subscription, so loadedCount moves forward at
        // once for every batch built below.
        Observable<List<CatchupChannelItem>> observable = nextBatch().subscribeOn(Schedulers.io());

        // pre-fetch extra batches as required
        while (extraBatches > 0) {
            observable = observable.mergeWith(nextBatch().subscribeOn(Schedulers.io()));
            --extraBatches;
        }

        final ChannelComparator channelComparator = new ChannelComparator();

        // Merged batches finish in any order, so the items are flattened, sorted with
        // ChannelComparator and emitted as one list. That list is handled on the main thread,
        // where the adapter and listener are used.
        return observable
            .flatMap(Observable::from)
            .toSortedList((o1, o2) -> channelComparator.compare(o1.getChannel(), o2.getChannel()))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(newRows -> {
                // An empty sorted list while channels remain reports onEmptyRow; otherwise,
                // including an empty final result, the items are appended and onRowsLoaded fires.
                if (StringUtils.isEmpty(newRows) && (loadedCount < channelsById.size())) {
                    listener.onEmptyRow();
                } else {
                    rows.addAll(rows.size(), newRows);
                    listener.onRowsLoaded();
                }
            }).toCompletable();
    }

    private Observable<List<CatchupChannelItem>> nextBatch() {
        if (loadedCount >= channelsById.size()) {
            return Observable.empty();
        }
        int batchBeginIdx = loadedCount;
        // Example: with 70 ids and loadedCount 60, the slice is 60 to 70, ten ids, and loadedCount
        // becomes 70.
        int batchEndIdx = Math.min(batchBeginIdx + BATCH_NUM_CHANNELS, channelsById.size());
        List<String> batchChannelIds = new ArrayList<>(channelsById.keySet()).subList(batchBeginIdx, batchEndIdx);
        loadedCount += batchChannelIds.size();

        return loadBatch(batchChannelIds);
    }

    private Observable<List<CatchupChannelItem>> loadBatch(List<String> channelIds) {
        // holds mapping of {channel_id, [it programs]} structures
        final Map<String, List<ContentData>> channelProgramsMap = new LinkedHashMap<>(channelIds.size());
        for (String channelId : channelIds) {
            channelProgramsMap.put(channelId, new LinkedList<>());
        }

        CatchupDataLoader catchupDataLoader = new CatchupDataLoader();

        return catchupDataLoader.loadPrograms(context, windowStart, channelIds)
            .withLatestFrom(Observable.defer(() -> Observable.just(TimeUtils.getCurrentTimeSeconds())), new ProgramMapCollector(channelProgramsMap))
                .toCompletable()
            .andThen(Observable.from(channelProgramsMap.entrySet()))
            .map(channelProgramsTuple -> {
                ArrayObjectAdapter channelRows = new ArrayObjectAdapter(presenter);
                channelRows.addAll(0, channelProgramsTuple.getValue());

                ChannelItem channel = channelsById.get(channelProgramsTuple.getKey());
                CatchupRowLoader rowLoader = new CatchupRowLoader(context, channel.getId(), channelRows, catchupDataLoader, windowStart);
                // A channel with no collected programme starts its own row loader on an io thread;
                // its item is still returned, and failures are only logged.
                if (channelRows.size() == 0) {
                    rowLoader.fetchMore()
                            .subscribeOn(Schedulers.io())
                            .subscribe(() -> {}, err -> AppLogger.getLog().e(TAG, "Failed to load batch with error: " + err));
                }

                return new CatchupChannelItem(channel, (int)channel.getChannelNumber(), rowLoader);
            })
            .toList();
    }

    public static ContentData collectProgram(final Map<String, List<ContentData>> map,
                                       final ContentData contentData,
                                       final Long currentTimeSeconds) {
        ProgramData data = contentData.getProgramData();
        List<ContentData> mapPrograms = map.get(data.channel_id);
        // Keeps a program only when its channel is in this batch and it has already ended: with
        // now at 1000, an end_time of 1000 is kept and 1001 is dropped.
        if ((null != mapPrograms) && (data.end_time <= currentTimeSeconds)) {
            mapPrograms.add(contentData);
        }
        // The item is returned unchanged because this serves as a combiner whose result the stream
        // here discards.
        return contentData;
    }

    private int updateBatchOffset(ChannelItem focusedChannel) {
        final int windowBeginBatchIdx = rows.size() / BATCH_NUM_CHANNELS;
        final int focusedChannelIdx = indexOfChannel(focusedChannel.getChannelNumber(), channels);
        // Example: 60 rows give window batch 2; a focused channel at index 35 is in batch 1,
        // giving -1, while index 95 is in batch 3, giving 1 extra batch.
        final int windowFocusDistance = (focusedChannelIdx / BATCH_NUM_CHANNELS) - windowBeginBatchIdx;
        this.extraBatches = windowFocusDistance;
        return this.extraBatches;
    }

    /**
     * Scans in order and returns the exact match, else the index before the first larger number
     * (at least 0), else the last index. For numbers 1, 3 and 7, a query of 5 gives 1 and a query
     * of 9 gives 2; an empty list gives -1.
     */
    private int indexOfChannel(long channelNumber, List<ChannelItem> channels) {
        for (int index = 0; index < channels.size(); ++index) {
            ChannelItem curChannel = channels.get(index);

            if (curChannel.getChannelNumber() == channelNumber) {
                return index;
            }
            if (curChannel.getChannelNumber() > channelNumber) {
                return Math.max(0, index - 1);
            }
        }
        return channels.size() - 1;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Updates extraBatches as a side effect; true when the focused channel's batch index is below
     * rows.size() / 30.
     */
    public boolean isBeforeWindow(ChannelItem focusedChannel) {
        int focusPosition = updateBatchOffset(focusedChannel);
        return (focusPosition < 0);
    }

    public interface ChannelRowsListener {
        /**
         * onNoRowsLoaded is called directly from fetchMore; the other two are called from the
         * main-thread stage of its stream.
         */
        @MainThread
        void onNoRowsLoaded();

        @MainThread
        void onEmptyRow();

        @MainThread
        void onRowsLoaded();
    }
}
