package app.featured.binders

import android.app.Activity
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.content.catalog.EllipsizeListener
import app.content.catalog.ImageLoader
import app.datasource2.DecoratorChain
import app.ui.module.item.ModuleItemView
import com.symerex.client.connect.core.datasources.ContentData
import com.windstream.tv.platform.R

/**
 * bindImage is overridden to do nothing because this binder loads the image itself in bind().
 */
class CardItemBinder<T> : SimpleModuleItemBinder<T>() where T : RecyclerView.ViewHolder, T : ModuleItemView {
    /* the image is loaded in bind() */
    override fun bindImage(data: ContentData, imageView: ImageView) {}

    /**
     * Card item binder binds the thumbnail image and the metadata of the card.
     */
    override fun bind(data: ContentData?, view: T, activity: Activity?, loggingDecorator: DecoratorChain?) {
        val moduleItemView: ModuleItemView = view as ModuleItemView
        val imageView = moduleItemView.imageView
        // Without an image view no image is loaded, but the item and its metadata are still bound.
        if (imageView != null) {
            ImageLoader.Builder(imageView).source(data).sizeIntRes(R.integer.card_width,
                    R.integer.card_height).listener(EllipsizeListener(moduleItemView.placeHolderInfoTxt, false)).load()
        }

        // Order is image, item, metadata, then postBind.
        bindItem(data, view, activity, loggingDecorator)

        /* bind the metadata of the content to the view */
        MetadataBinder.bindMetadata(data, view as MetadataBinder.MetadataHolder)
        postBind(data)
    }
}
