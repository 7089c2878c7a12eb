package app.featured.binders

import android.app.Activity
import android.widget.ImageView
import f.f.a.c.b.fullbleed.FullBleedInfoBinder
import app.content.catalog.ImageLoader
import app.content.catalog.ImageUtils
import app.content.catalog.SideGradientPostprocessor
import app.datasource2.DecoratorChain
import app.logging.AppLogger
import app.modules.featured.logo.FullBleedPresenter
import com.facebook.imagepipeline.request.Postprocessor
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData

class FullBleedMobileItemBinder : FullBleedModuleItemBinder() {
    /**
     * The binder which binds the info of the full bleed tile
     */
    private val infoBinder: FullBleedInfoBinder = FullBleedInfoBinder()

    /**
     * The Postprocessor which creates the image mask effect on the wallpaper image
     */
    private val maskPostProcessor: Postprocessor = SideGradientPostprocessor(0, IMAGE_MASK_WIDTH)

    /**
     * Fetch and attach wallpaper image to ImageView
     *
     * @param view wallpaper ImageView
     * @param data ContentData to get the image from
     */
    private fun bindImage(view: ImageView?, data: ContentData) {
        // Only the "wallpaper" image type is used. Without it, or without a view, a warning is
        // logged and nothing is loaded.
        val imageData = ImageUtils.getImageOfType("wallpaper", data)
        if (imageData != null && view != null) {
            val builder = ImageLoader.Builder(view).source(imageData).size(1)
            // The side gradient mask is applied only on tablets. Phones get the plain wallpaper.
            if (AppManager.isTablet()) { // postprocessor should be handled only for tablet
                builder.postprocessor(maskPostProcessor)
            }
            builder.load()
        } else {
            AppLogger.getLog().w(TAG, "Full bleed Tile item doesn't have Wallpaper image asset!")
        }
    }


    override fun bind(data: ContentData, infoViewHolder: FullBleedPresenter.FullBleedViewHolder, activity: Activity, loggingDecorator: DecoratorChain) {
        // Info is bound before the image. The module data tells the info binder whether this is a
        // network child page.
        infoBinder.bindInfo(infoViewHolder, data, loggingDecorator.moduleData.isNetworkChildPage)
        bindImage(infoViewHolder.getWallPaperImageView(), data)
        bindItem(activity, data, infoViewHolder, loggingDecorator)
        // postBind runs last, after info, image and item are bound.
        postBind(data)
    }

    companion object {
        /**
         * The width of the image mask.
         */
        const val IMAGE_MASK_WIDTH = 260

        /**
         * Tag for logging.
         */
        @JvmField
        val TAG: String = FullBleedMobileItemBinder::class.java.simpleName
    }


}
