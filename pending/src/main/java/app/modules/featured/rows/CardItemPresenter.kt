package app.modules.featured.rows

import android.view.LayoutInflater
import android.view.ViewGroup
import app.tv.client.connect.mobile.modules.featured.presenters.child.LogoItemPresenter
import com.windstream.tv.platform.R

/**
 * Keeps LogoItemPresenter's binding and replaces only the inflated layout with the card one.
 */
class CardItemPresenter : LogoItemPresenter() {

    override fun createViewHolder(parent: ViewGroup): LogoItemPresenter.ViewHolder {
        val vh = LayoutInflater.from(parent.context)
            .inflate(R.layout.module_card_horizontal_free_scroll_item, parent, false)
        return LogoItemPresenter.ViewHolder(vh)
    }
}
