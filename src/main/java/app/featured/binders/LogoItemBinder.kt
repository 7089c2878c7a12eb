package app.featured.binders

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.content.catalog.ImageLoader
import app.ui.module.item.ModuleItemView
import com.symerex.client.connect.core.datasources.ContentData
import com.windstream.tv.platform.R

/**
 * Binder for the module item which displays a logo image.
 * This binder is extended from [SimpleModuleItemBinder].
 */
class LogoItemBinder<T> : SimpleModuleItemBinder<T>() where T : RecyclerView.ViewHolder, T : ModuleItemView {

    /**
     * Logo images take their size from the logo_width and logo_height resources and, unlike cards,
     * have no load listener.
     */
    override fun bindImage(data: ContentData, imageView: ImageView) {
        ImageLoader.Builder(imageView).source(data).sizeIntRes(R.integer.logo_width,
                R.integer.logo_height).load()
    }
}
