/*
 * Keeps, for each region, a flat grid of EPG fetch batches where index = timeSlot *
 * mMaxChannelBlocks + channelBlock, each batch covering up to channelsPerBatch consecutive
 * channels for batchSeconds from an aligned slot start. setChannels creates or rebuilds a region's
 * BatchSet, which builds its grid by reusing batches found in EpgDatabase and storing the rest.
 * hasUpdatedByViewport records which batches the visible rail overlaps, and
 * getEpgBatchPriorityList then orders the grid's indexes outward from those hits in time and
 * channel. shouldBeInitialized reports when the aligned start time has moved, and initBatches
 * rebuilds every region's grid.
 */
package app.epg;

import com.symerex.client.connect.core.AppManager;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.logging.AppLogger;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Splits the channels of each region into batches of channel blocks and time slots,
 * and orders those batches by the current viewport.
 */
public class EpgBatchManager {

    public static final String TAG = "y0";

    /**
     * Layout settings read by each BatchSet whenever it builds its grid; batchSeconds is kept
     * equal to hoursPerBatch * 3600 by the constructor and setHoursPerBatch.
     */
    public int channelsPerBatch;
    public int hoursPerBatch;
    public int batchSeconds;
    public long fullEpgDuration;
    /**
     * When true, each batch is also given the CSV of its channels' numbers.
     */
    public boolean channelNumbersEnabled;

    public final EpgDatabase epgDatabase;

    public static EpgBatchManager instance;

    /**
     * Built on first call with the default constructor, which pulls config and database from the
     * app's shared objects.
     */
    public static EpgBatchManager getInstance() {
        if (instance == null) {
            instance = new EpgBatchManager();
        }
        return instance;
    }

    /**
     * One entry per region; every lookup by region scans this list and takes the first match.
     */
    public List<BatchSet> batchSets;

    @VisibleForTesting
    public class BatchSet {

        /**
         * Entry i covers time slot i / mMaxChannelBlocks and channel block i % mMaxChannelBlocks;
         * with 3 blocks, index 7 is slot 2, block 1.
         */
        public List<EpgBatch> mEpgBatchList;

        public List<String> mChannelIds;
        public List<Long> mChannelNumbers;
        public String mRegionId;
        /**
         * Sorted, distinct indexes of batches the latest viewport overlapped.
         */
        public List<Integer> mHitBatchIndexes;

        /**
         * Start of slot 0 in epoch seconds, aligned by computeCurrentBatchStartTime.
         */
        public long mBatchStartTime;

        /**
         * Number of epg batches for a time slot
         */
        public int mMaxChannelBlocks;
        /**
         * Number of batch time slots
         */
        public int batchCount;

        @VisibleForTesting
        public void setHitBatchIndexes(List<Integer> hitBatchIndexes) {
            // Keeps the caller's list itself, so later changes on either side are shared.
            mHitBatchIndexes = hitBatchIndexes;
        }

        public BatchSet(String regionId, List<String> channelIds, List<Long> channelNumbers) {
            mChannelIds = channelIds;
            mChannelNumbers = channelNumbers;
            mRegionId = regionId;
            mEpgBatchList = new ArrayList<>();
            mHitBatchIndexes = new ArrayList<>();

            // The grid is built at construction, so a new set is ready for viewport lookups.
            initBatchList();
        }

        private void initBatchList() {
            // Recomputed on every build, so initBatches realigns slot 0 to the current slot.
            mBatchStartTime = computeCurrentBatchStartTime();
            AppLogger.getLog().v(TAG, "Init Epg Batch List called for region {}", mRegionId);
            // With no channels this returns before the clear below, so any grid and block count
            // from an earlier build stay.
            if (StringUtils.isEmpty(mChannelIds)) {
                return;
            }
            // Real division then ceiling: 25 channels at 10 per batch gives 3 blocks, the last
            // holding 5 channels.
            this.mMaxChannelBlocks = (int) Math.ceil((double) mChannelIds.size() / channelsPerBatch);

            List<EpgBatch> freshBatches = new ArrayList<>();

            // Both operands are integers, so the division truncates before Math.ceil; 86400
            // seconds at 21600 per batch gives 4 + 1 = 5 slots.
            batchCount = (int) Math.ceil(fullEpgDuration / batchSeconds) + 1;
            /**
             * Calculated should be more than we need
             */
            mEpgBatchList.clear();
            // Slots outer, blocks inner, so list position equals mMaxChannelBlocks * i + k, the
            // layout that getBatchTimeIndex and getChannelBlockIndex decode.
            for (int i = 0; i < batchCount; i++) {
                for (int k = 0; k < mMaxChannelBlocks; k++) {
                    EpgBatch batch = createBatch(mMaxChannelBlocks * i + k);
                    mEpgBatchList.add(batch);
                    // Batches already in the database are reused; only the others are collected
                    // for storing.
                    if (!batch.isFromDB()) {
                        freshBatches.add(batch);
                    }
                }
            }

            if (StringUtils.hasFirstItem(freshBatches)) {
                AppLogger.getLog().v(TAG, "Inserting fresh batches to DB. Region: {}, items inserted:{}", mRegionId, freshBatches.size());
                // All new batches of the region are stored in one call.
                epgDatabase.storeBatches(freshBatches);
            }
        }

        /**
         * Create Batch for Batch list index entry
         *
         * @return created Batch instance, or null if the index is out of range
         */
        private EpgBatch createBatch(int batchIndex) {
            EpgBatch epgBatch = null;
            int channelBlockIndex = getChannelBlockIndex(batchIndex);
            int channelIndex = channelBlockIndex * channelsPerBatch; // This is the start channel "index" for the current batch
            int batchSetTimeIndex = getBatchTimeIndex(batchIndex);
            List<Long> channelNumbers = channelNumbersEnabled ? new ArrayList<>() : null;

            // A negative index yields null instead of a batch.
            if (channelIndex < 0 || batchSetTimeIndex < 0) {
                return epgBatch; /* Batch requested is out of range */
            }
            List<String> channelIds = new ArrayList<>();
            for (int i = 0; i < channelsPerBatch; i++) {
                // Stops early for the last block when the channel list runs out.
                if (channelIndex + i >= mChannelIds.size()) {
                    break;
                }
                String channelId = mChannelIds.get(channelIndex + i);
                channelIds.add(channelId);
                if (channelNumbersEnabled) {
                    // Numbers are read at the same position as ids, so mChannelNumbers must be at
                    // least as long as mChannelIds when the flag is on.
                    Long channelNumber = mChannelNumbers.get(channelIndex + i);
                    channelNumbers.add(channelNumber);
                }
            }
            // With slot 0 at 1000 and batchSeconds 21600, slot 2 starts at 44200.
            long startTimeSeconds = mBatchStartTime /* current region's startTime */ + batchSeconds * batchSetTimeIndex;
            String batchId = EpgPrograms.getEpgBatchId(channelIds, startTimeSeconds, batchSeconds);

            // The id built above is the key for reusing a stored batch.
            epgBatch = epgDatabase.getBatchesById(batchId);
            if (epgBatch != null) {
                epgBatch.markAsFromDB();
            } else {
                epgBatch = new EpgBatch(batchId, channelIds, startTimeSeconds, batchSeconds);
            }
            // Expiry and region are set on every batch, overwriting the values on one loaded from
            // the database.
            epgBatch.expiredIn = EpgBatchConfig.getInstance().getBatchDurationSeconds();
            epgBatch.regionId = mRegionId;
            if (channelNumbersEnabled) {
                epgBatch.setChannelNumbers(StringUtils.listToCSV(channelNumbers));
            }


            return epgBatch;
        }

        private int getChannelBlockIndex(int batchIndex) {
            return batchIndex % mMaxChannelBlocks;
        }

        /**
         * @return list of batches of this region
         */
        public List<EpgBatch> getEpgBatchList() {
            return mEpgBatchList;
        }

        /**
         * @return true if the viewport hits a batch that was not hit before
         */
        private boolean updateHitBatches(ViewportInfo viewportInfo) {
            // Compares the viewport's hits with the previous ones, logging when new ones appear.
            boolean newBatchesAdded = false;
            List<Integer> newHitBatchIndexes = findHitBatchIndexes(viewportInfo);

            if (StringUtils.isValid(newHitBatchIndexes)) {

                if (!StringUtils.isEmpty(mHitBatchIndexes)) {
                    for (Integer newHitIndex : newHitBatchIndexes) {
                        // One index absent from the previous list is enough to count as new.
                        if (mHitBatchIndexes.indexOf(newHitIndex) < 0) {
                            newBatchesAdded = true;
                            break;
                        }
                    }
                } else {
                    // With no previous hits, any hit counts as new.
                    mHitBatchIndexes = newHitBatchIndexes;
                    newBatchesAdded = true;
                }

                if (newBatchesAdded) {
                    AppLogger.getLog().v(TAG, "new hit batches detected: {}->{}. setPrioritizedBatches", mHitBatchIndexes, newHitBatchIndexes);
                }
            }

            /** hit list is calculated truly everytime because it might come back with empty */
            mHitBatchIndexes = newHitBatchIndexes;
            // The hit list was just replaced unconditionally, so moving onto fewer or
            // already-known batches updates it but returns false.
            return newBatchesAdded;
        }

        /**
         * clear hit batches
         */
        public void clearHitBatches() {
            // Clears the list in place, so a list obtained from getHitBatchIndexes empties as
            // well.
            if (StringUtils.isValid(mHitBatchIndexes)) {
                mHitBatchIndexes.clear();
            }
        }



        /**
         * @return list of batchIndexes expanded from the current epg rail viewport, hit batches first
         */
        public List<Integer> getPrioritizedBatchIndexes() {
            // Order: hit slots first, then slots alternately after and before them moving outward;
            // within a slot, hit blocks first, then blocks alternately after and before them. With
            // 2 blocks, 3 slots and hits [2]: [2,3], then slots 2 and 0 interleaved per block as
            // 4,0,5,1, giving [2,3,4,0,5,1].
            List<Integer> batchIndexes = new ArrayList<>();
            if (StringUtils.isEmpty(mHitBatchIndexes)) {
                return Collections.emptyList();
            }

            List<Integer> channelBlockHitIndexes = new ArrayList<>(); // allows comparison in channel dimension

            // The block and slot ranges come from the first and last hit, relying on the list
            // being sorted.
            int channelBlockStartIndex = getChannelBlockIndex(mHitBatchIndexes.get(0));
            int channelBlockEndIndex = getChannelBlockIndex(mHitBatchIndexes.get(mHitBatchIndexes.size() - 1));
            for (int i = channelBlockStartIndex; i <= channelBlockEndIndex; i++) {
                channelBlockHitIndexes.add(i);
            }

            int batchTimeStartIndex = getBatchTimeIndex(mHitBatchIndexes.get(0));
            int batchTimeEndIndex = getBatchTimeIndex(mHitBatchIndexes.get(mHitBatchIndexes.size() - 1));

            List<List<Integer>> batchBlocksList = new ArrayList<>();
            for (int i = batchTimeStartIndex; i <= batchTimeEndIndex; i++) {

                List<Integer> timeBlockList = getBatchIndexes(i);
                // Each expanded list holds every block of its slot, so get(k) below stays in range
                // for k < mMaxChannelBlocks.
                List<Integer> phaseList = expandAroundIndexes(timeBlockList, channelBlockHitIndexes);
                batchBlocksList.add(phaseList);
            }
            // Block rank outer, slots inner, so the nearest-channel batch of every hit slot comes
            // before farther blocks.
            for (int k = 0; k < mMaxChannelBlocks; k++) {
                for (List<Integer> list : batchBlocksList) {
                    batchIndexes.add(list.get(k));
                }
            }

            int prevStartIndex = batchTimeStartIndex - 1;
            int nextEndIndex = batchTimeEndIndex + 1;

            // Each pass moves one slot further out on each side until both ends of the grid are
            // passed.
            while (prevStartIndex >= 0 || nextEndIndex < batchCount) {

                List<Integer> nextBatchIndexes = null;
                List<Integer> prevBatchIndexes = null;

                if (prevStartIndex >= 0) {
                    prevBatchIndexes = getBatchIndexes(prevStartIndex);
                    prevBatchIndexes = expandAroundIndexes(prevBatchIndexes, channelBlockHitIndexes);
                    prevStartIndex--;
                }
                if (nextEndIndex < batchCount) {
                    nextBatchIndexes = getBatchIndexes(nextEndIndex);
                    nextBatchIndexes = expandAroundIndexes(nextBatchIndexes, channelBlockHitIndexes);
                    nextEndIndex++;
                }
                // For each block rank the later slot's batch is added before the earlier slot's.
                for (int b = 0; b < mMaxChannelBlocks; b++) {
                    if (StringUtils.isValid(nextBatchIndexes)) {
                        batchIndexes.add(nextBatchIndexes.get(b));
                    }
                    if (StringUtils.isValid(prevBatchIndexes)) {
                        batchIndexes.add(prevBatchIndexes.get(b));
                    }
                }

            }

            List<Integer> afterList = getHitIndexes();
            // Hit indexes are removed from their earlier positions and put first, in sorted order.
            batchIndexes.removeAll(afterList);
            batchIndexes.addAll(0, afterList);
            return batchIndexes;
        }

        /**
         * Puts the entries at positions listIndexes[0]..last first, then alternates one after and
         * one before moving outward; for list [6,7,8,9,10] and positions [1,2] the result is
         * [7,8,9,6,10].
         */
        private List<Integer> expandAroundIndexes(List<Integer> list, List<Integer> listIndexes) {
            // If either list is empty the input list is returned unchanged.
            if (StringUtils.isEmpty(listIndexes) || StringUtils.isEmpty(list) || listIndexes.isEmpty()) {
                return list;
            }

            List<Integer> expList = new ArrayList<>();
            int startIndex = listIndexes.get(0);
            int endIndex = listIndexes.get(listIndexes.size() - 1);

            for (int i = startIndex; i < endIndex + 1; i++) {
                expList.add(list.get(i));
            }

            int pIndex = startIndex - 1; // start from one earlier from start
            int nIndex = endIndex + 1; // start after 1 from end

            while (pIndex >= 0 || nIndex < list.size()) {
                if (nIndex < list.size()) {
                    expList.add(list.get(nIndex));
                    nIndex++;
                }
                if (pIndex >= 0) {
                    expList.add(list.get(pIndex));
                    pIndex--;
                }

            }
            return expList;
        }

        /**
         * @return list of batchIndexes corresponding to batches hit by current viewport (horizontal band using time and duration)
         * in a column
         */
        public List<Integer> findHitBatchIndexes(ViewportInfo viewportInfo) {
            // Merges each visible channel's hits, skipping duplicates.
            List<Integer> batchIndexes = new ArrayList<>();

            List<String> channelIds = viewportInfo.getChannelIds();

            for (String channelId : channelIds) {
                long startTime = viewportInfo.getStartTime();
                long duration = viewportInfo.getDuration();
                List<Integer> hitBatches = findBatchIndexes(channelId, startTime, duration);
                if (StringUtils.isValid(hitBatches)) {
                    // need list of all batches hit by the viewport
                    for (Integer batchIndex : hitBatches) {
                        if (!batchIndexes.contains(batchIndex)) {
                            batchIndexes.add(batchIndex);
                        }
                    }
                }

            }
            // Sorting lets getPrioritizedBatchIndexes read its ranges from the first and last
            // entry.
            Collections.sort(batchIndexes); // for easier look up
            return batchIndexes;
        }

        private List<Integer> findBatchIndexes(String channelId, long startTime, long duration) {
            List<Integer> batchIndexes = new LinkedList<>();

            // Channels not in this region contribute no batches.
            int indexOfChannelInList = mChannelIds.indexOf(channelId);
            if (indexOfChannelInList == -1) {
                return batchIndexes;
            }

            // A viewport starting before slot 0 matches nothing.
            if (mBatchStartTime > startTime) {
                AppLogger.getLog().w(TAG, "channelID: {} startTime: {} not valid for current startBatchTime: {}", channelId, startTime, mBatchStartTime);
                return batchIndexes;
            }
            // Slot of the viewport start, clamped to the last slot: with slot 0 at 0, 21600 per
            // batch and start 30000, this is slot 1.
            int batchStart = (int) Math.min((startTime - mBatchStartTime) / batchSeconds, batchCount - 1);
            int batchBlockIndex = indexOfChannelInList / channelsPerBatch;
            // Block of the channel, clamped to the last block: channel position 14 at 10 per batch
            // is block 1.
            int mandatoryBatchIndex = Math.min(batchBlockIndex, mMaxChannelBlocks - 1);
            batchIndexes.add(mMaxChannelBlocks * batchStart + mandatoryBatchIndex);

            // Slot of the viewport end, clamped the same way; start 30000 plus duration 20000 ends
            // in slot 2, so with 3 blocks the indexes are 4 and 7.
            int batchEnd = (int) Math.min((startTime + duration - mBatchStartTime) / batchSeconds, batchCount - 1);
            if (batchStart < batchEnd) {

                for (int i = 1; i <= batchEnd - batchStart; i++) {
                    // start batch already included
                    int batchIndex = (batchStart + i) * mMaxChannelBlocks + mandatoryBatchIndex;
                    // Indexes beyond the built grid are skipped.
                    if (mEpgBatchList.size() > batchIndex) {
                        batchIndexes.add(batchIndex);
                    }
                }
            }

            return batchIndexes;
        }

        /**
         * @return current batches overlapping with the viewport
         */
        private List<Integer> getHitIndexes() {
            return mHitBatchIndexes;
        }

        /**
         * Logs one line per channel block, showing the indexList entry for every slot; indexList
         * needs at least mMaxChannelBlocks * batchCount entries.
         */
        public void printEpgBatchMatrix(List<Integer> indexList) {
            StringBuffer sbBatchIds = new StringBuffer();
            for (int i = 0; i < mMaxChannelBlocks; i++) {
                for (int timeIndex = 0; timeIndex < batchCount; timeIndex++) {
                    sbBatchIds.append(String.format("%4d:", indexList.get(mMaxChannelBlocks * timeIndex + i)));
                    sbBatchIds.append(' ');
                }
                AppLogger.getLog().v(TAG, "[{}] {}", i, sbBatchIds.toString());
                sbBatchIds = new StringBuffer();
            }
        }

        public void resetDataUsage() {
            // Resets every batch, then clears the hit list.
            for (EpgBatch batch : mEpgBatchList) {
                batch.reset();
            }
            clearHitBatches();
        }

        private boolean isHitBatchEntry(EpgBatch batch) {
            boolean isHitBatch = false;
            if (StringUtils.isValid(mHitBatchIndexes) && batch != null) {
                for (Integer index : mHitBatchIndexes) {
                    EpgBatch hitBatch = mEpgBatchList.get(index);
                    // A batch counts as hit when it equals the grid entry at any hit index.
                    if (batch.equals(hitBatch)) {
                        isHitBatch = true;
                        break;
                    }
                }
            }
            return isHitBatch;
        }

        private List<Integer> getBatchIndexes(int timeIndex) {
            List<Integer> batchIndexes = new ArrayList<>();
            for (int channelIndex = 0; channelIndex < mMaxChannelBlocks; channelIndex++) {
                // A slot's batches are the contiguous run from mMaxChannelBlocks * timeIndex.
                int singleIndex = mMaxChannelBlocks * timeIndex + channelIndex;
                batchIndexes.add(singleIndex);
            }
            return batchIndexes;
        }

        private int getBatchTimeIndex(int batchIndex) {
            return batchIndex / mMaxChannelBlocks;
        }


    }

    public boolean shouldBeInitialized() {
        // True as soon as any region's slot 0 differs from the freshly computed start; with no
        // regions, false.
        long currentDateStart = computeCurrentBatchStartTime();
        for (BatchSet bs : batchSets) {
            if (bs.mBatchStartTime != currentDateStart) {
                AppLogger.getLog().w(TAG, "Current batch start time is old, now batches should start at different time! " +
                                "old:{}, new: {}", TimeUtils.format("H:mma MM/dd/yy", bs.mBatchStartTime * 1000),
                        TimeUtils.format("H:mma MM/dd/yy", currentDateStart * 1000));
                return true;
            }
        }
        return false;
    }

    private long computeCurrentBatchStartTime() {
        /* This is a start time *without* offset */
        long startTime = TimeUtils.getCurrentDayMidnightUTCTimeSeconds();
        // The fetch offset is subtracted from now before aligning.
        long currentTimeSeconds = TimeUtils.getCurrentTimeSeconds() - EpgBatchConfig.getInstance().getFetchOffset();
        // Steps back a day at a time until the UTC midnight is not after the adjusted time.
        while (startTime > currentTimeSeconds) {
            startTime -= 24 * 60 * 60; //Remove 86400 second = 1 day at a time till startTime <= currTime
        }
        // Steps forward whole slots; with 21600 per batch and the time 50000 after midnight, the
        // start becomes midnight + 43200. batchSeconds must be positive for this loop to end.
        while (startTime + batchSeconds < currentTimeSeconds) {
            startTime += batchSeconds;
        }
        return startTime;
    }

    public EpgBatchManager(EpgBatchConfig batchConfig, EpgDatabase epgDatabase) {
        this.channelsPerBatch = batchConfig.getChannelsInBatch();
        this.hoursPerBatch = batchConfig.getHoursInBatch();
        // hoursPerBatch is converted to seconds in int arithmetic.
        this.batchSeconds = this.hoursPerBatch * 3600;
        this.fullEpgDuration = batchConfig.getFullEpgDuration();

        batchSets = new ArrayList<>();
        this.epgDatabase = epgDatabase;
    }

    public EpgBatchManager() {
        this(EpgBatchConfig.getInstance(), AppManager.getModels().getEpgDataLoader().getEpgDatabase());
    }


    /**
     * Rebuilds the batch lists of all regions
     */
    public synchronized void initBatches() {
        // Each set rebuilds with the current layout settings and start time, reusing batches
        // already stored.
        for (BatchSet batchSet : batchSets) {
            batchSet.initBatchList();
        }
    }

    /**
     * Updates the hit batches of every region from the viewport
     *
     * @return true if any region has new hit batches
     */
    public boolean hasUpdatedByViewport(ViewportInfo viewportInfo) {
        boolean isChanged = false;
        for (BatchSet batchSet : batchSets) {
            // The non-short-circuit |= makes every region update its hits even after one reports a
            // change.
            isChanged |= batchSet.updateHitBatches(viewportInfo);
        }
        return isChanged;
    }

    public List<Integer> getHitBatchIndexes(String regionId) {
        BatchSet batchset = getBatchSet(regionId);
        if (batchset == null) {
            return Collections.emptyList();
        }
        // Returns the set's live list, which later updates replace or clear.
        return batchset.getHitIndexes();
    }

    @Nullable
    public BatchSet getBatchSet(String regionId) {
        for (BatchSet batchSet : batchSets) {
            if (batchSet.mRegionId.equals(regionId)) {
                return batchSet;
            }
        }
        return null;
    }

    public List<EpgBatch> getEpgBatchList(String regionId) {
        for (BatchSet batch : batchSets) {
            if (batch.mRegionId.equals(regionId)) {
                return batch.getEpgBatchList();
            }
        }
        return Collections.emptyList();
    }

    /**
     * returns indices to the batch rail for a particular region
     */
    public List<Integer> getEpgBatchPriorityList(String regionId) {
        for (BatchSet batch : batchSets) {
            if (batch.mRegionId.equals(regionId)) {
                return batch.getPrioritizedBatchIndexes();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Determine whether the batch is an ongoing "epg view" window
     */
    public boolean isHitBatch(EpgBatch batch) {
        for (BatchSet batchSet : batchSets) {
            // Uses the first set whose region equals the batch's region.
            if (batchSet.mRegionId.equals(batch.regionId)) {
                return batchSet.isHitBatchEntry(batch);
            }
        }
        return false;
    }

    /**
     * channels for a particular region
     */
    public void setChannels(List<ChannelItem> channelList, String region) {

        List<String> channelIds = new ArrayList<>();
        List<Long> channelNumbers = new ArrayList<>();

        // Ids and numbers are built as parallel lists in channel order.
        for (ChannelItem channelItem : channelList) {
            channelIds.add(channelItem.getId());
            channelNumbers.add(channelItem.getChannelNumber());
        }

        /** The region's batch set is rebuilt only when its channel ids changed */
        for (int i = 0; i < batchSets.size(); i++) {
            BatchSet batch = batchSets.get(i);
            if (batch.mRegionId.equals(region)) {
                // Compares ids by count, then position by position; numbers are not compared, so a
                // change only in numbers keeps the old set.
                boolean isChannelListChanged = batch.mChannelIds.size() != channelIds.size();
                if (!isChannelListChanged) {
                    for (int j = 0; j < batch.mChannelIds.size(); j++) {
                        if (!batch.mChannelIds.get(j).equals(channelIds.get(j))) {
                            isChannelListChanged = true;
                        }
                    }
                }
                if (isChannelListChanged) {
                    // Replacing the set discards its hit list and rebuilds its grid.
                    batchSets.set(i, new BatchSet(region, channelIds, channelNumbers));
                }
                // A matching region ends the call, so a region never gets a second set.
                return;
            }
        }
        // An unknown region gets a new set, built immediately.
        batchSets.add(new BatchSet(region, channelIds, channelNumbers));
    }

    public synchronized void resetDataUsage() {
        for (BatchSet batchSet : batchSets) {
            batchSet.resetDataUsage();
        }
    }

    @VisibleForTesting
    public void setHoursPerBatch(int hoursPerBatch) {
        this.hoursPerBatch = hoursPerBatch;
        // Existing grids keep their old layout until initBatches or setChannels rebuilds them.
        this.batchSeconds = this.hoursPerBatch * 3600;
    }

    @VisibleForTesting
    public void setFullEpgDuration(long fullEpgDuration) {
        // Takes effect on the next grid build.
        this.fullEpgDuration = fullEpgDuration;
    }

}
