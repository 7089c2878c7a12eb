/*
 * Holds the views of one logo tile and exposes them under the ModuleViewHolder properties that
 * binders read.
 */
package app.modules.featured.logo

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.module.featured.ModuleViewHolder
import com.windstream.tv.platform.R

/**
 * Represents the LOGO ViewHolder that is used in module_logo_horizontal_free_scroll_item
 * and the module_logo_grid_item layout.
 */
class LogoViewHolder(view: View) : ModuleViewHolder(view) {
    /**
     * Looks up logo_horizontal_parent first and falls back to root, so either layout yields a
     * container; each of the three views stays null if its id is absent.
     */
    private val containerView: View? =  view.findViewById<View>(R.id.logo_horizontal_parent) ?: view.findViewById<View>(R.id.root)
    private val thumbnailView: ImageView? = view.findViewById(R.id.cell_thumb)
    private val primaryMetadataView: TextView? = view.findViewById(R.id.primary_metadata)

    override val imageView
        get() = thumbnailView

    override val primary
        get() = primaryMetadataView

    val parent
        get() = containerView

    override val detailsNavigationView
        get() = thumbnailView
}
