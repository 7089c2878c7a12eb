/*
 * Base for handlers that fetch a URL and receive the result as the fetcher's response listener;
 * subclasses choose what to fetch in submitRequest. Segment size and the thumbnail list are read
 * from MobiVisualSeek once, at construction.
 */
package app.thumbnail;

import com.symerex.visualseek.MobiVisualSeek;

import java.util.List;

public abstract class BaseRequestHandler implements NetworkFetcher.ResponseListener {

    public NetworkFetcher fetcher;

    public MobiVisualSeek mobiVisualSeek;

    public List<ThumbnailItem> mThumbnailObjects;

    public int totalCount;

    public final int bufferSize = 1024;

    public BaseRequestHandler(NetworkFetcher fetcher, MobiVisualSeek mobiVisualSeek) {
        this.fetcher = fetcher;
        this.mobiVisualSeek = mobiVisualSeek;
        totalCount = this.mobiVisualSeek.getSegmentSize();
        mThumbnailObjects = this.mobiVisualSeek.getThumbnails();
    }

    public void request(String url) {

        if (this.fetcher == null) {
            return;
        }

        // Asynchronous: the listener is called later on a fetcher pool thread, not on the caller's
        // thread.
        this.fetcher.fetchAsync(url, this);
    }

    public abstract void submitRequest(int min, int max, int position);

}
