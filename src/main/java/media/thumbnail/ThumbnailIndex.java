/*
 * Maps a playback time in seconds to a thumbnail file name by searching an entry list that must be
 * sorted by ascending time. Times at or before the first entry return the first file, times after
 * the last entry return the last file, and other times get the nearer of the two entries that
 * bracket them.
 */
package media.thumbnail;

import androidx.annotation.Nullable;

import app.util.StringUtils;

import java.util.List;

/** Model of a thumbnail index, mapping playback times to thumbnail files. */
public class ThumbnailIndex {

    public static final String SMALL_SIZE = "T150";
    public static final String LARGE_SIZE = "T1280";

    @Nullable
    public String id;
    public String mediaId;
    public String skuId;
    public List<Entry> entries;

    /**
     * time is compared directly with the playback seconds passed to getFileNameByTime.
     */
    public static class Entry {
        public int time;
        public String file;
    }


    public ThumbnailIndex(String mediaId, List<Entry> entries) {
        this.mediaId = mediaId;
        this.entries = entries;
    }

    /** Binary search for the entry whose time is nearest to the given playback time. */
    public String getFileNameByTime(int currentPlaybackTimeSec) {
        // An empty list has no file to return, so the result is null.
        if (StringUtils.isEmpty(entries)) {
            return null;
        } else {
            int max = entries.size() - 1;
            Entry maxEntry = entries.get(max);
            if (currentPlaybackTimeSec > maxEntry.time) {
                return maxEntry.file;
            }

            int min = 0;
            Entry minEntry = entries.get(min);
            if (currentPlaybackTimeSec <= minEntry.time) {
                return minEntry.file;
            }

            int firstNonPivot = (max + min) / 2;
            Entry currentEntry = entries.get(firstNonPivot);
            // The loop narrows [min, max] until the two indices are adjacent, with entry times at
            // min below the target and at max at or above it, and returns early on an exact match.
            while (max - min > 1) {
                if (currentPlaybackTimeSec < currentEntry.time) {
                    max = firstNonPivot;
                    firstNonPivot = (max - min) / 2 + min;
                    currentEntry = entries.get(firstNonPivot);
                } else if (currentPlaybackTimeSec > currentEntry.time) {
                    min = firstNonPivot;
                    firstNonPivot = (max - min) / 2 + min;
                    currentEntry = entries.get(firstNonPivot);
                } else {
                    return currentEntry.file;
                }
            }
            Entry maxNeighbor = entries.get(max);
            minEntry = entries.get(min);
            // A tie chooses the earlier entry. Example with times 0, 10, 20, 30 and a target of
            // 14: the search ends with min=1 and max=2, and 14−10=4 is not greater than 20−14=6,
            // so the file for time 10 is returned.
            currentEntry = (currentPlaybackTimeSec - minEntry.time > maxNeighbor.time - currentPlaybackTimeSec ? maxNeighbor : minEntry);
            return currentEntry.file;
        }
    }

    public String getId() {
        return id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
