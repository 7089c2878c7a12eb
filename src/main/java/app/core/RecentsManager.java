/*
 * Records playback of catchup, live, recording and VOD content as recents events and saves them
 * through the preferences data model. Each entry point maps its content to a ContentData and
 * builds a base entry. buildRecentsList may add series and shared entries, and the channel paths
 * add a channel entry. saveRecents then sends the list with a callback that counts the call as
 * pending. The static pending count and latch let waitForRecentsEventToFinish block until every
 * started save has reported back, or until five seconds pass.
 */
package app.core;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.personalization.PrefsDataModel;
import com.symerex.client.rest.data.RecentsListItem;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.VideoOnDemandData;

import androidx.annotation.Nullable;

import app.content.catalog.AppUtils;
import app.datasource.ContentDataMapper;
import app.epg.ProgramItem;
import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;

import rx.Completable;
import rx.SingleSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class RecentsManager {
    /**
     * Used as the log tag for every message in this class, including the callback's messages via
     * getTag.
     */
    public static final        String         TAG             = "w";
    /**
     * Created by waitForRecentsEventToFinish only when saves are pending, and released by
     * countDownIfIdle.
     */
    public static              CountDownLatch mRecentsLatch   = null;
    /**
     * Number of in-flight saves: createRecentsCallback increases it, and each callback's success
     * or error decreases it.
     */
    public static              int            mPendingCount   = 0;


    public static String getTag() {
        return TAG;
    }

    /**
     * Passes the program's data and the recording to the mapper; the channel entry is appended
     * only when saveChannel is true.
     */
    public static void addRecentsEventForCatchup (ProgramItem programItem, Recording recording,
                                                  long streamPosition, boolean saveChannel) {

        logRecents("Add recents for catchup");
        ContentData data = ContentDataMapper.fromCatchupProgram(recording, programItem.getData());

        List<RecentsListItem> recentsListItems = buildRecentsList(data, streamPosition);
        if (saveChannel) {
            recentsListItems.add(createChannelRecent(programItem));
        }
        saveRecents(recentsListItems);
    }

    public static void addRecentsEventForLive(ProgramItem programItem, long seekPosition) {
        // A missing program or missing program data saves nothing, so this path never calls
        // createChannelRecent with null data.
        if (programItem == null || programItem.getData() == null) {
            return;
        }

        logRecents("Add Recents for live program. streamPosition = " + seekPosition);

        ContentData data = ContentDataMapper.fromProgram(programItem.getData());
        List<RecentsListItem> recentsListItems = buildRecentsList(data, seekPosition);
        recentsListItems.add(createChannelRecent(programItem));

        saveRecents(recentsListItems);
    }

    /**
     * Add recents for a recording
     */
    public static void addRecentsForRecording(Recording recording, long streamPosition) {
        logRecents("Add recents for Recording.");
        ContentData data = ContentDataMapper.fromIndividualRecording(recording);
        addRecents(data, streamPosition);
    }

    /**
     * Add recents for VOD
     */
    public static void addRecentsForVod(VideoOnDemandData vod, long current_stream_position) {
        logRecents("Add recents for vod");
        ContentData data = ContentDataMapper.fromVod(vod);
        addRecents(data, current_stream_position);
    }

    public static int decrementPending() {
        // Post-decrement returns the value before decrementing: with a count of 2 it returns 2 and
        // leaves 1.
        return mPendingCount--;
    }

    /**
     * Called when a recents API call has finished.
     */
    public static void onRecentsDone() {
        countDownIfIdle();
    }

    @Nullable
    public static RecentsListItem createSharedRecent (ContentData data, long streamPosition) {
        // Without a valid shared id this returns null, and buildRecentsList then adds no shared
        // entry.
        if (StringUtils.isValid(data.getSharedId())) {
            AppLogger.getLog().d(TAG, "Recents Add Shared");
            RecentsListItem recentsEvent = AppUtils.toRecentsListItem(data, streamPosition);
            recentsEvent.ref_type = "shared_ref";
            recentsEvent.ref_id = data.getSharedId();
            recentsEvent.creation_time = TimeUtils.getCurrentTimeMillis();
            return recentsEvent;
        }
        else {
            return null;
        }
    }

    /**
     * Releases the waiting latch when no recents calls are pending
     */
    public static void countDownIfIdle() {
        // Nothing is released while saves are still pending. The latch check skips the countdown
        // when no waiter has created a latch.
        if (mPendingCount == 0) {
            if (mRecentsLatch != null && mRecentsLatch.getCount() > 0) {
                mRecentsLatch.countDown();
            }
        }
    }

    /**
     * Wait for all recents events to finish
     */
    public static Completable waitForRecentsEventToFinish() {
        // Blocks the subscribing thread. With nothing pending it completes at once; otherwise it
        // waits up to five seconds. Even after a timeout or an interrupt it still completes, so
        // callers always proceed.
        return Completable.create(subscriber -> {
            if (mPendingCount > 0) {
                mRecentsLatch = new CountDownLatch(1);
                AppLogger.getLog().d(TAG, "waitForRecentsEventToFinish, Pending RecentsEvents");
                try {
                    boolean isDone = mRecentsLatch.await(5, TimeUnit.SECONDS);
                    if (!isDone) {
                        AppLogger.getLog().e(TAG, "Timed out waiting for recents event to finish");
                    }
                }
                catch (InterruptedException e) {
                    AppLogger.getLog().e(TAG, "waitForRecentsEventToFinish, Interrupted thread {}", e.getMessage());
                }
            }
            AppLogger.getLog().d(TAG, "waitForRecentsEventToFinish, Done.");
            subscriber.onCompleted();
        });
    }

    /**
     * Always holds a base entry first. For example, data whose categories omit "movies" and that
     * has a valid shared id yields three entries: base, series and shared.
     */
    public static List<RecentsListItem> buildRecentsList(ContentData data, long streamPosition) {
        List<RecentsListItem> recentsListItems = new ArrayList<>();
        RecentsListItem       recentsEvent     = AppUtils.toRecentsListItem(data, streamPosition);
        recentsListItems.add(recentsEvent);

        // The match is case-insensitive, so "Movies" also suppresses the series entry.
        if (!AppUtils.containsIgnoreCase("movies", data.getCatList())) {
            recentsEvent = createSeriesRecent(data, streamPosition);
            recentsListItems.add(recentsEvent);
        }

        recentsEvent = createSharedRecent(data, streamPosition);
        if (recentsEvent != null) {
            recentsListItems.add(recentsEvent);
        }

        return recentsListItems;
    }


    public static void addRecents(ContentData data, long streamPosition) {
        List<RecentsListItem> recentsListItems = buildRecentsList(data, streamPosition);
        saveRecents(recentsListItems);
    }

    /**
     * Create a Series recent.
     */
    public static RecentsListItem createSeriesRecent(ContentData data, long streamPosition) {
        AppLogger.getLog().d(TAG, "Recents Add Series");
        RecentsListItem recentsEvent = AppUtils.toRecentsListItem(data, streamPosition);
        recentsEvent.ref_type = "series";
        recentsEvent.ref_id = data.getSeriesId();
        recentsEvent.creation_time = TimeUtils.getCurrentTimeMillis();
        return recentsEvent;
    }

    /**
     * Callback that tracks a pending recents API call
     */
    public static SingleSubscriber<Boolean> createRecentsCallback() {
        // Counted when the callback is created, before the save is subscribed, so a fast reply
        // cannot decrement below the increment.
        mPendingCount++;
        return new SingleSubscriber<Boolean>() {
            @Override
            public void onError (Throwable e) {
                AppLogger.getLog().e(getTag(), "Error while using recents API: " + e.getMessage());
                unsubscribe();
                // Decrementing before onRecentsDone means the last finishing save sees a count of
                // zero and releases any waiter. For example, with two pending saves the first
                // reply leaves 1 and releases nothing; the second leaves 0 and counts down the
                // latch.
                decrementPending();
                onRecentsDone();
            }

            @Override
            public void onSuccess (Boolean success) {
                AppLogger.getLog().d(getTag(), "Recents API call - Success");
                unsubscribe();
                decrementPending();
                onRecentsDone();
            }
        };
    }

    /**
     * Create a channel recent.
     */
    public static RecentsListItem createChannelRecent(ProgramItem programItem) {
        logRecents("Recents Add Channel");

        // build channel recent event
        final RecentsListItem recentsEvent = new RecentsListItem();
        // A channel entry always reports stream position 0 and the program's duration, both as
        // strings.
        recentsEvent.ref_type = "channel";
        recentsEvent.ref_id = programItem.getChannelId();
        recentsEvent.creation_time = TimeUtils.getCurrentTimeMillis();
        recentsEvent.current_stream_position = String.valueOf(0);
        recentsEvent.duration = String.valueOf(programItem.getDuration());
        // Needs programItem.getData() to be non-null; the live path checks this, but the catchup
        // path does not.
        recentsEvent.category = StringUtils.listToCSV(programItem.getData().category);
        return recentsEvent;
    }

    public static void saveRecents(List<RecentsListItem> recentEvents) {
        PrefsDataModel prefDataModel = AppManager.getModels().getPrefDataModel();
        // Each save creates its own callback and so adds exactly one pending call.
        prefDataModel.addRecentEvents(recentEvents).subscribe(createRecentsCallback());
    }

    public static void logRecents(final String message) {
        AppLogger.getLog().d(TAG, message);
    }

}
