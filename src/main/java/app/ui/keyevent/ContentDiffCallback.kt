package app.ui.keyevent

import androidx.recyclerview.widget.DiffUtil
import com.symerex.client.connect.core.datasources.ContentData

/**
 * DiffUtil treats two items with equal ids as the same item and as having the same contents.
 */
class ContentDiffCallback : DiffUtil.ItemCallback<ContentData>() {
    override fun areContentsTheSame(oldContent: ContentData,
                                    newContent: ContentData): Boolean {
        return oldContent.id == newContent.id
    }

    override fun areItemsTheSame(oldContent: ContentData,
                                 newContent: ContentData): Boolean {
        return oldContent.id == newContent.id
    }
}
