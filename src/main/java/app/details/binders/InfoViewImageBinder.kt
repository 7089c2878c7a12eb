/*
 * Loads content artwork into image views. Each bind method looks up an image for the given
 * ContentData. Only when one exists does it make the view visible, hand it to ImageLoader at the
 * poster size read from resources, and return true. Thumbnail and wallpaper images share one
 * gradient postprocessor, while poster images get none.
 */
package app.details.binders

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.R
import app.content.catalog.ImageLoader
import app.content.catalog.ImageUtils
import app.content.catalog.SideGradientPostprocessor
import app.util.StringUtils
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.crashlytics.Crashlytics

class InfoViewImageBinder(context: Context) {

    companion object {
        const val IMAGE_MASK_WIDTH = 375
    }

    /**
     * Built once per binder and reused by bindThumbnail and bindWallpaper, so both are masked the
     * same way.
     */
    private val maskPostProcessor =
        SideGradientPostprocessor(
            0,
            IMAGE_MASK_WIDTH
        )

    /**
     * Read from resources once, at construction. All three bind methods use this width and height,
     * including for the wallpaper.
     */
    private val posterImageHeight = context.resources.getInteger(R.integer.poster_image_height)
    private val posterImageWidth = context.resources.getInteger(R.integer.poster_image_width)

    /**
     * Returns false when the content has no image of type "poster" and leaves visibility
     * untouched, so a view hidden earlier stays hidden and the caller must act on a false result.
     */
    fun bindPoster(imageView: ImageView, contentData: ContentData): Boolean {
        var isBound = false
        val posterImage = ImageUtils.getImageOfType("poster", contentData)
        if (posterImage != null) {
            imageView.visibility = View.VISIBLE
            ImageLoader.Builder(imageView)
                .source(posterImage)
                .size(posterImageWidth, posterImageHeight)
                .load()
            isBound = true
        }
        return isBound
    }

    fun bindThumbnail(imageView: ImageView, contentData: ContentData): Boolean {
        var isBound = false
        // The check is on thumbnailId, but the whole ContentData is passed to the loader as its
        // source rather than a looked-up image.
        if (StringUtils.isValid(contentData.thumbnailId)) {
            imageView.visibility = View.VISIBLE
            ImageLoader.Builder(imageView)
                .source(contentData)
                .size(posterImageWidth, posterImageHeight)
                .postprocessor(maskPostProcessor)
                .load()
            isBound = true
        }
        return isBound
    }

    fun bindWallpaper(imageView: ImageView, contentData: ContentData): Boolean {
        var isBound = false
        val wallpaperImage = ImageUtils.getImageOfType("wallpaper", contentData)
        if (wallpaperImage != null) {
            imageView.visibility = View.VISIBLE
            ImageLoader.Builder(imageView)
                .source(wallpaperImage)
                .size(posterImageWidth, posterImageHeight)
                .postprocessor(maskPostProcessor)
                .load()
            isBound = true
        }
        return isBound
    }

    /**
     * On mobile this returns true before the null check, so a null view is logged to Crashlytics
     * only on other devices. A null view always yields true, so callers skip landscape binding
     * rather than touch it.
     */
    fun isLandscapeImageNotSupported(view: ImageView?): Boolean {
        if (AppManager.isMobile()) {
            return true
        } else if (view == null) {
            Crashlytics.logException(IllegalStateException("Landscape Image View fetched from InfoViewHolder is null!"))
            return true
        }
        return false
    }
}
