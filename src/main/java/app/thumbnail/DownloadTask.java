/*
 * Turns a range of seek-bar positions into thumbnail URLs and prefetches them, tracking each URL
 * until its response reports success or failure. onRangeSelected walks the range, and
 * queueThumbnail resolves each position to a ThumbnailItem and records its URL in pendingUrls.
 * onResponse removes the URL and hands its thumbnail time to the subclass callbacks.
 */
package app.thumbnail;

import android.util.Log;

import com.facebook.datasource.DataSource;
import com.symerex.visualseek.MobiVisualSeek;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DownloadTask extends ImagePrefetchRequestHandler {
    public static final String TAG = "g0";
    public final List<Integer> passIndices;
    public String sourceKey;
    /**
     * Keyed by URL, so the same URL queued twice has a single entry.
     */
    public final Map<String, Integer> pendingUrls;

    public DownloadTask(String key, MobiVisualSeek mobiVisualSeek, @PrefetchMode int option,
                 ConcurrentHashMap<String, DataSource<Void>> sources) {
        super(mobiVisualSeek, option, sources);
        sourceKey = key;
        pendingUrls = new ConcurrentHashMap<>();
        passIndices = Collections.synchronizedList(new ArrayList<>());
    }

    @Override
    public void onRangeSelected(int start, int end, int step) {
        start = (start < 0) ? 0 : start;
        if (mobiVisualSeek == null || mThumbnailObjects == null || mThumbnailObjects.isEmpty()) {
            Log.d(TAG, "mThumbnailObjects is empty. do not make any request on submitRequest");
            return;
        }

        // clamp the end for non-VOD when stepping forward
        if (!(mobiVisualSeek.getMediaClass().equalsIgnoreCase("vod")) && step > 0) {
            // E.g. start -3, end 25, step 10 and 20 thumbnails: start becomes 0 and end 19,
            // queuing positions 0 and 10.
            end = Math.max(Math.min(end, mThumbnailObjects.size() - 1), 0);
        }
        if (step > 0) {
            while (start <= end) {
                queueThumbnail(start);
                start += step;
            }
        } else {
            // Steps of zero or less take this branch, walking down from start to end inclusive.
            while (start >= end) {
                queueThumbnail(start);
                start += step;
            }
        }
        // Prefetches every pending URL, including ones from earlier calls still awaiting a
        // response.
        for (Map.Entry<String, Integer> entry : pendingUrls.entrySet()) {
            prefetch(entry.getKey());
        }
    }

    private void queueThumbnail(int index) {
        if (mobiVisualSeek == null) {
            Log.d(TAG, "mMobiVisualSeek is null ");

            return;
        }
        int seekBarIndex;
        if ((mobiVisualSeek.getMediaClass().equalsIgnoreCase("vod"))) {
            // VOD positions are divided by frameCount, e.g. 250 with frameCount 10 reads thumbnail
            // 25; other classes use the position directly.
            seekBarIndex = index / frameCount;
        } else {
            seekBarIndex = index;
        }

        ThumbnailItem thumbnailObj;

        // The bounds check and the read happen together under the MobiVisualSeek monitor.
        synchronized (mobiVisualSeek) {
            if (!isValidIndex(seekBarIndex)) {
                Log.d(TAG, "index is invalid. index : " + index);
                return;
            }
            thumbnailObj = mThumbnailObjects.get(seekBarIndex);
        }

        if (thumbnailObj == null) {
            return;
        }
        String urlWithoutFileName = mobiVisualSeek.getUrlForIndex(thumbnailObj.getTime());

        // The URL for the thumbnail's time holds a {FILENAME} placeholder, which is filled with
        // the item's file name.
        String url = urlWithoutFileName.replace("{FILENAME}", thumbnailObj.getFilename());

        pendingUrls.put(url, thumbnailObj.getTime());
        if (mobiVisualSeek.getThumbnailUrls() != null) {
            mobiVisualSeek.getThumbnailUrls().put(thumbnailObj.getTime(), url);
        }
    }

    @Override
    public void onResponse(String url, boolean success) {
        // Removing first means a URL that was never queued, or a repeated response for it, is
        // ignored.
        Integer index = pendingUrls.remove(url);
        if (index != null) {
            if (success) {

                // The value passed on is the thumbnail time stored when the URL was queued.
                onDownloadCompleted(Collections.singletonList(index));

            } else {
                onDownloadFailed(url, index);
            }
        }
    }

    public abstract void onDownloadFailed(String url, int time);

    public abstract void onDownloadCompleted(List<Integer> indexes);

    public boolean isValidIndex(int seekBarIndex) {
        // True only for 0 <= index < size of a non-null, non-empty list.
        return !(seekBarIndex < 0 || (mThumbnailObjects == null || mThumbnailObjects.isEmpty()) || (seekBarIndex >= mThumbnailObjects.size()));

    }

}
