/*
 * Creates and fills full-bleed item views. onCreateViewHolder inflates the full-bleed layout into
 * a FullBleedItemVH. onBindViewHolder passes that holder, the ContentData item and two page-level
 * settings to a FullBleedInfoBinder, which writes into the views exposed through the TileViews
 * getters. The settings are plain fields on the presenter, so the setters must run before binding,
 * and their values then apply to every item bound afterwards. Unbinding does nothing.
 */
package app.tv.presenters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import f.f.a.c.b.fullbleed.FullBleedInfoBinder
import app.logging.AppLogger
import app.content.mapping.FullBleedInfoListener
import app.content.mapping.TileViews
import app.tv.R
import com.facebook.drawee.view.SimpleDraweeView
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData

/**
 * TV Full-bleed module views
 */
class TVFullBleedItemPresenter(fbInfoListener: FullBleedInfoListener?) : Presenter() {

    /**
     * A single binder is built from the constructor's listener, which may be null, and every bind
     * call shares it.
     */
    private val fullBleedInfoBinder = FullBleedInfoBinder(fbInfoListener)
    /**
     * Page-wide settings are read on every bind; they stay false and null until the setters below
     * change them.
     */
    private var isNetworkChildPage: Boolean = false
    private var preferredNetwork: String? = null

    /**
     * Binds item data to the view
     * @param viewHolder ViewHolder to bind data to
     * @param item object to do the data binding, usually it is ContentData object
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any) {

        // Items of any other type are logged and skipped, so the holder keeps whatever it showed
        // before.
        if (item !is ContentData) {
            AppLogger.getLog().w(TAG, "Item is not of ContentData type!")
            return
        }

        // The cast assumes the holder came from this presenter's onCreateViewHolder; any other
        // holder type throws ClassCastException.
        fullBleedInfoBinder.bind(
            viewHolder as FullBleedItemVH,
            item,
            isNetworkChildPage,
            preferredNetwork
        )
    }

    fun setIsNetworkChildPage(isNetworkChildPage: Boolean) {
        this.isNetworkChildPage = isNetworkChildPage
    }

    fun setPreferredNetwork(network: String?) {
        preferredNetwork = network
    }

    /**
     * Creates new ViewHolder and inflates view from resources
     * @param parent Parent View
     * @return ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup): FullBleedItemVH {

        // Inflates with AppManager's context instead of the parent's; false means the parent only
        // supplies layout params, and the caller attaches the view.
        val view = LayoutInflater.from(AppManager.getContext())
            .inflate(
                R.layout.tv_module_full_bleed_item,
                parent, false
            )

        return FullBleedItemVH(view)
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {

    }

    /**
     * The ViewHolder used in this class which maps information and views to generic tile mapped data sets.
     */
    class FullBleedItemVH(root: View) : Presenter.ViewHolder(root), TileViews {

        /**
         * The same content container serves as both the details navigation view and the item
         * parent returned below.
         */
        private val contentContainer: View =
            root.findViewById(R.id.fb_content_container)

        private val wallpaperView: SimpleDraweeView =
            root.findViewById(R.id.fb_content_wallpaper)

        private val primaryText: TextView = root.findViewById(R.id.fb_content_primary)

        private val secondaryText: TextView =
            root.findViewById(R.id.fb_content_secondary)

        private val tertiaryText: TextView =
            root.findViewById(R.id.fb_content_tertiary)

        private val networkLogo: SimpleDraweeView =
            root.findViewById(R.id.img_network_logo)

        private val networkTitle: TextView =
            root.findViewById(R.id.fb_content_network)

        override fun getDetailsNavigationView(): View? {
            return contentContainer
        }

        override fun getItemParent(): View? {
            return contentContainer
        }

        override fun getNetworkImageView(): ImageView? {
            return networkLogo
        }

        override fun getNetworkTitleView(): TextView? {
            return networkTitle
        }

        override fun getPrimaryTextView(): TextView? {
            return primaryText
        }

        override fun getSecondaryTextView(): TextView? {
            return secondaryText
        }

        override fun getTertiaryTextView(): TextView? {
            return tertiaryText
        }

        override fun getWallPaperImageView(): ImageView? {
            return wallpaperView
        }

    }

    companion object {
        private val TAG = TVFullBleedItemPresenter::class.java.simpleName
    }
}
