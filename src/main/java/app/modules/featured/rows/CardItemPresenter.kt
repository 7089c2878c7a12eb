package app.modules.featured.rows

import android.view.LayoutInflater
import android.view.ViewGroup
import app.modules.featured.logo.LogoHorizontalPresenter
import app.modules.featured.logo.LogoViewHolder
import com.windstream.tv.platform.R

/**
 * Keeps LogoHorizontalPresenter's binding and replaces only the inflated layout with the card one.
 */
class CardItemPresenter : LogoHorizontalPresenter() {

    override fun createViewHolder(parent: ViewGroup): LogoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_card_horizontal_free_scroll_item, parent, false)
        return LogoViewHolder(view)
    }
}
