package app.ui.module.item

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.symerex.client.connect.core.presenters.BadgeView

/**
 * The views of one module item that the item binders fill. A view that an item's layout lacks is
 * null.
 */
interface ModuleItemView {
    val rootView: View?
    val badgeView: BadgeView?
    var itemPosition: Int
    val detailsNavigationView: View?
    val playbackNavigationView: View?
    val imageView: ImageView?
    val logoView: ImageView?
    val playLockIcon: ImageView?
    val primary: TextView?
    val primaryTitle: TextView?
    val secondary: TextView?
    val tertiary: TextView?
    val quaternary: TextView?
    val progressBar: ProgressBar?
    val placeHolderInfoTxt: TextView?

    fun showContentBadges(): Boolean
}
