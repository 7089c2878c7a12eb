/*
 * Declares a click callback that pairs a leanback Action with its content, plus the numeric action
 * ids that tell play, more-info and record apart.
 */
package app.tv.details.info

import androidx.leanback.widget.Action
import com.symerex.client.connect.core.datasources.ContentData

interface ActionListener {
    companion object {
        const val ACTION_PLAY: Long = 1
        const val ACTION_MORE_INFO: Long = 2
        const val ACTION_RECORD: Long = 3
    }

    fun onItemClicked(action: Action, contentData: ContentData)
}
