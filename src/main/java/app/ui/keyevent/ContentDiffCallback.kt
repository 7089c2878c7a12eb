package app.ui.keyevent

import androidx.leanback.widget.DiffCallback
import com.symerex.client.connect.core.datasources.ContentData

/**
 * The diff treats two items with equal ids as the same item, and equal items as having the same contents.
 */
class ContentDiffCallback : DiffCallback<ContentData>() {
    override fun areContentsTheSame(oldContent: ContentData,
                                    newContent: ContentData): Boolean {
        return oldContent == newContent
    }

    override fun areItemsTheSame(oldContent: ContentData,
                                 newContent: ContentData): Boolean {
        return oldContent.id == newContent.id
    }
}
