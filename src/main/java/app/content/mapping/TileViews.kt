package app.content.mapping

import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * An interface that defines the set of views for the a tile.
 */
interface TileViews {
    /**
     * Every getter may return null, so callers must handle a tile lacking that view.
     */
    fun getItemParent(): View?
    fun getNetworkImageView(): ImageView?
    fun getNetworkTitleView(): TextView?
    fun getWallPaperImageView(): ImageView?
    fun getPrimaryTextView(): TextView?
    fun getSecondaryTextView(): TextView?
    fun getTertiaryTextView(): TextView?
    fun getDetailsNavigationView(): View?
}
