/*
 * Resolves a list of thumbnail indices to image URLs and fetches only those not already in
 * Fresco's bitmap memory cache, passing completion and failure on to a SpecificRangeListener.
 * submitRequest records each accepted pass key and URL in shared pending state. If nothing needs
 * fetching, it reports completion at once. cancelCallback detaches the listener, so later results
 * are dropped.
 */
package app.thumbnail;

import android.util.Log;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.symerex.visualseek.MobiVisualSeek;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SpecificRangeHandler extends DownloadTask {
    public static final String TAG = "l0";
    public SpecificRangeListener listener;

    public interface SpecificRangeListener {
        void onSpecificRangeDownloadCompleted(List<Integer> passes);

        void onSpecificRangeDownloadFailed(String responseUrl, int errorCode);
    }

    public SpecificRangeHandler(String baseUrl, MobiVisualSeek seek,
                         SpecificRangeListener listener, ConcurrentHashMap<String, DataSource<Void>> sources) {
        super(baseUrl, seek, 1, sources);
        this.listener = listener;
    }

    @Override
    public void onDownloadCompleted(List<Integer> pass) {
        // Both callbacks do nothing after cancelCallback has cleared the listener.
        if (listener != null) {
            listener.onSpecificRangeDownloadCompleted(pass);
        }
    }

    @Override
    public void onDownloadFailed(String responseUrl, int errorCode) {
        if (listener != null) {
            listener.onSpecificRangeDownloadFailed(responseUrl, errorCode);
        }
    }

    /**
     * Drops the listener and clears the pending items and data sources.
     */
    public void cancelCallback() {
        Log.d(TAG, "cancelled callback by MobiVisualSeek");
        listener = null;
        if (items != null) {
            items.clear();
        }
        if (sources != null) {
            sources.clear();
        }
    }

    public void submitRequest(List<Integer> indices) {
        if (seek == null) {
            return;
        }
        // Holds the item-list lock for the whole loop and dispatch, so submitRequest calls
        // synchronized on the same list cannot interleave their updates to passIndices and
        // pendingUrls.
        synchronized (items) {
            for (Integer index : indices) {

                // An invalid index is logged and skipped instead of failing the whole batch.
                if (!isValidIndex(index)) {
                    Log.d(TAG, "index is invalid. index : " + index);
                    continue;
                }

                ThumbnailItem item = items.get(index);
                // The item's filename fills the {FILENAME} placeholder in sourceKey. An item
                // already in the bitmap memory cache is neither recorded nor fetched.
                String url = sourceKey.replace("{FILENAME}", item.getFilename());
                if (Fresco.getImagePipeline().isInBitmapMemoryCache(ImageRequest.fromUri(url))) {
                    continue;
                }

                // VOD passes are keyed by index, all other media classes by time
                if (seek.getMediaClass().equalsIgnoreCase("vod")) {
                    passIndices.add(index);
                    pendingUrls.put(url, index);
                } else {
                    passIndices.add(item.getTime());
                    pendingUrls.put(url, item.getTime());
                }
            }

            // If every index was skipped or cached, completion fires right away with the collected
            // keys, and passIndices is cleared for the next call. Otherwise each pending URL is
            // prefetched and the results arrive later.
            if (pendingUrls.size() == 0) {
                onDownloadCompleted(passIndices);
                passIndices.clear();
            } else {
                for (Map.Entry<String, Integer> entry : pendingUrls.entrySet()) {
                    prefetch(entry.getKey());
                }
            }
        }
    }
}
