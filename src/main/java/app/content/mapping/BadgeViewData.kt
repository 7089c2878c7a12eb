package app.content.mapping

import android.view.View
import android.widget.ProgressBar
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.presenters.BadgeView

/**
 * Holder for the the computed BadgeInfo and BadgeView
 */
data class BadgeViewData(
        val info: BadgeInfo,
        var badgeView: BadgeView,
        var progressBar: ProgressBar,
        val content: ContentData,
        val disableUpcoming: Boolean,
        val rootView: View?
)
