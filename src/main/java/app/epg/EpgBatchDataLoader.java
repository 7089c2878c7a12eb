/*
 * Loads electronic program guide data for channel batches of one or more regions on a fixed pool
 * of four worker threads. loadDataForBatches drops any queued work, interleaves the regions'
 * batches into one order and submits each batch as its own task. processBatch then either sends
 * stored programs for a batch with valid data or pages the programs in from the guide server and
 * stores them. The executor is static and shared by every instance, while activeTasks and latch
 * let stopLoadingAndWait block until the running workers finish. pause makes later load requests
 * do nothing until resume is called.
 */
package app.epg;

import com.symerex.client.connect.core.ui.alert.ErrorType;
import com.symerex.client.connect.core.ui.alert.SimpleException;
import com.symerex.client.rest.GuideAPI;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.ProgramResponse;

import androidx.annotation.NonNull;

import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class EpgBatchDataLoader {

    public static final String TAG = EpgChannelManager.class.getSimpleName();
    public static final String EPG_BATCH_LABEL = "EPG Batch";
    /**
     * Core and maximum pool size are both THREADS, so the pool keeps four threads and any extra
     * tasks wait in the unbounded queue.
     */
    public static final int THREADS = 4;
    /**
     * Static, so all loader instances share this pool and its queue, and stopDownloads on any
     * instance drains tasks submitted by any of them.
     */
    public static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(THREADS, THREADS, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new EpgThreadFactory());

    public final EpgDatabase programStore;
    public final GuideAPI guideApi;
    public final BatchListener listener;

    /**
     * Volatile because stopLoadingAndWait replaces it on the caller's thread while workers count
     * it down; it starts at zero, so early countDown calls have no effect.
     */
    public volatile CountDownLatch latch = new CountDownLatch(0);
    /**
     * Counts batches running on a worker right now, not ones still waiting in the queue.
     */
    public final AtomicInteger activeTasks = new AtomicInteger();
    /**
     * Checked only when loadDataForBatches starts, so batches already queued or running keep going
     * after pause.
     */
    public boolean paused = false;

    /**
     * Invoked on the worker thread that processed the batch.
     */
    public interface BatchListener {
        void onProgramsLoaded(List<List<ProgramItem>> programs, EpgBatch batch);
    }

    public EpgBatchDataLoader(EpgDatabase store, GuideAPI guideApi, BatchListener listener) {
        this.programStore = store;
        this.guideApi = guideApi;
        this.listener = listener;
    }

    public void loadDataForBatches(List<String> regions) {
        if (paused) return;

        // Clears tasks from an earlier request first, so the queue holds only the order built
        // here.
        stopDownloads();

        List<EpgBatch> batches = orderBatches(regions);
        if (StringUtils.isEmpty(batches)) return;

        logLoadingStart(batches.size(), regions);

        // The queue is first in, first out, so batches start in the interleaved order, at most
        // four at a time.
        for (final EpgBatch batch : batches) {
            EXECUTOR.execute(() -> processBatch(batch));
        }
    }

    /**
     * The counter spans the whole branch, so stopLoadingAndWait treats this batch as busy until it
     * ends; each finished batch counts the current latch down once.
     */
    private void processBatch(EpgBatch batch) {
        activeTasks.incrementAndGet();
        if (batch.isValidBatch()) {
            deliverHitBatch(batch);
        } else {
            fetchBatchFromServer(batch);
        }
        activeTasks.decrementAndGet();
        latch.countDown();
    }

    private void deliverHitBatch(EpgBatch batch) {
        // Stored programs go to the listener only while the batch is still unused and currently
        // hit; otherwise the call only logs.
        if (!batch.isUsed() && EpgBatchManager.getInstance().isHitBatch(batch)) {
            AppLogger.getLog().v(TAG, "<-- GetDataForBatch: Batch is hit, sending data from DB to load mListener for hit index: {}, batch: {}",
                    batch.debugHitIndex, batch.batchId);
            List<ProgramData> allPrograms = programStore.getProgramsByBatchId(batch.batchId);
            List<List<ProgramItem>> channelsPrograms = EpgPrograms.groupProgramsByChannel(batch.channelIds, allPrograms);
            listener.onProgramsLoaded(channelsPrograms, batch);
        } else {
            AppLogger.getLog().v(TAG, "<-- GetDataForBatch: Local data available for hit index: {}, batch : {} ",
                    batch.debugHitIndex, batch.batchId);
        }
    }

    private void fetchBatchFromServer(EpgBatch batch) {
        // The lock stays held for the whole request, so batchesForRegion skips this batch
        // meanwhile; the finally block releases it even when the request throws.
        batch.lock();
        AppLogger.getLog().v(TAG, "--> GetDataForBatch: Request server for regionId:{}, hit index: {}, batch: {}",
                batch.regionId, batch.debugHitIndex, batch.batchId);

        try {
            ProgramResponse programResponse = fetchAllProgramsForBlock(batch.channelIds, batch.startTime, batch.duration);
            AppLogger.getLog().v(TAG, "<-- GetDataForBatch: Received program data from server for hit index: {}, batch: {}. Programs count: {}",
                    batch.debugHitIndex, batch.batchId, programResponse.programs.size());

            // An empty response is neither delivered nor stored.
            if (!StringUtils.isEmpty(programResponse.programs)) {
                // Hit and used state are read again after the response arrives, because they may
                // have changed while the request was running.
                if (EpgBatchManager.getInstance().isHitBatch(batch) && !batch.isUsed()) {
                    List<List<ProgramItem>> channelPrograms = EpgPrograms.groupProgramsByChannel(batch.channelIds, programResponse.programs);
                    listener.onProgramsLoaded(channelPrograms, batch);
                }
                // Programs are stored whether or not they were delivered to the listener.
                programStore.storeProgramsForBatch(programResponse.programs, batch);
            }

        } catch (Throwable t) {
            AppLogger.getLog().e(TAG, "<-- GetDataForBatch: Error while loading data from server for hit index: {}, batch {}. {}",
                    batch.debugHitIndex, batch.batchId, t);
        } finally {
            batch.unlock();
        }
    }

    /**
     * Each page is requested at an offset equal to the number of programs gathered so far. For
     * example, with a total of 250 and pages of 100, 100 and 50, the offsets are 0, 100 and 200,
     * and the loop stops once 250 are held.
     */
    public ProgramResponse fetchAllProgramsForBlock(List<String> channelIds, long startTime, long duration) throws Throwable {
        ProgramResponse programResponse = new ProgramResponse();

        String channelsCSV = StringUtils.listToCSV(channelIds);

        // Page through the results until the reported total is reached or a page comes back empty
        while (true) {
            ProgramResponse responseBody = (ProgramResponse) guideApi.getPrograms("EPG Batch", channelsCSV,
                    programResponse.programs.size(), startTime, duration).execute().body();
            // A null body throws SimpleException, which fetchBatchFromServer catches and logs.
            if (responseBody == null) {
                throw new SimpleException(ErrorType.SERVER_ERROR);
            }
            programResponse.programs.addAll(responseBody.programs);

            // Overwritten on every page, so the result carries the total from the last page.
            programResponse.total = responseBody.total;

            // An empty page ends the loop even if the total has not been reached.
            if (responseBody.total == programResponse.programs.size() || responseBody.programs.size() == 0) {
                break;
            }
        }

        return programResponse;
    }

    /**
     * Queued batches are removed first; the method then blocks for up to the given number of
     * seconds while running batches finish.
     */
    public void stopLoadingAndWait(int seconds) {
        stopDownloads();

        if (activeTasks.get() == 0) {
            AppLogger.getLog().v(TAG, "Stop and wait called, but no active tasks. Batch Loader is idle.");
            return;
        }

        AppLogger.getLog().v(TAG, "Stop and wait called, but {} threads are still busy. Waiting for them to end.", activeTasks.get());

        // Sized from the running count at this moment; a task that finished before this assignment
        // counted down the previous latch instead.
        latch = new CountDownLatch(activeTasks.get());
        try {
            latch.await(seconds, TimeUnit.SECONDS);
            AppLogger.getLog().v(TAG, "All threads are stopped, Batch Loader is idle.");
        } catch (InterruptedException e) {
            AppLogger.getLog().w(TAG, "Stop and wait called, waited for {}, but still {} threads are running. Can't wait forever, something is wrong, app might crash...",
                    seconds, activeTasks.get());
        }
    }

    // Interleaves the regions' batch lists position by position
    private List<EpgBatch> orderBatches(List<String> regions) {
        // maxPriorityLevel is the length of the longest list. For example, region A with batches
        // a0, a1, a2 and region B with b0 give a0, b0, a1, a2.
        List<List<EpgBatch>> batchLists = new ArrayList<>();
        int maxPriorityLevel = 0;
        int totalBatches = 0;
        for (String region : regions) {
            List<EpgBatch> batches = batchesForRegion(region);
            batchLists.add(batches);
            maxPriorityLevel = Math.max(maxPriorityLevel, batches.size());
            totalBatches += batches.size();
        }

        List<EpgBatch> rawOrderedBatches = new ArrayList<>(totalBatches);
        for (int priority = 0; priority < maxPriorityLevel; priority++){
            for (List<EpgBatch> batches : batchLists) {
                if (priority < batches.size()) rawOrderedBatches.add(batches.get(priority));
            }
        }
        return rawOrderedBatches;
    }

    /**
     * Batches are put in the order of the manager's priority index list, and indexes outside the
     * list are skipped. Each selected batch gets its index in debugHitIndex for logging. If no
     * index selects anything, the raw list is returned unchanged.
     */
    private List<EpgBatch> getOrderedBatchList(String regionId) {
        List<EpgBatch> rawList = EpgBatchManager.getInstance().getEpgBatchList(regionId);
        List<EpgBatch> orderedList = new ArrayList<>(rawList.size());
        List<Integer> priorities = EpgBatchManager.getInstance().getEpgBatchPriorityList(regionId);

        for (int index : priorities) {
            if (index >= 0 && index < rawList.size()) {
                EpgBatch batch = rawList.get(index);
                batch.debugHitIndex = index;
                orderedList.add(batch);
            }
        }

        if (orderedList.isEmpty()) {
            orderedList = rawList;
        }

        AppLogger.getLog().v(TAG, "GetOrderedBatchList for regionId: {}. Total batches: {}", regionId, orderedList.size());

        return orderedList;
    }

    private void stopDownloads() {
        // drainTo removes only tasks that have not started and returns how many it took; running
        // batches are not interrupted.
        BlockingQueue queue = EXECUTOR.getQueue();
        if (queue.size() > 0) {
            int batchesLeftInQueue = queue.drainTo(new ArrayList<>());
            AppLogger.getLog().v(TAG, "STOP DOWNLOAD BATCHES: All subsequent downloads paused. Total cancelled {}", batchesLeftInQueue);
        } else {
            AppLogger.getLog().v(TAG, "STOP DOWNLOAD BATCHES: Queue was empty, nothing to stop!");
        }
    }

    @NonNull
    private List<EpgBatch> batchesForRegion(String region) {
        List<EpgBatch> orderedBatches = new LinkedList<>();
        long currentTime = TimeUtils.getCurrentTimeSeconds();

        List<EpgBatch> epgBatchList = getOrderedBatchList(region);
        for (EpgBatch epgBatch : epgBatchList) {
            if (!epgBatch.isLocked() &&  !epgBatch.isUsed()) {
                boolean noExpired = epgBatch.lastLoadedTime != 0 && currentTime < epgBatch.lastLoadedTime + epgBatch.expiredIn;
                if (noExpired && !EpgBatchManager.getInstance().isHitBatch(epgBatch)) {
                    continue;
                }
                orderedBatches.add(epgBatch);
            }
        }
        return orderedBatches;
    }

    /**
     * Used only for logging. The total counts every batch in each region, including those filtered
     * out.
     */
    private void logLoadingStart(int batchesInEpg, List<String> regions) {
        List<Integer> hitBatches = new ArrayList<>();
        int totalBatches = 0;
        for (String region : regions) {
            hitBatches.addAll(EpgBatchManager.getInstance().getHitBatchIndexes(region));
            totalBatches += EpgBatchManager.getInstance().getEpgBatchList(region).size();
        }
        AppLogger.getLog().v(TAG, "*** StartBatchLoading. Currently hit batches: {}. Total batches in epg: {}, queued for loading: {}",
                hitBatches, totalBatches, batchesInEpg);
    }

    public void resume() {
        // Only a change from paused to resumed is logged.
        if (paused) {
            paused = false;
            AppLogger.getLog().w(TAG, "~~~~~~~~~~~~ EpgBatchDataLoader RESUMED ~~~~~~~~~~~~~~~~~");
            AppLogger.getLog().w(TAG, "EPG RESET: COMPLETE");
        }
    }

    public void pause() {
        paused = true;
        AppLogger.getLog().w(TAG, "************ EpgBatchDataLoader PAUSED *****************");
    }

    /**
     * Threads are named EpgLoader-1, EpgLoader-2 and so on, and are placed in the security
     * manager's thread group if one is set, else in the creating thread's group.
     */
    public static class EpgThreadFactory implements ThreadFactory {

        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public final ThreadGroup group;
        public final String namePrefix = "EpgLoader-";

        public EpgThreadFactory() {
            SecurityManager securityManager = System.getSecurityManager();
            group = (securityManager != null) ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // A stack size of 0 means the platform default is used.
            Thread thread = new Thread(group, r, namePrefix + threadCounter.getAndIncrement(), 0);

            // A new thread takes its daemon flag and priority from the thread that creates it, so
            // both are reset here.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }
}
