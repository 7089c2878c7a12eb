/*
 * Wraps another DataLoader to build the EPG channel list with its programs, cache it, and turn
 * incoming program blocks into diffs for the UI. loadChannels fetches channels once on an io
 * thread and stores the built list in the channels field. ProgramsCallback later diffs new blocks
 * against that list and trims it on the main thread, so subscribePrograms is meant to follow a
 * completed load. Viewport changes pass through a debounce before reaching the wrapped loader, so
 * a burst of scroll updates forwards only the last viewport.
 */
package app.epg;

import androidx.annotation.NonNull;

import app.content.catalog.AppUtils;
import app.logging.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class EpgDataLoader implements EpgContracts.DataLoader {

    // Interface extensions
    ///////////////////////////////////////////////////////////////////////////

    public interface ProgramsUpdateListener {
        void onProgramsLoaded(Map<String, EpgPrograms.ProgramBlockDiff> diffMap);
    }

    // Static helpers
    /////////////////////////////////////////////////////////////////////////////////

    public static final String TAG = "EPG";

    /**
     * Debounce window in milliseconds: a viewport is forwarded only after 100 ms pass with no
     * newer one.
     */
    public static final int DEBOUNCE_TIMEOUT = 100;

    // Utils
    ///////////////////////////////////////////////////////////////////////////

    @NonNull
    private List<String> buildVisibleChannelIds(List<ChannelItem> channels) {
        if (StringUtils.isEmpty(channels)) return Collections.emptyList();

        // The ids form a window of up to 15 channels, 7 on each side of the last viewed one.
        // Example: last viewed at index 3 of 100 gives subList(0, 11), 11 ids; at index 50 it
        // gives indices 43 to 57.
        int firstIndex = findLastViewedChannelIndex(channels);

        // Channels around the last viewed one
        List<ChannelItem> initiallyVisibleChannels = channels.subList(
                Math.max(0, firstIndex - 7),
                Math.min(channels.size(), firstIndex + 7 + 1)
        );

        List<String> channelIds = new ArrayList<>(initiallyVisibleChannels.size());
        for (ChannelItem channel : initiallyVisibleChannels) {
            channelIds.add(channel.getId());
        }

        return channelIds;
    }

    /**
     * Returns 0 both when no last viewed id is stored and when that id matches no channel, so the
     * window then starts at the top of the list.
     */
    private int findLastViewedChannelIndex(List<ChannelItem> channels) {
        String channelId = AppUtils.getLastViewedChannelID();
        if (StringUtils.isEmpty(channelId)) {
            return 0;
        }
        for (int i = 0; i < channels.size(); i++) {
            ChannelItem channel = channels.get(i);
            if (channel.getId().equals(channelId)) {
                return i;
            }
        }
        return 0;
    }

    // Members
    ///////////////////////////////////////////////////////////////////////////

    public final AppLogger logger = AppLogger.getLog();

    // Model
    private final EpgContracts.DataLoader loader;
    /**
     * Supplies the current time, viewport length and window bounds for the initial build; its
     * start time is also the cutoff for trimming ended programs.
     */
    private final EpgConfig timeline;
    /**
     * One callback instance is reused across subscriptions; only its listener is swapped.
     */
    private final ProgramsCallback programsCallback = new ProgramsCallback();

    // Loaded channels
    List<ChannelWithPrograms> channels;

    // Subscriptions
    PublishSubject<ViewportInfo> viewportSubject;

    // Constructors
    ///////////////////////////////////////////////////////////////////////////

    public EpgDataLoader(EpgConfig timeline, EpgContracts.DataLoader loader) {
        this.timeline = timeline;
        this.loader = loader;
        subscribeViewportChanges();
    }

    ///////////////////////////////////////////////////////////////////////////
    // DataLoader overrides
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public Observable<List<ChannelItem>> getChannels() {
        throw new UnsupportedOperationException("Method intentionally left unimplemented");
    }

    @Override
    public void resetDataUsage() {
        loader.resetDataUsage();
    }

    @Override
    public void subscribeForPrograms(EpgContracts.DataLoader.ProgramsLoadedListener listener) {
        throw new UnsupportedOperationException("You should not call this method! Use the subscribeForPrograms(DiffLoadListener listener) instead!");
    }

    @Override
    public void unsubscribeFromPrograms() {
        // With the listener cleared, results already posted to the main thread still trim channels
        // but are not delivered.
        programsCallback.setListener(null);
        loader.unsubscribeFromPrograms();
    }

    @Override
    public void onViewportChanged(ViewportInfo viewport) {
        // Viewports without valid channel ids are dropped and never reach the wrapped loader.
        if (StringUtils.isValid(viewport.getChannelIds())) {
            viewportSubject.onNext(viewport);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Data Initialisation
    ///////////////////////////////////////////////////////////////////////////

    // Returns the channels with their programs, building them on the first load.
    public Single<List<ChannelWithPrograms>> loadChannels() {
        // Cached load?
        if (StringUtils.isValid(channels)) {
            // While channels holds a valid list, no call to the wrapped loader is made; an empty
            // or unset list triggers a fresh build.
            logger.d(TAG, "All Channels already loaded.");
            return Single.just(channels);
        }

        // toSingle expects the channels observable to emit exactly one item. The map step assigns
        // the built list to the channels field as it returns it, which is what the cache check
        // above reads.
        return loader.getChannels().toSingle()
                .subscribeOn(Schedulers.io())
                .map(channels -> {
                            logger.d(TAG, "Requested all channels from Loader, building EPG Channels with TBA data...");
                            List<String> ids = buildVisibleChannelIds(channels);
                            return this.channels = EpgPrograms.buildChannelSchedulesWithPrograms(channels,
                                    new ViewportInfo(ids,
                                            timeline.getCurrentTime(),
                                            timeline.getViewportSeconds()),
                                    timeline.getStartTime(),
                                    timeline.getEpgWindowSeconds(),
                                    timeline.getTbaDurationSeconds()
                            );
                        }
                );
    }

    public void subscribePrograms(EpgDataLoader.ProgramsUpdateListener listener) {
        // The listener is set before subscribing, so a callback that arrives during
        // subscribeForPrograms already has a target.
        programsCallback.setListener(listener);
        loader.subscribeForPrograms(programsCallback);
    }

    // Subscriptions init
    ///////////////////////////////////////////////////////////////////////////

    private void subscribeViewportChanges() {
        // Subscribe to viewport changes and dispatch to loader
        viewportSubject = PublishSubject.create();
        // debounce(long, TimeUnit) emits on the computation scheduler, so the wrapped loader's
        // onViewportChanged runs off the main thread. An error is only logged, and it ends this
        // subscription.
        viewportSubject.debounce(DEBOUNCE_TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(
                        viewport -> loader.onViewportChanged(viewport),
                        error -> logger.e("EPG_Viewport", "Viewport subject failed! " + error.toString())
                );
    }

    ///////////////////////////////////////////////////////////////////////////
    // Internals
    ///////////////////////////////////////////////////////////////////////////

    private class ProgramsCallback implements EpgContracts.DataLoader.ProgramsLoadedListener {
        EpgDataLoader.ProgramsUpdateListener listener;

        void setListener(EpgDataLoader.ProgramsUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onProgramsLoaded(List<List<ProgramItem>> blocks) {
            logger.v(TAG, "Additional programs loaded, merging data.");
            // Merge new data on the main thread
            Scheduler.Worker worker = AndroidSchedulers.mainThread().createWorker();
            worker.schedule(() -> {
                // Build program block diffs
                Map<String, EpgPrograms.ProgramBlockDiff> diffMap = EpgPrograms.buildProgramBlockDiffs(channels, blocks);

                // Trim old programs
                for (Iterator<ChannelWithPrograms> iterator = channels.iterator(); iterator.hasNext(); ) {
                    // Trimming comes after the diff, so the diffs are computed against lists that
                    // still hold the ended programs.
                    ChannelWithPrograms channel = iterator.next();
                    for (Iterator<ProgramItem> programIterator = channel.getPrograms().iterator(); programIterator.hasNext(); ) {
                        ProgramItem program = programIterator.next();
                        // Only a leading run of programs ending at or before the timeline start is
                        // removed, because the loop breaks at the first program still running.
                        // Example: with start 1000, end times 900, 1000, 1200, 950 lose the first
                        // two and keep the rest.
                        if (program.getEndTime() <= timeline.getStartTime()) {
                            programIterator.remove();
                        }
                        else {
                            break;
                        }
                    }
                }

                // Null before subscribePrograms or after unsubscribeFromPrograms; the trim above
                // still happens.
                if (listener != null) {
                    listener.onProgramsLoaded(diffMap);
                }
            });
        }
    }
}
