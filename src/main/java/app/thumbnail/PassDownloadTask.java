/*
 * Disk-prefetch variant of DownloadTask that forwards each completed or failed thumbnail download
 * to a PassDownloadListener.
 */
package app.thumbnail;

import com.facebook.datasource.DataSource;
import com.symerex.visualseek.MobiVisualSeek;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PassDownloadTask extends DownloadTask {

    public PassDownloadListener listener;

    public PassDownloadTask(String key, MobiVisualSeek mobiVisualSeek, PassDownloadListener listener,
                     ConcurrentHashMap<String, DataSource<Void>> dataSources) {
        super(key, mobiVisualSeek, PrefetchMode.PREFETCH_TO_DISK, dataSources);
        this.listener = listener;
    }

    @Override
    public void onDownloadCompleted(List<Integer> indexes) {
        if (listener != null) {
            listener.onPassDownloadCompleted(indexes);
        }
    }

    @Override
    public void onDownloadFailed(String responseUrl, int index) {
        if (listener != null) {
            listener.onPassDownloadFailed(responseUrl, index);
        }
    }

    public void cancelCallback() {
        // With the listener cleared, later responses go unreported. The thumbnail list and
        // data-source map held by this task are also emptied, so later range requests find nothing
        // to queue.
        listener = null;
        if (mThumbnailObjects != null) {
            mThumbnailObjects.clear();
        }
        if (sources != null) {
            sources.clear();
        }
    }

    public interface PassDownloadListener {
        void onPassDownloadCompleted(List<Integer> indexes);

        void onPassDownloadFailed(String url, int time);
    }
}
