/*
 * Builds the accessibility description read for a recording option row by joining title,
 * secondary, quality, rating, channel and purchase text, then sets it on the row's content layout.
 */
package app.recording.ui

import android.widget.RelativeLayout
import f.f.a.c.b.fullbleed.OptionsItemMetadata
import f.f.a.c.b.fullbleed.RecordOptionPresenter
import app.recording.loader.RecordingItemView
import app.util.StringUtils
import com.windstream.tv.platform.R

class ContentDescriptionBinder: RecordOptionPresenter() {
    override fun bindOptionView(vh: RecordingItemView, metadata: OptionsItemMetadata) {
        val ratingStr: String = clientDictionary.getString(R.string.accessibility_rated) + " " + metadata.rating
        // With no channel name this becomes an empty piece, so no bare "on" label is spoken.
        val channelStr: String = if (StringUtils.isEmpty(metadata.channelName)) "" else clientDictionary.getString(R.string.accessibility_on) + " " + metadata.channelName
        val purchasedStr = if (metadata.isPurchased) clientDictionary.getString(R.string.accessibility_button) else ""


        val contentLayout: RelativeLayout = vh.contentLayout()
        contentLayout.contentDescription = StringUtils.listToSpacedString(metadata.titleText, metadata.secondaryText, metadata.qualityText, ratingStr , channelStr , purchasedStr )
    }
}
