/*
 * Decides whether a content item counts as purchased, with a rule for each content type, by
 * looking up its offers in VendingManager. Null content, or the forced-not-purchased playback
 * override, always gives false.
 */
package app.pricing

import app.datasource.ContentDataMapper
import app.display.PrefOverrides
import app.vending.offer.OfferPurchase
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.OfferInfo
import com.symerex.client.vending.VendingManager

object PurchaseChecks {

    //region Public Methods
    @JvmStatic
    fun isPurchased(data: ContentData?): Boolean {
        if (data == null) {
            return false
        }
        if (PrefOverrides.PlaybackOverrides.forceNotPurchased() == true) {
            return false
        }
        when (data.getType()) {
            ContentData.Type.CHANNEL -> {
                // A channel is read again from the EPG loader so its current offers are used. The
                // passed data's own offers are the fallback when the channel is not found.
                val channel = AppManager.getModels().epgDataLoader.getChannel(data.channelId)
                if (channel != null) {
                    val contentData = ContentDataMapper.fromChannel(
                            channel)
                    return contentData.getOffers().anyOfferPurchased()
                }

                return data.getOffers().anyOfferPurchased()
            }
            ContentData.Type.ON_DEMAND,
            ContentData.Type.LSVOD_ITEM,
            ContentData.Type.PLAYLIST -> return data.getOffers().anyOfferPurchased()
            ContentData.Type.SHOW_EPISODE -> if (data.getOffer() != null) {
                return isOfferPurchased(data.getOffer())
            } else {
                return data.getOffers().anyOfferPurchased()
            }
            // Scheduled programs count as purchased unless they are catch-up recordings, which
            // then need a purchased offer.
            ContentData.Type.SCHEDULED_PROGRAM -> return !data.isCatchupRecording || data.getOffers()
                    .anyOfferPurchased()
            ContentData.Type.RECORDING_GROUP -> {
                // A recording group is purchased if any shared reference asset is purchased,
                // checked by recursion. Failing that, it is purchased if any recording exists for
                // its shared id.
                for (referencedContentData in data.getSharedRefAssets()) {
                    if (isPurchased(
                                    referencedContentData)) {
                        return true
                    }
                }
                if (RecordingManager.getRecordingIdsForSharedRefIds(
                                data.sharedId).isEmpty()) {
                    return false
                }
                return true
            }
            else -> return isOfferPurchased(data.getOffer())
        }
    }

    //endregion Public Methods

    private fun List<OfferInfo>?.anyOfferPurchased(): Boolean {
        // Gives false for a null or empty list and stops at the first purchased offer. An offer
        // that VendingManager does not know counts as not purchased.
        var purchased = false
        if (this != null && !this.isEmpty()) {
            for (offer in this) {
                if (isOfferPurchased(VendingManager.getInstance().getOffer(offer.offer_id))) {
                    purchased = true
                    break
                }
            }
        }
        return purchased
    }

    private fun isOfferPurchased(offerPurchase: OfferPurchase?) = offerPurchase?.isPurchased ?: false
}
