/*
 * Keeps a sorted list of thumbnail times for one media item and maps seek positions to thumbnail
 * URLs for visual seek. initialize sorts the item into live, catchup, vod or recordings, and
 * startDownload then runs a loop on the shared executor that hands index or time ranges to pass
 * and range download tasks. Their callbacks queue times into pendingTimes, pendingNewTimes or
 * pendingExtraTimes, and mergePending folds those into mediaTimes. The loops and callbacks
 * coordinate through the downloadPermits semaphore and use maxBitrate as a mode flag. initialize
 * must run before any method that touches the lists or mediaClass, and unload cancels the tasks
 * and wakes a blocked loop.
 */
package com.symerex.visualseek;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.Log;

import com.facebook.datasource.DataSource;

import app.util.StringUtils;
import app.util.ThreadPools;

import app.thumbnail.LivePointProvider;
import app.thumbnail.NetworkFetcher;
import app.thumbnail.PassDownloadTask;
import app.thumbnail.SmartDownloadTask;
import app.thumbnail.SpecificRangeHandler;
import app.thumbnail.ThumbnailItem;
import app.thumbnail.ThumbnailListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import rx.Completable;

import rx.schedulers.Schedulers;

public abstract class MobiVisualSeek {
    public static final String TAG = MobiVisualSeek.class.getSimpleName();
    /**
     * Values that resolveMediaClass assigns to mediaClass; some checks compare them
     * case-insensitively and others exactly.
     */
    public static final String LIVE = "live";
    public static final String CATCHUP = "catchup";
    public static final String VOD = "vod";
    public static final String RECORDINGS = "recordings";
    /**
     * 540 seconds, used as the live window when the constructor receives -1.
     */
    public static final int MIN_CHANNEL_TS_DURATION = 9 * 60;
    public final boolean DEBUG = false;
    public final int DASH_SEGMENT_SIZE_SECOND = 6;
    /**
     * Thumbnails per page, used by computeMaxPage and computePageSize.
     */
    public final int PAGE_SIZE = 20;
    public final int PREFETCH_PAGE_COUNT = 5;
    /**
     * Delay before the live loop is released for its next pass, and also the upper bound on each
     * live-loop wait.
     */
    public final int RETRY_TIMEOUT_SECONDS = 60;
    public final long DEFAULT_DURATION_MILLIS = 3 * 60 * 1000;
    public final int SEEK_STEP_SECONDS = 30;

    /**
     * Created in initialize from sourceUrl; its getUrl result is a template whose {FILENAME}
     * placeholder resolveThumbnailUrl replaces.
     */
    public NetworkFetcher urlBuilder;
    public Context context;
    public String mediaClass;
    /**
     * Indices into this list come from findIndexForTime, which reads each item's time in seconds.
     */
    public final List<ThumbnailItem> thumbnails = Collections.synchronizedList(new ArrayList<>());
    /*mediaTimes: List of time for the thumbnails */
    public List<Integer> mediaTimes;
    /*pendingTimes: times to be added to mediaTimes, needs to be synchronized*/
    public List<Integer> pendingTimes;
    /**
     * Filled by range and downloadRange callbacks; mergePending removes duplicates whenever this
     * list or pendingExtraTimes has entries.
     */
    public List<Integer> pendingNewTimes;
    /**
     * Filled only by the smart download callback, and only with batches not already fully in
     * mediaTimes.
     */
    public List<Integer> pendingExtraTimes;
    /*requestedIndices: Lists of indices that have been requested for download*/
    public List<Integer> requestedIndices;
    /**
     * Starts with no permits, so each acquire in the download loops blocks until a pass callback,
     * a timer, startDownload or unload releases one.
     */
    public Semaphore downloadPermits = new Semaphore(0);
    /**
     * Shared with every download task; unload closes and clears it, and live callbacks clear it
     * after each pass.
     */
    public ConcurrentHashMap<String, DataSource<Void>> pendingSources;
    /**
     * Keyed by thumbnail time in seconds; an entry here takes precedence over the URL template.
     */
    public ConcurrentHashMap<Integer, String> thumbnailUrls;
    public String mediaId;
    public String sourceUrl;
    public Pair<String, String> urlPair;
    public MobiVisualSeekProvider.VS_MEDIA_TYPE mediaType;
    public int downloadedCount;
    /**
     * Seconds per VOD step; VOD seek times are rounded down to a multiple of it, e.g. 37 becomes
     * 36.
     */
    public int segmentSize = 12;
    public long startMillis;
    /**
     * Read by pass callbacks as a mode: above 0 schedules a delayed permit, 0 stops the loop, and
     * below 0 releases a permit at once.
     */
    public int maxBitrate;
    public boolean stopped;
    public boolean downloadStarted;
    /**
     * Set by computeMaxPage; it decides how many passes downloadPasses requests.
     */
    public int maxPageIndex;
    public ThumbnailListener callback;
    public PassDownloadTask passDownloader;
    public PassDownloadTask lastPassDownloader;
    public SpecificRangeHandler specificRangeDownloader;
    public SmartDownloadTask smartDownloader;
    public SmartDownloadListener smartListener;
    /**
     * Sentinel returned by findIndexOfTime when it meets a null or negative time.
     */
    public int noValue = -1;
    /**
     * Holds the window length, not an end time; getEndMillis adds startMillis to it.
     */
    public int windowMillis;
    public int mediaDuration;
    public int liveWindowSeconds;
    /**
     * Static, so every instance submits its download loop to the same cached pool.
     */
    public static ExecutorService downloadExecutor = ThreadPools.newCachedThreadPool("VisualSeek");
    public final LivePointProvider liveClock;


    /**
     * Called after a smart download queues times that were not all in mediaTimes; they remain in
     * pendingExtraTimes until mergePending runs.
     */
    public interface SmartDownloadListener {
        void onSmartDownloadDataUpdate();
    }

    public MobiVisualSeek(final Context context, @NonNull final LivePointProvider liveClock, final Pair<String, String> mediaIdAndUrlPair, final String sourceUrl, final ThumbnailListener callback,
                          final int startTimeSeconds, final int endTimeSeconds, final MobiVisualSeekProvider.VS_MEDIA_TYPE mediaType, final int windowSeconds) {
        this.context = context.getApplicationContext();
        this.liveClock = liveClock;
        this.urlPair = mediaIdAndUrlPair;
        this.mediaId = mediaIdAndUrlPair.getFirst();
        this.sourceUrl = sourceUrl;
        this.callback = callback;
        // Widening to long before multiplying keeps large values exact, e.g. 3,000,000 s becomes
        // 3,000,000,000 ms, which is beyond int range.
        setStartMillis(((Integer) startTimeSeconds).longValue() * 1000);
        this.windowMillis = endTimeSeconds * 1000;
        this.mediaType = mediaType;
        // A window of -1 becomes 540 seconds; any other value, including 0, is kept.
        this.liveWindowSeconds = windowSeconds == -1 ? MIN_CHANNEL_TS_DURATION : windowSeconds;
    }

    public abstract String getBaseUrl();

    /**
     * Closes every data source but leaves the map intact; unload clears it afterwards.
     */
    private synchronized void closePendingSources() {
        for (DataSource<Void> pendingSource : pendingSources.values()) {
            pendingSource.close();
        }
    }

    /**
     * Creates the lists every other method dereferences, then classifies the media;
     * resolveMediaClass reads startMillis and windowMillis, which the constructor has already set.
     */
    public void initialize() {
        installHttpCache();
        mediaTimes = new ArrayList<>();
        pendingTimes = new ArrayList<>();
        pendingNewTimes = new ArrayList<>();
        pendingExtraTimes = new ArrayList<>();
        requestedIndices = new ArrayList<>();
        pendingSources = new ConcurrentHashMap<>();
        thumbnailUrls = new ConcurrentHashMap<>();
        this.urlBuilder = new NetworkFetcher(sourceUrl);
        resolveMediaClass();
    }

    /**
     * Installs a 5 MiB response cache under the app cache directory through reflection; any
     * failure is logged and otherwise ignored.
     */
    private void installHttpCache() {
        try {
            File httpCacheDir = new File(context.getCacheDir(), "http");
            long httpCacheSize = 5 * 1024 * 1024; // 5 MiB
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception httpResponseCacheNotAvailable) {
            Log.e(TAG, "httpResponseCacheNotAvailable with exception " + httpResponseCacheNotAvailable.getMessage());
        }
    }

    public void downloadImages(int startIndex, int endIndex, int maxItems) {
        // The handler is held in a local variable rather than in the specificRangeDownloader
        // field.
        SpecificRangeHandler specificRangeDownloader = new SpecificRangeHandler(this.urlBuilder.getUrl(), this, new SpecificRangeHandler.SpecificRangeListener() {
            @Override
            public void onSpecificRangeDownloadCompleted(List<Integer> dtimes) {
                // The listener is notified before the times are queued; VOD times stay pending
                // until a later mergePending call.
                if (callback != null) callback.onImagesDownloaded();
                getPendingNewTimes(MobiVisualSeek.this).addAll(dtimes);
                if (getMediaClassOf(MobiVisualSeek.this).equalsIgnoreCase(LIVE)
                        || getMediaClassOf(MobiVisualSeek.this).equalsIgnoreCase(CATCHUP)
                        || getMediaClassOf(MobiVisualSeek.this).equals(RECORDINGS)) {
                    mergePending(null);
                }
            }

            @Override
            public void onSpecificRangeDownloadFailed(String reason, int errorCode) {
                if (callback != null) callback.onError(reason);
            }
        }, pendingSources);
        specificRangeDownloader.onRangeSelected(startIndex, endIndex, maxItems);
    }

    /**
     * Returns Index, Time and, when requested, Thumbnail. If mediaTimes is empty or the search
     * hits a null value, Index and Time are 0 and no Thumbnail key is added.
     */
    public Map<ITEM, Object> getItemsForTime(int time, boolean requestThumbnail) {
        Map<ITEM, Object> data = new HashMap<>();
        if (mediaClass.equals(VOD)) {
            // Rounds down to a VOD step, e.g. 37 with segmentSize 12 gives 36.
            time = (time / segmentSize) * segmentSize;
        } else if (mediaClass.equals(LIVE) || mediaClass.equals(CATCHUP) || mediaClass.equals(RECORDINGS)) {
            // Only values in the range 0 to windowMillis count as relative positions and are
            // converted to absolute seconds; other values are used unchanged.
            if (0 <= time && time <= windowMillis) {
                time = (Long.valueOf(toAbsoluteTime(time) / 1000)).intValue();
            }
        }
        // Finds the stored time at or below the request, then the last thumbnail at or before that
        // time, so the two lists can differ in length.
        int index = findIndexOfTime(time);
        if (!mediaTimes.isEmpty() && index > noValue) {
            int timeAtIndex = mediaTimes.get(index);
            data.put(ITEM.Index, index);
            data.put(ITEM.Time, timeAtIndex);
            if (requestThumbnail) {
                int latestThumnailIndex = findIndexForTime(((Integer) mediaTimes.get(index)).longValue());
                data.put(ITEM.Thumbnail, resolveThumbnailUrl(thumbnails.get(latestThumnailIndex).getFilename(), thumbnails.get(latestThumnailIndex).getTime()));
            } else {
                data.put(ITEM.Thumbnail, null);
            }
        } else {
            data.put(ITEM.Index, 0);
            data.put(ITEM.Time, 0);
        }
        return data;
    }

    /**
     * Uses the stored URL when both the map and its entry for this time pass StringUtils.isValid;
     * otherwise fills the template with the filename.
     */
    private String resolveThumbnailUrl(String filename, int time) {
        if (StringUtils.isValid(thumbnailUrls) && StringUtils.isValid(thumbnailUrls.get(time))) {
            return thumbnailUrls.get(time);
        } else {
            return urlBuilder.getUrl().replace("{FILENAME}", filename);
        }
    }

    public Map<ITEM, Object> getItemForTime(int time) {
        return getItemsForTime(time, true);
    }

    public void computeMaxPage() {
        if (mediaClass.equals(VOD)) {
            // Rounds down to a multiple of segmentSize, e.g. duration 3000 gives 150, and 150
            // rounded down to a multiple of 12 is 144; other media classes keep the previous
            // value.
            maxPageIndex = mediaDuration / PAGE_SIZE;
            maxPageIndex = (maxPageIndex / segmentSize) * segmentSize;
        } else if (mediaClass.equals(CATCHUP) || mediaClass.equals(RECORDINGS)) {
            // Example: 45 thumbnails give (44) / 20 = 2.
            maxPageIndex = (thumbnails.size() - 1) / PAGE_SIZE;
        }
    }

    public void startDownload() {
        // A stopped loop is resumed by releasing a permit, not by starting a new one; stopped
        // itself is left set.
        if (stopped) {
            releaseDownloadPermit();
        } else if (!this.downloadStarted) {
            // The loop runs on the shared executor and blocks on downloadPermits, so it never
            // holds up the caller.
            downloadExecutor.execute(() -> {
                if (MobiVisualSeek.this.mediaClass.equalsIgnoreCase(LIVE)) {
                    MobiVisualSeek.this.downloadLive();
                } else {
                    MobiVisualSeek.this.downloadPasses();
                }
            });
        }
    }

    private boolean isLiveRecording() {
        return LIVE.equals(mediaClass) && MobiVisualSeekProvider.VS_MEDIA_TYPE.RECORDING == mediaType;
    }


    private void createSmartDownloader() {
        // The callback does not merge; it queues new times and notifies smartListener, leaving the
        // merge to the listener's side.
        smartDownloader = new SmartDownloadTask(urlBuilder.getUrl(), this, new SmartDownloadTask.SmartDownloadListener() {
            @Override
            public void onSmartDownloadCompleted(List<Integer> times) {
                if (mediaTimes.containsAll(times)) {
                    return;
                }
                pendingExtraTimes.addAll(times);
                if (smartListener != null) {
                    smartListener.onSmartDownloadDataUpdate();
                }
            }
        }, pendingSources);
    }


    /**
     * Requests one pass per loop iteration, then blocks until the pass callback, startDownload or
     * unload releases a permit.
     */
    private void downloadPasses() {
        downloadStarted = true;
        int noOfPasses = 0;
        if (mediaClass.equalsIgnoreCase(VOD) && segmentSize > 0) {
            // Example: maxPageIndex 144 and segmentSize 12 give 12 passes.
            noOfPasses = (maxPageIndex) / segmentSize;
        } else if (mediaClass.equalsIgnoreCase(CATCHUP) || mediaClass.equalsIgnoreCase(RECORDINGS)) {
            noOfPasses = maxPageIndex;
        }
        passDownloader = new PassDownloadTask(urlBuilder.getUrl(), this, new PassDownloadTask.PassDownloadListener() {
            @Override
            public void onPassDownloadCompleted(List<Integer> downloadedThumbnailtimes) {
                if (!downloadedThumbnailtimes.isEmpty()) {
                    //add downloadedThumbnailtimes to pending times list
                    synchronized (getPendingTimes(MobiVisualSeek.this)) {
                        getPendingTimes(MobiVisualSeek.this).addAll(downloadedThumbnailtimes);
                    }
                    //merge pending to mediatimes list
                    mergePending(null);
                }
                // The count is added here directly, so reportProgress is called with 0 and only
                // recomputes the ratio.
                setDownloadedCount(MobiVisualSeek.this, getDownloadedCount(MobiVisualSeek.this) + downloadedThumbnailtimes.size());
                // Acts only once the pass task has no URLs left, so a pass that is still partly
                // loading does not advance the loop.
                if (getPassDownloader(MobiVisualSeek.this).pendingUrls.size() == 0) {
                    reportProgressOf(MobiVisualSeek.this, 0);
                    // A positive bitrate waits 5 seconds before the next pass; 0 marks the loop
                    // stopped and leaves it blocked until startDownload releases a permit.
                    if (getBitrateOf(MobiVisualSeek.this) > 0)
                        Completable.timer(5, TimeUnit.SECONDS, Schedulers.computation())
                                .onErrorComplete()
                                .doOnCompleted(new rx.functions.Action0() {
                                    @Override
                                    public void call() {
                                        getPermits(MobiVisualSeek.this).release();
                                    }
                                }).subscribe();
                    else if (getBitrateOf(MobiVisualSeek.this) == 0) {
                        setStopped(MobiVisualSeek.this, true);
                    } else {
                        getPermits(MobiVisualSeek.this).release();
                    }
                }
            }

            @Override
            public void onPassDownloadFailed(String reason, int errorCode) {
                callback.onError(reason);
            }
        }, pendingSources);

        while (requestedIndices.size() < noOfPasses) {
            if (mediaClass.equalsIgnoreCase(VOD)) {
                // VOD passes start at pass number times segmentSize, while catchup and recordings
                // pass the pass number itself.
                passDownloader.onRangeSelected(requestedIndices.size() * segmentSize, mediaDuration, maxPageIndex);
            } else if ((mediaClass.equalsIgnoreCase(CATCHUP) || mediaClass.equals(RECORDINGS))) {
                passDownloader.onRangeSelected(requestedIndices.size(), thumbnails.size(), maxPageIndex);
            }
            addRequestedIndex();
            try {
                downloadPermits.acquire();
            } catch (InterruptedException e) {
                Log.d(TAG, "InterruptedException received");
            }
            // unload nulls the callback and releases a permit, so the woken loop exits here.
            if (callback == null) break;
        }
    }

    /**
     * Downloads everything up to the live point first, then follows the moving live point in small
     * steps until it is within 15 seconds of the window end.
     */
    private void downloadLive() {
        downloadStarted = true;
        passDownloader = new PassDownloadTask(urlBuilder.getUrl(), this, new PassDownloadTask.PassDownloadListener() {
            @Override
            public void onPassDownloadCompleted(List<Integer> downloadedThumbnailtimes) {
                if (!downloadedThumbnailtimes.isEmpty()) {
                    //add downloadedThumbnailtimes to pending times list
                    synchronized (getPendingTimes(MobiVisualSeek.this)) {
                        getPendingTimes(MobiVisualSeek.this).addAll(downloadedThumbnailtimes);
                    }
                    //merge pending to mediatimes list
                    mergePending(null);
                }
                // Unlike downloadPasses, the batch size is passed to reportProgress, which adds it
                // to downloadedCount.
                reportProgressOf(MobiVisualSeek.this, downloadedThumbnailtimes.size());
                getPendingSources(MobiVisualSeek.this).clear();
                // With the bitrate at 1 the next live pass is released only after
                // RETRY_TIMEOUT_SECONDS.
                if (getBitrateOf(MobiVisualSeek.this) > 0) {
                    Completable.timer(RETRY_TIMEOUT_SECONDS, TimeUnit.SECONDS, Schedulers.computation())
                            .onErrorComplete()
                            .doOnCompleted(new rx.functions.Action0() {
                                @Override
                                public void call() {
                                    getPermits(MobiVisualSeek.this).release();
                                }
                            }).subscribe();
                } else if (getBitrateOf(MobiVisualSeek.this) == 0) {
                    setStopped(MobiVisualSeek.this, true);
                } else {
                    getPermits(MobiVisualSeek.this).release();
                }
            }

            @Override
            public void onPassDownloadFailed(String reason, int errorCode) {
                if (callback != null) callback.onError(reason);
            }
        }, pendingSources);

        // Stored in the field so unload can cancel it; its callback merges at once and releases a
        // permit without a delay.
        this.specificRangeDownloader = new SpecificRangeHandler(this.urlBuilder.getUrl(), this, new SpecificRangeHandler.SpecificRangeListener() {
            @Override
            public void onSpecificRangeDownloadCompleted(List<Integer> dtimes) {
                getPendingNewTimes(MobiVisualSeek.this).addAll(dtimes);
                MobiVisualSeek.this.mergePending(null);
                getPendingSources(MobiVisualSeek.this).clear();
                getPermits(MobiVisualSeek.this).release();
            }

            @Override
            public void onSpecificRangeDownloadFailed(String reason, int errorCode) {
                callback.onError(reason);
            }
        }, pendingSources);

        // The live point is converted to seconds before the scan, because thumbnail times are in
        // seconds.
        int fromIndex = findIndexForTime(((liveClock.getAbsLivePointMillis()) / 1000));
        int toIndex = 0;
        // The first request runs from the live-point thumbnail index to index 0 with a maxItems of
        // -1.
        passDownloader.onRangeSelected(fromIndex, toIndex, -1);
        try {
            // Waits at most RETRY_TIMEOUT_SECONDS; an interruption here is only logged, and the
            // method continues to the loop.
            downloadPermits.tryAcquire(RETRY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.d(TAG, "InterruptedException received");
        }
        // The loop ends once the live point is within 15 seconds of the window end.
        long endTime = (getEndMillis() / 1000) - 15l;
        long startTime = (liveClock.getAbsLivePointMillis() / 1000);
        toIndex = findIndexForTime(startTime);
        // Forces the positive-bitrate path in the pass callback, so each step is paced by the
        // timer.
        maxBitrate = 1;
        while (startTime < endTime) {
            passDownloader.onRangeSelected(fromIndex, toIndex, 1);
            try {
                // The tryAcquire result is ignored, so a missing callback delays a step by at most
                // RETRY_TIMEOUT_SECONDS; an interruption here ends the loop.
                downloadPermits.tryAcquire(RETRY_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Log.d(TAG, "InterruptedException received ");
                break;
            }
            // The next step starts where this one ended, so each request covers only thumbnails
            // added since the last one.
            fromIndex = toIndex;
            startTime = (liveClock.getAbsLivePointMillis() / 1000);
            toIndex = findIndexForTime(startTime);
        }
    }

    private void downloadRange(int fromIndex, int toIndex, int maxItems) {
        // Read before addRequestedIndex, so VOD starts at the current request count times
        // segmentSize.
        int currentPageIndex = requestedIndices.size();
        this.lastPassDownloader = new PassDownloadTask(urlBuilder.getUrl(), this, new PassDownloadTask.PassDownloadListener() {
            @Override
            public void onPassDownloadCompleted(List<Integer> downloadedThumbnailtimes) {
                if (!downloadedThumbnailtimes.isEmpty()) {
                    // Queued under the pendingTimes lock, as mergePending takes it, then merged so
                    // mediaTimes stays sorted without duplicates.
                    synchronized (getPendingTimes(MobiVisualSeek.this)) {
                        getPendingNewTimes(MobiVisualSeek.this).addAll(downloadedThumbnailtimes);
                    }
                    mergePending(null);
                }
                reportProgressOf(MobiVisualSeek.this, downloadedThumbnailtimes.size());
                // Clears the reference once done, so a later call builds a fresh task.
                setLastPassDownloader(MobiVisualSeek.this, null);
                getPendingSources(MobiVisualSeek.this).clear();
            }

            @Override
            public void onPassDownloadFailed(String reason, int errorCode) {
                if (callback != null) callback.onError(reason);
            }
        }, pendingSources);
        if (mediaClass.equalsIgnoreCase(VOD)) {
            lastPassDownloader.onRangeSelected(currentPageIndex * segmentSize, mediaDuration, maxPageIndex);
        } else if (mediaClass.equalsIgnoreCase(CATCHUP) || mediaClass.equals(RECORDINGS)) {
            // Catchup and recordings always request every thumbnail, ignoring the arguments.
            lastPassDownloader.onRangeSelected(0, thumbnails.size() - 1, maxPageIndex);
        } else if (mediaClass.equalsIgnoreCase(LIVE)) {
            lastPassDownloader.onRangeSelected(fromIndex, toIndex, maxItems);
        }
        addRequestedIndex();
    }

    /**
     * Static accessors used by the anonymous listeners in this class.
     */
    public static List getPendingTimes(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.pendingTimes;
    }

    public static int getDownloadedCount(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.downloadedCount;
    }

    public static int setDownloadedCount(MobiVisualSeek mobiVisualSeek, int downloadedCount) {
        mobiVisualSeek.downloadedCount = downloadedCount;
        return downloadedCount;
    }

    public static List getMediaTimes(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.mediaTimes;
    }

    public static PassDownloadTask getPassDownloader(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.passDownloader;
    }

    public static int getBitrateOf(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.maxBitrate;
    }

    /**
     * Raises a bitrate of 0 to 1 so the next completed pass schedules another pass instead of
     * stopping again.
     */
    private void releaseDownloadPermit() {
        if (maxBitrate == 0) setMaxBitrate(1);
        downloadPermits.release();
    }

    public static Semaphore getPermits(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.downloadPermits;
    }

    public static ConcurrentHashMap getPendingSources(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.pendingSources;
    }

    /**
     * Appends the current size, so the list holds 0 to n-1 and its size works as a request
     * counter.
     */
    private synchronized void addRequestedIndex() {
        int requestedIndex = requestedIndices.size();
        requestedIndices.add(requestedIndex);
    }

    public static List getPendingNewTimes(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.pendingNewTimes;
    }

    /**
     * Live media with media type LIVE always gets 1; otherwise the elapsed seconds are divided by
     * segmentSize, e.g. 150,000 ms elapsed gives 150 / 12 = 12.
     */
    private int getSegmentIndex(Long timeMillis) {
        int segmentIndex = 0;
        if (LIVE.equalsIgnoreCase(getMediaClass()) && MobiVisualSeekProvider.VS_MEDIA_TYPE.LIVE == mediaType) {
            segmentIndex = 1;
        } else {
            segmentIndex = ((Long) ((timeMillis - startMillis) / 1000)).intValue() / segmentSize;
        }
        return segmentIndex;
    }

    public void loadForTime(Long timeMillis) {
        int maxItems = 0;
        int segmentIndex = 0;
        // For these classes downloadRange ignores the range arguments, so zeros are passed.
        if (mediaClass.equalsIgnoreCase(VOD)
                || mediaClass.equalsIgnoreCase(CATCHUP)
                || mediaClass.equals(RECORDINGS)) {
            segmentIndex = 0;
            maxItems = 0;
        } else {
            segmentIndex = getSegmentIndex(timeMillis);
            maxItems = computePageSize(timeMillis, segmentIndex);
        }
        downloadRange(0, segmentIndex, maxItems);
    }

    /**
     * A LIVE media type gets 1 item. Otherwise a window longer than 240 seconds with segmentIndex
     * / segmentSize above 1 gets segmentIndex / 20, e.g. 3600 s elapsed gives index 300, 300 / 12
     * = 25, so 15 items.
     */
    private int computePageSize(Long timeMillis, int segmentIndex) {
        int maxItems;
        if (LIVE.equalsIgnoreCase(getMediaClass()) && MobiVisualSeekProvider.VS_MEDIA_TYPE.LIVE == mediaType) {
            maxItems = 1;
        } else {
            int itemDuration = ((Long) ((timeMillis - startMillis) / 1000)).intValue();
            maxItems = 1;
            if (itemDuration > PAGE_SIZE * segmentSize) {
                if (segmentIndex / segmentSize > 1) {
                    maxItems = (segmentIndex / PAGE_SIZE);
                }
            }
        }
        return maxItems;
    }

    /**
     * A bitrate of 0 makes the next completed pass set stopped instead of scheduling another one;
     * startDownload resumes it.
     */
    public void stopAutomaticDownload() {
        setMaxBitrate(0);
        stopped = true;
    }

    /**
     * Cancels all active Url requests and resets related data.
     */
    public synchronized void unload() {
        // Flushes the installed response cache, if there is one, before the data sources are
        // closed.
        HttpResponseCache cache = HttpResponseCache.getInstalled();
        if (cache != null) {
            cache.flush();
        }
        closePendingSources();
        if (thumbnails != null) {
            thumbnails.clear();
        }
        if (pendingSources != null) {
            pendingSources.clear();
        }
        if (thumbnailUrls != null) {
            thumbnailUrls.clear();
        }
        if (passDownloader != null) {
            passDownloader.cancelCallback();
        }
        if (specificRangeDownloader != null) {
            specificRangeDownloader.cancelCallback();
        }
        if (smartDownloader != null) {
            smartDownloader.cancelCallback();
        }
        if (callback != null) {
            // With the callback gone, reportProgress stops reporting and downloadPasses leaves its
            // loop at its next check.
            this.callback = null;
        }
        // Wakes a loop blocked in acquire so it can see the null callback; mediaTimes and the
        // pending lists are left as they are.
        downloadPermits.release();
    }

    public static PassDownloadTask setLastPassDownloader(MobiVisualSeek mobiVisualSeek, PassDownloadTask lastPassDownloader) {
        return mobiVisualSeek.lastPassDownloader = lastPassDownloader;
    }

    public static void reportProgressOf(MobiVisualSeek mobiVisualSeek, int downloadedThumbnailCount) {
        mobiVisualSeek.reportProgress(downloadedThumbnailCount);
    }

    /**
     * Catchup and recording items whose window, from startMillis to startMillis plus windowMillis,
     * contains the current live point are treated as LIVE; an unknown type gets an empty class.
     */
    private void resolveMediaClass() {
        switch (mediaType) {
            case LIVE:
                mediaClass = LIVE;
                break;
            case CATCHUP: {
                //If the media type is CATCHUP but actually belongs to the current visual seek window
                long absLivePointMillis = liveClock.getAbsLivePointMillis();
                if (absLivePointMillis >= startMillis && absLivePointMillis <= (startMillis + windowMillis)) {
                    mediaClass = LIVE;
                } else {
                    mediaClass = CATCHUP;
                }
                break;
            }
            case RECORDING: {
                //If the media type is RECORDING but actually belongs to the current visual seek window
                long absLivePointMillis = liveClock.getAbsLivePointMillis();
                if (absLivePointMillis >= startMillis && absLivePointMillis <= (startMillis + windowMillis)) {
                    mediaClass = LIVE;
                } else {
                    mediaClass = RECORDINGS;
                }
                break;
            }
            case VOD:
                mediaClass = VOD;
                break;
            default:
                mediaClass = "";
                break;
        }

        Log.d(TAG, "Set MediaClass To - " + mediaClass);
    }

    /**
     * Scans from the end for the highest index with a non-null time at or below seconds, e.g.
     * times 0, 12, 24 and seconds 20 give 1. Index 0 is returned even when its time is later, and
     * an empty list gives -1.
     */
    private synchronized int findIndexForTime(long seconds) {
        int i = thumbnails.size() - 1;
        while (i > 0 && (thumbnails.get(i) == null || thumbnails.get(i).getTime() > seconds)) {
            i--;
        }
        return i;
    }

    private void reportProgress(int downloadedThumbnailCount) {
        if (callback != null) {
            downloadedCount += downloadedThumbnailCount;
            // The ratio is built from doubles, so an empty thumbnails list yields Infinity or NaN
            // rather than an exception.
            float progress = (float) (((1.0 * downloadedCount) / thumbnails.size()));
            callback.onPassDownloaded(progress);
        }
    }

    /**
     * Applies the same time normalization as getItemsForTime. Returns null when there are no
     * thumbnails, no times, a null first time or a failed search.
     */
    public synchronized String getThumbnailKeyForTime(int seconds) {
        if (thumbnails.size() > 0) {
            if (mediaClass.equals(VOD)) {
                if (segmentSize != 0) {
                    seconds = (seconds / segmentSize) * segmentSize;
                }
            } else if (mediaClass.equals(LIVE) || mediaClass.equals(CATCHUP) || mediaClass.equals(RECORDINGS)) {
                if (0 <= seconds && seconds <= windowMillis) {
                    seconds = (Long.valueOf(toAbsoluteTime(seconds) / 1000)).intValue();
                }
            }
            int timeIndex = findIndexOfTime(seconds);
            if (mediaTimes != null && !mediaTimes.isEmpty()
                    && mediaTimes.get(0) != null && timeIndex > noValue) {
                int thumnailIndex = findIndexForTime(((Integer) mediaTimes.get(timeIndex)).longValue());
                return resolveThumbnailUrl(thumbnails.get(thumnailIndex).getFilename(), thumbnails.get(thumnailIndex).getTime());
            }
        }
        return null;
    }

    /**
     * Relies on mediaTimes being sorted, which mergePending ensures. Example: times 0, 12, 24, 36
     * and seconds 30 narrow to the range 2 to 3 and return 2. A request below the first time
     * returns 0, an empty list returns 0, and any negative value returns -1.
     */
    private synchronized int findIndexOfTime(int seconds) {
        int start = 0, end = mediaTimes.size();
        int mid = 0;
        int value;
        // Binary search; when no exact match is found the closest lower position is returned
        while (end > start) {
            mid = (start + end) / 2;
            value = (mediaTimes.get(mid) != null ? mediaTimes.get(mid) : noValue);
            if (value < 0) {
                Log.w(TAG, "DynamicMediaTime value at position " + mid + " is null");
                mid = noValue;
                break;
            }
            if (value == seconds) {
                break;
            } else if (end - start == 1) {
                mid = start;
                break;
            } else if (value > seconds) {
                end = mid;
            } else if (value < seconds) {
                start = mid;
            }
        }
        return mid;
    }

    private long toAbsoluteTime(int seconds) {
        return startMillis + seconds;
    }

    private void setStartMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    /**
     * Returns the largest merged time rather than an index, or 0 when nothing has been merged.
     */
    public int getLastIndex() {
        return mediaTimes.isEmpty() ? 0 : mediaTimes.get(mediaTimes.size() - 1);
    }

    public List<ThumbnailItem> getThumbnails() {
        return thumbnails;
    }

    public List<Integer> getMediaTimeList() {
        return mediaTimes;
    }

    public String getMediaClass() {
        return mediaClass;
    }

    public int getWindowMillis() {
        return windowMillis;
    }

    /**
     * The window end is the start plus the length stored in windowMillis.
     */
    public long getEndMillis() {
        return windowMillis + startMillis;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public ConcurrentHashMap<Integer, String> getThumbnailUrls() {
        return thumbnailUrls;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getSegmentSize() {
        return segmentSize;
    }

    public static boolean setStopped(MobiVisualSeek mobiVisualSeek, boolean stopped) {
        return mobiVisualSeek.stopped = stopped;
    }

    public void setMaxBitrate(int bitrate) {
        this.maxBitrate = bitrate;
    }

    public static String getMediaClassOf(MobiVisualSeek mobiVisualSeek) {
        return mobiVisualSeek.mediaClass;
    }

    public void setSmartListener(SmartDownloadListener smartListener) {
        this.smartListener = smartListener;
    }

    public void clearSmartListener() {
        if (smartListener != null) {
            smartListener = null;
        }
    }

    public interface DataMergedListener {
        void onDataMerged();
    }

    /**
     * Holds both this object's lock and the pendingTimes lock, so the callbacks that queue under
     * pendingTimes cannot interleave. Duplicates are removed only when new or extra times are
     * present; nulls are dropped and the list is sorted whenever anything was merged. The listener
     * is called even when nothing was merged.
     */
    public synchronized void mergePending(@Nullable DataMergedListener listener) {
        boolean dataToMerge = false;
        synchronized (pendingTimes) {
            if (!pendingTimes.isEmpty()) {
                mediaTimes.addAll(pendingTimes);
                pendingTimes.clear();
                dataToMerge = true;
            }
            if (!pendingNewTimes.isEmpty() || !pendingExtraTimes.isEmpty()) {
                dataToMerge = true;
                if (!pendingNewTimes.isEmpty()) {
                    mediaTimes.addAll(pendingNewTimes);
                    pendingNewTimes.clear();
                }
                if (!pendingExtraTimes.isEmpty()) {
                    mediaTimes.addAll(pendingExtraTimes);
                    pendingExtraTimes.clear();
                }
                LinkedHashSet<Integer> hs = new LinkedHashSet<>(mediaTimes);
                mediaTimes.clear();
                mediaTimes.addAll(hs);
            }
            if (dataToMerge && !mediaTimes.isEmpty()) {
                mediaTimes.removeAll(Collections.singleton(null));
                Collections.sort(mediaTimes);
            }
        }
        if (listener != null) {
            listener.onDataMerged();
        }
    }

    /**
     * Creates the smart downloader on first use. A negative value cancels its timer, VOD seconds
     * are passed as they are, and other classes are converted to absolute seconds first.
     */
    public void requestData(int seconds) {
        if (smartDownloader == null) {
            createSmartDownloader();
        }
        if (seconds < 0) {
            smartDownloader.cancelTimer();
        } else if (mediaClass.equalsIgnoreCase(VOD)) {
            smartDownloader.requestThumbnail(seconds);
        } else {
            seconds = (int) (toAbsoluteTime(seconds) / 1000);
            smartDownloader.requestThumbnail(seconds);
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * For a live recording that has a second URL, times within liveWindowSeconds of the live point
     * use that URL, e.g. with a live point at 10,000 s and a 540 s window, seconds above 9,460 use
     * it; earlier times use the template.
     */
    public String getUrlForIndex(int seconds) {
        if (isLiveRecording() && urlPair != null && StringUtils.isValid(urlPair.getSecond())) {
            if (seconds > (liveClock.getAbsLivePointMillis() / 1000) - liveWindowSeconds) {
                return urlPair.getSecond();
            } else {
                return urlBuilder.getUrl();
            }
        } else {
            return urlBuilder.getUrl();
        }
    }

    /**
     * Keys of the map returned by getItemsForTime.
     */
    public enum ITEM {
        Thumbnail,
        Time,
        Index
    }
}
