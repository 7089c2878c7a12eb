/*
 * Relays the outcome of one Fresco prefetch back to its handler, tagged with the URL it was
 * created for. A new result reports success and a failure reports failure.
 */
package app.thumbnail;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;

public class PrefetchSubscriber implements DataSubscriber<Void> {
    public String filename;

    public ImagePrefetchRequestHandler handler;

    public PrefetchSubscriber(ImagePrefetchRequestHandler handler, String filename) {
        this.filename = filename;
        this.handler = handler;
    }

    @Override
    public void onFailure(DataSource<Void> dataSource) {
        handler.onResponse(filename, false);
    }

    @Override
    public void onNewResult(DataSource<Void> dataSource) {
        handler.onResponse(filename, true);
    }

    /**
     * Cancellation and progress are ignored, so a cancelled prefetch never reaches onResponse.
     */
    @Override
    public void onCancellation(DataSource<Void> dataSource) {

    }

    @Override
    public void onProgressUpdate(DataSource<Void> dataSource) {

    }
}
