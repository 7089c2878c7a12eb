/*
 * Records one EPG fetch batch: the channel ids it covers, its start and length in seconds and when
 * it was last loaded, plus in-memory flags for origin, use and a pending request. Freshness comes
 * from isValidBatch, equality and hashing use batchId alone, and toString turns the second-based
 * times into readable dates once a label is set.
 */
package app.epg;

import app.content.catalog.DateFormatUtils;
import app.util.StringUtils;
import app.util.TimeUtils;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Tracking EPG fetching batch.
 */
public class EpgBatch {
    public Long id;

    public String batchId;

    public List<String> channelIds; // channelIds

    public long startTime; // startTime sec

    public long duration; // duration in sec

    public long lastLoadedTime; // timestamp sec

    /**
     * True by default, so instances from the no-argument or six-argument constructor count as
     * loaded from the database; only the four-argument constructor clears it.
     */
    public boolean fromDb = true;

    public String channelLabel;

    public boolean used;

    public String regionId;
    /**
     * Seconds a load stays valid; while it is 0, isValidBatch is true only if the clock reads
     * earlier than lastLoadedTime.
     */
    public long expiredIn;
    public int debugHitIndex;

    /**
     * Volatile so that lock and unlock on one thread are seen by other threads; nothing here waits
     * on it.
     */
    public volatile boolean locked;

    // Default constructor for greenDAO
    public EpgBatch() {
    }

    public EpgBatch(String batchId, List<String> channelIds,
             long startTime, long duration
            ) {
        this.batchId = batchId;
        this.channelIds = channelIds;
        this.startTime = startTime;
        this.duration = duration;
        this.fromDb = false;
    }

    public EpgBatch(Long id, String batchId, List<String> channelIds, long startTime,
             long duration, long lastLoadedTime) {
        this.id = id;
        this.batchId = batchId;
        this.channelIds = channelIds;
        this.startTime = startTime;
        this.duration = duration;
        this.lastLoadedTime = lastLoadedTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public List<String> getChannelIds() {
        return this.channelIds;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastLoadedTime() {
        return this.lastLoadedTime;
    }

    public void setLastLoadedTime(long time) {
        this.lastLoadedTime = time;
    }

    /**
     * Example: lastLoadedTime 1000 and expiredIn 600 give true up to second 1599 and false from
     * 1600; a lastLoadedTime of 0, as left by the four-argument constructor, always gives false.
     */
    public boolean isValidBatch() {
        final long current = TimeUtils.getCurrentTimeSeconds();
        final long lastTime = this.lastLoadedTime;
        return ((lastTime != 0) && (current < (lastTime + expiredIn)));
    }

    public boolean isFromDB() {
        return fromDb;
    }

    public void markAsFromDB() {
        fromDb = true;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || EpgBatch.class != other.getClass()) return false;
        EpgBatch epgBatch = (EpgBatch) other;
        // Only batchId decides equality, so batches with the same id but other channels or times
        // are equal; hashCode hashes the same single field to match.
        return batchId.equals(epgBatch.batchId) ;
    }

    @Override
    public int hashCode() {
        return Objects.hash(batchId);
    }

    public void lock() {
        this.locked = true;
    }

    public void unlock() {
        this.locked = false;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void markAsUsed() {
        this.used = true;
    }

    public boolean isUsed() {
        return this.used;
    }

    public void reset() {
        this.used = false;
    }

    /**
     * Stores the label that toString shows; without a valid label toString returns just batchId.
     */
    public void setChannelNumbers(String channelLabel) {
        this.channelLabel = channelLabel;
    }

    @Override
    public String toString() {
            String keyStr = this.batchId;
            if(StringUtils.isValid(this.channelLabel)) {
                // Fields hold seconds while Date and the formatters take milliseconds: startTime
                // 3600 with duration 1800 becomes 3,600,000 to 5,400,000 ms.
                long startInMsec = this.startTime * 1000;
                long endInMsec = (this.startTime + this.duration) * 1000;
                long lastInMsec = this.lastLoadedTime * 1000;
                Date fromDate = new Date(startInMsec);

                keyStr = this.channelLabel + " " + DateFormatUtils.getDateInFormatMMDDYY(fromDate) +
                        " " + TimeUtils.getStartEndTimeInFormatHMM(startInMsec, endInMsec) +
                        (lastInMsec != 0 ? (" last updated:" +
                            TimeUtils.format("yyyyMMddhhmmss", lastInMsec)) : "") +
                        " onRequest:" + isLocked() + " used:" + isUsed();
            }
            return keyStr;
    }
}
