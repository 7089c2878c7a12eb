/*
 * Base for handlers that warm Fresco's caches with thumbnail images and learn, for each URL,
 * whether the fetch succeeded. prefetch starts a pipeline request for a URL, attaches a
 * PrefetchSubscriber that calls back into onResponse, and records the data source under that URL
 * in the shared sources map. Subclasses supply onResponse and onRangeSelected.
 */
package app.thumbnail;

import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.symerex.visualseek.MobiVisualSeek;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public abstract class ImagePrefetchRequestHandler {
    public final MobiVisualSeek seek;
    public final List<ThumbnailItem> items;
    public final MobiVisualSeek mobiVisualSeek;
    public final List<ThumbnailItem> mThumbnailObjects;
    public int frameCount = 0;

    public int prefetchType;
    public ConcurrentHashMap<String, DataSource<Void>> sources;

    /**
     * seek must not be null, because segment size and the thumbnail list are read from it at once.
     * seek and mobiVisualSeek are the same object under two names, as are items and
     * mThumbnailObjects.
     */
    public ImagePrefetchRequestHandler(MobiVisualSeek seek, int prefetchType, ConcurrentHashMap<String, DataSource<Void>> sources) {
        this.seek = seek;

        this.prefetchType = prefetchType;
        this.frameCount = this.seek.getSegmentSize();

        this.items = this.seek.getThumbnails();
        this.mobiVisualSeek = seek;
        this.mThumbnailObjects = items;
        this.sources = sources;
    }

    public abstract void onResponse(String url, boolean success);
    public abstract void onRangeSelected(int start, int count, int segment);

    public void prefetch(final String url) {

        // prefetch type 0 fills the bitmap cache, 1 the disk cache
        DataSource<Void> dataSource = null;
        // Type 0 also asks for high priority and allows a full network fetch. A type other than 0
        // or 1 throws before any subscriber or map entry is made.
        if (prefetchType == 0) {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                    .setRequestPriority(Priority.HIGH)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).build();
            dataSource =
                    Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
        } else if (prefetchType == 1) {
            ImageRequest imageRequest = ImageRequest.fromUri(url);
            dataSource =
                Fresco.getImagePipeline().prefetchToDiskCache(imageRequest, null);
        } else {
            throw new IllegalArgumentException(
                    "ImagePrefetchRequestHandler can't use provided prefetch mechanism: " + prefetchType
            );
        }

        PrefetchSubscriber subscriber = new PrefetchSubscriber(this, url);
        // CallerThreadExecutor runs the subscriber callbacks on whichever thread delivers the
        // result, so onResponse must not assume the main thread.
        Executor executor = CallerThreadExecutor.getInstance();
        dataSource.subscribe(subscriber, executor);

        if (sources != null) {
            // A second prefetch of the same URL replaces the earlier data source in the map.
            sources.put(url, dataSource);
        }
    }
}
