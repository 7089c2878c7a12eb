/*
 * Binds one content item onto a full-bleed tile's views: formatted text lines, an accessibility
 * description, a network logo or network title, a gradient-masked wallpaper and a tap handler.
 * bind runs bindInfo, then the wallpaper load, then the click setup in that order. bindInfo is
 * public, so text and logo can be rebound without reloading the image or touching the listener.
 * One side-gradient postprocessor is built per binder and shared by every wallpaper load. With no
 * listener supplied, no click listener is set, and any listener already on the view stays in
 * place.
 */
package f.f.a.c.b.fullbleed

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.util.metadata.FullBleedMetadata
import com.symerex.client.rest.data.ImageData
import app.core.ProviderFacade
import com.windstream.tv.platform.R
import app.content.catalog.ImageLoader
import app.content.catalog.ImageUtils
import app.content.catalog.SideGradientPostprocessor
import metadata.format.FullBleedMetadataFormatter
import app.logging.AppLogger
import app.content.mapping.FullBleedInfoListener
import app.content.mapping.TileViews
import app.scroll.NetworkLogoBinder
import app.util.StringUtils

class FullBleedInfoBinder (private val fullBleedActionHandler: FullBleedInfoListener? = null) {

    /**
     * Created once in init from a transparent colour and IMAGE_MASK_WIDTH (375), then passed to
     * every wallpaper load made by this binder.
     */
    private val maskPostProcessor: SideGradientPostprocessor

    init {
        maskPostProcessor = SideGradientPostprocessor(Color.TRANSPARENT, IMAGE_MASK_WIDTH)
    }

    private fun bindWallpaper(viewHolder: TileViews, data: ContentData) {
        bindImage(viewHolder.getWallPaperImageView(), data)
    }

    /**
     * Shows the tertiary line on one line with an end ellipsis; when it is not valid the view
     * becomes GONE so it takes no space. Every view call is null-safe, so a holder without this
     * view is skipped.
     */
    private fun bindMetadata(view: TextView?, metadata: FullBleedMetadata) {
        if (StringUtils.isValid(metadata.tertiary)) {
            view?.text = metadata.tertiary
            view?.visibility = View.VISIBLE
            view?.ellipsize = TextUtils.TruncateAt.END
            view?.maxLines = MAX_LINE_ONE
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * The primary line is the only one allowed two lines (MAX_LINES_TWO); otherwise it follows the
     * same show-or-GONE rule as the other text lines.
     */
    private fun bindPrimaryData(view: TextView?, metadata: FullBleedMetadata) {
        if (StringUtils.isValid(metadata.primary)) {
            view?.text = metadata.primary
            view?.visibility = View.VISIBLE
            view?.ellipsize = TextUtils.TruncateAt.END
            view?.maxLines = MAX_LINES_TWO
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * preferredNetwork is only forwarded to the tap handler; it plays no part in choosing the
     * logo.
     */
    fun bind(viewHolder: TileViews, data: ContentData, isNetworkChildPage: Boolean = false, preferredNetwork: String?) {
        bindInfo(viewHolder, data, isNetworkChildPage)
        bindWallpaper(viewHolder, data)
        bindAction(viewHolder, data, preferredNetwork)
    }

    /**
     * A new formatter runs on each call. If it returns null, the text views and content
     * description keep whatever they showed before, but the network logo step below still runs.
     */
    fun bindInfo(viewHolder: TileViews, data: ContentData, isNetworkChildPage: Boolean = false) {
        val formatter = FullBleedMetadataFormatter()
        val metaData = formatter.format(data)

        val detailsText = AppManager.getDependencyProvider().provideClientDictionary().getString(R.string.details_text)

        if (metaData != null) {
            // On TV devices the details label from the client dictionary comes first, joined with
            // the accessibility text by listToSpacedString; other devices get the accessibility
            // text alone.
            viewHolder.getItemParent()?.contentDescription = if (AppManager.isTVDevice()) StringUtils.listToSpacedString(detailsText, metaData.accessibilityText) else metaData.accessibilityText
            bindPrimaryData(viewHolder.getPrimaryTextView(), metaData)
            bindDescription(viewHolder.getSecondaryTextView(), metaData)
            bindMetadata(viewHolder.getTertiaryTextView(), metaData)
        }

        (ProviderFacade.getClientConfig().getBoolean("show_network_logo_in_fullbleed")).let {
            // When the flag is off, only the logo image is hidden; the network title view is left
            // as it was.
            if (it) {
                bindNetworkLogo(viewHolder.getNetworkImageView(), viewHolder.getNetworkTitleView(), data, isNetworkChildPage)
            } else {
                viewHolder.getNetworkImageView()?.visibility = View.GONE
            }
        }
    }

    private fun bindAction(viewHolder: TileViews, data: ContentData, preferredNetwork: String?) {
        setDetailsNavigationClickListener(viewHolder, data, preferredNetwork)
    }

    private fun bindDescription(view: TextView?, metadata: FullBleedMetadata) {
        if (StringUtils.isValid(metadata.secondary)) {
            view?.text = metadata.secondary
            view?.visibility = View.VISIBLE
            view?.ellipsize = TextUtils.TruncateAt.END
            view?.maxLines = MAX_LINE_ONE
        } else {
            view?.visibility = View.GONE
        }
    }

    /**
     * data and preferredNetwork are captured when the listener is built, so a tap reports the item
     * bound at that time, not a later one.
     */
    private fun setDetailsNavigationClickListener(viewHolder: TileViews, data: ContentData, preferredNetwork: String?) {
        viewHolder.getDetailsNavigationView()?.let {
            if (fullBleedActionHandler != null) {
                it.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        AppLogger.getLog().d(logTag, "Item Tapped: " + data.id)
                        fullBleedActionHandler.moduleFullBleedInfoAction(data, preferredNetwork)
                    }
                })
            }
        }
    }

    /**
     * Uses the "wallpaper" image type. A missing image or a null view only logs a warning and
     * clears nothing, so the view keeps its previous image.
     */
    private fun bindImage(view: ImageView?, data: ContentData) {
        val image: ImageData? = ImageUtils.getImageOfType("wallpaper", data)
        if (image != null && view != null) {
            ImageLoader.Builder(view)
                .source(image)
                .size(1)
                .postprocessor(maskPostProcessor)
                .load()
        } else {
            AppLogger.getLog().w(logTag, "Full bleed Tile item doesn't have Wallpaper image asset!")
        }
    }

    /**
     * Four cases. A network item on a network child page hides the logo and shows the network name
     * as text. A network item elsewhere hides the title, sizes the logo as a square from
     * full_bleed_large_logo and loads it. A non-network item on a child page hides the logo. Any
     * other item loads the single or preferred network logo. The non-network cases never touch the
     * title view, and a null image view skips all of this.
     */
    private fun bindNetworkLogo(networkImageView: ImageView?, networkTitleView: TextView?, data: ContentData, isNetworkChildPage: Boolean) {
        networkImageView?.let {
            if (data.type === ContentData.Type.NETWORK) {
                if (isNetworkChildPage) {
                    it.visibility = View.GONE
                    networkTitleView?.text = data.getNetworkName()
                    networkTitleView?.visibility = View.VISIBLE
                } else {
                    networkTitleView?.visibility = View.GONE

                    val logoSize = it.resources.getDimensionPixelSize(R.dimen.full_bleed_large_logo)
                    it.layoutParams.width = logoSize
                    it.layoutParams.height = logoSize
                    // the two size arguments keep their default values
                    NetworkLogoBinder.loadAndShowNetworkLogo(data.getNetworkName(), it, isFullBleed = true)
                }
            } else {
                if (isNetworkChildPage) {
                    it.visibility = View.GONE
                } else {
                    val networkName = NetworkLogoBinder.getSingleNetworkOrPreferred(data, null)
                    NetworkLogoBinder.loadAndShowNetworkLogo(networkName, it, isFullBleed = true)
                }
            }
        }
    }

    companion object {
        private val logTag = FullBleedInfoBinder::class.java.simpleName

        const val MAX_LINE_ONE = 1
        const val MAX_LINES_TWO = 2
        const val IMAGE_MASK_WIDTH = 375
    }
}
