/*
 * Finds typed images and image-server addresses for the image loading code. A content item is
 * searched in its own images first, then its program's, then its video's. Fresco starts on first
 * use from either load path. loadBitmapSingle wraps a pipeline fetch in an Rx Single, for code
 * that needs a Bitmap rather than a view.
 */
package app.content.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ImageData;
import com.symerex.client.rest.data.ProgramData;

import java.net.URL;
import java.util.List;

import rx.Single;

/**
 * Finds the image of a kind ("poster", "wallpaper", "thumbnail") that an item carries, builds
 * thumbnail addresses on the image server, and sets up Fresco.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * The guard makes repeated calls harmless, and the application context keeps any Activity that
     * is passed in from being held.
     */
    public static void initFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }

    /**
     * The first entry whose name matches wins, and null entries are skipped. type must not be
     * null, since equalsIgnoreCase is called on it.
     */
    public static ImageData getImageOfType(String type, List<ImageData> images) {
        if (images == null) {
            return null;
        }
        for (ImageData image : images) {
            // A case-blind match, so a type of "POSTER" finds an image named "poster".
            if (image != null && type.equalsIgnoreCase(image.name)) {
                return image;
            }
        }
        return null;
    }

    public static ImageData getImageOfType(String type, ProgramData program) {
        return program == null ? null : getImageOfType(type, program.images);
    }

    /** The item's own image of the type, else that of the program or video behind it. */
    public static ImageData getImageOfType(String type, ContentData data) {
        if (data == null) {
            return null;
        }
        // The search order is the item, then its program, then its video. Each source is tried
        // only while nothing has been found.
        ImageData image = getImageOfType(type, data.getImages());
        if (image == null && data.getProgramData() != null) {
            image = getImageOfType(type, data.getProgramData().images);
        }
        if (image == null && data.getVodData() != null) {
            image = getImageOfType(type, data.getVodData().images);
        }
        return image;
    }

    /** The address of a thumbnail on the image server, or null without an id. */
    public static Uri thumbnailUri(String id, String format, int width, int height) {
        // Width and height are passed through as given, so 0 sizes reach the image server
        // unchanged.
        URL url = AppManager.getDependencyProvider().provideMobiRestUrl()
                            .getThumbnailURL(id, width, height, true, format);
        return url == null ? null : Uri.parse(url.toString());
    }

    /** Fetches and decodes a thumbnail; the bitmap is a copy the caller owns. */
    public static Single<Bitmap> loadBitmapSingle(Context context, String id, String format, int width, int height) {
        // Nothing runs until the Single is subscribed, and the work starts on the subscribing
        // thread.
        return Single.create(subscriber -> {
            Uri uri = thumbnailUri(id, format, width, height);
            if (uri == null) {
                subscriber.onError(new IllegalArgumentException("No image id"));
                return;
            }
            initFresco(context);
            DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                    .fetchDecodedImage(ImageRequest.fromUri(uri), context);
            // CallerThreadExecutor runs the callbacks on whichever thread the pipeline delivers
            // on, so the Single may emit off the main thread.
            source.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap == null) {
                        subscriber.onError(new IllegalStateException("No bitmap for " + uri));
                    } else {
                        // The subscriber's bitmap may be released once onNewResultImpl returns, so
                        // a copy is emitted instead.
                        subscriber.onSuccess(bitmap.copy(bitmap.getConfig(), false));
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    subscriber.onError(dataSource.getFailureCause());
                }
            }, CallerThreadExecutor.getInstance());
        });
    }
}
