package app.featured.binders

import android.view.View
import android.widget.TextView
import app.util.StringUtils
import com.symerex.client.connect.core.datasources.ContentData

/**
 * Binds the formatted metadata lines of a content item to the metadata text views of a holder.
 */
object MetadataBinder {

    /**
     * A view holder that shows metadata lines, in order.
     */
    interface MetadataHolder {
        val metadataViews: List<TextView?>
    }

    /**
     * Line i of the content's formatted metadata goes to view i. A view without a line (or with
     * an empty one) is hidden; null data hides them all.
     */
    @JvmStatic
    fun bindMetadata(data: ContentData?, holder: MetadataHolder) {
        val lines: List<String> = data?.formatMetadata() ?: emptyList()
        holder.metadataViews.forEachIndexed { index, view ->
            val line = lines.getOrNull(index)
            if (StringUtils.isValid(line)) {
                view?.text = line
                view?.visibility = View.VISIBLE
            } else {
                view?.visibility = View.GONE
            }
        }
    }
}
