/*
 * Builds a Fresco image request for an ImageView through a fluent Builder. The source is either a
 * full URI or an image id with a format. The id and format can come straight from the caller, from
 * an ImageData, or from a content item's typed images and thumbnail, which ImageUtils resolves.
 * Size, listener and postprocessor are optional, and load() is the final call. It turns the id and
 * size into a server address, attaches resize and postprocessing, and swaps the view's controller.
 * A later call of the same kind overrides an earlier one. A set URI wins over any id, whatever
 * order the calls came in.
 */
package app.content.catalog;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.ArrayRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ImageData;

import java.util.List;

/**
 * Loads an image from the image server into a Fresco view.
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static class Builder {
        /**
         * Used both as the load target and for the resource lookups in source(data, typesRes) and
         * the size*Res methods.
         */
        private final ImageView view;
        /**
         * Non-null only after source(String); load() then ignores id and format.
         */
        private Uri uri;
        private String id;
        private String format;
        /**
         * Width and height stay 0 until size is called; load() hands them to thumbnailUri and
         * resizes only when both are positive.
         */
        private int width;
        private int height;
        private ControllerListener<?> listener;
        private Postprocessor postprocessor;

        public Builder(ImageView view) {
            this.view = view;
        }

        /** A full address, such as res:///id or an http URL. */
        public Builder source(String uri) {
            // A null address clears any earlier URI, so load() falls back to id and format.
            this.uri = uri == null ? null : Uri.parse(uri);
            return this;
        }

        public Builder source(String id, String format) {
            this.id = id;
            this.format = format;
            return this;
        }

        public Builder source(String id, List<String> formats) {
            // Only the first format counts; a null or empty list passes a null format on to
            // thumbnailUri.
            return source(id, formats != null && !formats.isEmpty() ? formats.get(0) : null);
        }

        public Builder source(ImageData image) {
            // A null image leaves the builder unchanged, so a source set earlier stays in effect.
            return image == null ? this : source(image.id, image.formats);
        }

        /** The item's thumbnail. */
        public Builder source(ContentData data) {
            return data == null ? this : source(data.getThumbnailId(), data.getThumbnailFormat());
        }

        /** The item's image of the type, else its thumbnail. */
        public Builder source(ContentData data, String type) {
            return source(data, type, true);
        }

        /** The item's image of the type; its thumbnail when there is none and the fallback is on. */
        public Builder source(ContentData data, String type, boolean fallbackToThumbnail) {
            // getImageOfType returns null for null data, and source(data) then leaves the builder
            // as it was.
            ImageData image = ImageUtils.getImageOfType(type, data);
            if (image != null) {
                return source(image);
            }
            return fallbackToThumbnail ? source(data) : this;
        }

        /** The item's first image of the types that the array resource lists, in order; else its thumbnail. */
        public Builder source(ContentData data, @ArrayRes int typesRes) {
            if (data != null) {
                // The array's order decides: with ["poster", "wallpaper"] a poster wins even if
                // the item lists its wallpaper first.
                for (String type : view.getResources().getStringArray(typesRes)) {
                    ImageData image = ImageUtils.getImageOfType(type, data);
                    if (image != null) {
                        return source(image);
                    }
                }
            }
            // Reached when data is null or has none of the listed types; null data leaves the
            // builder unchanged.
            return source(data);
        }

        public Builder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** A square size; 0 or less keeps the image server's default. */
        public Builder size(int size) {
            return size(size, size);
        }

        /** The size from two integer resources. */
        public Builder sizeIntRes(int widthRes, int heightRes) {
            // Integer resources are used as raw numbers, while sizeDimenRes converts dimensions to
            // pixels for the current display.
            return size(view.getResources().getInteger(widthRes), view.getResources().getInteger(heightRes));
        }

        /** The size from two dimension resources, in pixels. */
        public Builder sizeDimenRes(int widthRes, int heightRes) {
            return size(view.getResources().getDimensionPixelSize(widthRes), view.getResources().getDimensionPixelSize(heightRes));
        }

        public Builder listener(ControllerListener<?> listener) {
            this.listener = listener;
            return this;
        }

        public Builder postprocessor(Postprocessor postprocessor) {
            this.postprocessor = postprocessor;
            return this;
        }

        /**
         * The listener is kept with a wildcard type and cast to ControllerListener<Object> for
         * Fresco's builder; the annotation covers that unchecked cast.
         */
        @SuppressWarnings("unchecked")
        public void load() {
            // The width and height also go into the server address, so size() changes the
            // requested thumbnail, not only the decode size.
            Uri source = uri != null ? uri : ImageUtils.thumbnailUri(id, format, width, height);
            // Views that are not Drawee views, and loads with no source, return without touching
            // the view, so its current image stays.
            if (!(view instanceof DraweeView) || source == null) {
                return;
            }
            // Fresco is started lazily here, so callers need not initialize it before the first
            // load.
            ImageUtils.initFresco(view.getContext());
            ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(source);
            // With size(300, 0), for example, 300 reaches thumbnailUri, but no ResizeOptions are
            // set and the full decoded image is kept.
            if (width > 0 && height > 0) {
                request.setResizeOptions(new ResizeOptions(width, height));
            }
            if (postprocessor != null) {
                request.setPostprocessor(postprocessor);
            }
            DraweeView<?> draweeView = (DraweeView<?>) view;
            // Passing the old controller lets Fresco reuse it for the new request rather than
            // allocate a fresh one.
            draweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request.build())
                    .setOldController(draweeView.getController())
                    .setControllerListener((ControllerListener<Object>) listener)
                    .build());
        }
    }
}
