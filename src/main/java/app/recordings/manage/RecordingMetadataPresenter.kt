/*
 * Builds the accessibility descriptions for a recording option row. The subtitle gets a
 * colon-separated line of title, secondary text, quality and rating, followed by the accessibility
 * "on" string and the channel name. The title then combines a subscription phrase, the record
 * button label and the subtitle description just set.
 */
package app.recordings.manage

import com.windstream.tv.platform.R
import app.content.catalog.AppUtils
import f.f.a.c.b.fullbleed.OptionsItemMetadata
import f.f.a.c.b.fullbleed.RecordOptionPresenter
import app.recording.loader.RecordingItemView
import app.util.StringUtils

/**
 * Presenter for recording items
 */
class RecordingMetadataPresenter : RecordOptionPresenter() {
    override fun bindOptionView(vh: RecordingItemView, metadata: OptionsItemMetadata) {
        vh.subtitle()?.setContentDescription(
            StringUtils.listToSpacedString(
                metadata.titleText, ":", metadata.secondaryText, ":",
                metadata.qualityText, ":", metadata.rating, ":", clientDictionary
                    .getString(R.string.accessibility_on), metadata.channelName
            )
        )
        val subscriptionText: String
        // Purchased items get the subscribed text only when AppUtils.showUnSubscribedContent is
        // true, and an empty string otherwise. Unpurchased items always get the
        // subscription-required text.
        subscriptionText = if (metadata.isPurchased) {
            if (AppUtils.showUnSubscribedContent()) clientDictionary
                .getString(R.string.subscribed_text) else ""
        } else {
            clientDictionary.getString(R.string.subscription_required_text)
        }
        // This step must follow the subtitle step because it reads the subtitle's description. If
        // subtitle() returns null, null is passed in its place.
        vh.title()?.setContentDescription(
            StringUtils.listToSpacedString(
                subscriptionText,
                clientDictionary.getString(R.string.record_button_title),
                vh.subtitle()?.getContentDescription()
            )
        )
    }
}
