/*
 * Narrows the loaded channel list to channels playable on the device, and when the subscribed-only
 * setting is on, also to channels purchased via any of their SKU ids.
 */
package app.epg

import app.content.catalog.AppUtils
import app.logging.AppLogger
import com.symerex.client.vending.VendingManager
import rx.Single
import rx.functions.Func1

class FilterableEpgModel
constructor(
    epgConfig: EpgConfig,
    epgDataLoader: EpgContracts.DataLoader,
    private val filterSettings: LiveFilterManager
) : EpgDataLoader(epgConfig, epgDataLoader) {

    override fun loadChannels(): Single<List<ChannelWithPrograms>> {
        val vendingManager = VendingManager.getInstance()
        // The setting and the VendingManager instance are read when loadChannels is called, not
        // when the Single later emits.
        return super.loadChannels()
            .map(SubscribedChannelFilter(filterSettings.isSubscribedOnly, vendingManager))
    }

    class SubscribedChannelFilter
        (private val subscribedOnly: Boolean, private val manager: VendingManager) :
        Func1<List<ChannelWithPrograms>, List<ChannelWithPrograms>> {
        override fun call(channelDtos: List<ChannelWithPrograms>): List<ChannelWithPrograms> {
            AppLogger.getLog().d(EpgChannelManager.TAG, "Subscribed Only filter: $subscribedOnly")
            // The output is a new list in input order; an empty input gives an empty list.
            val filteredChannels = ArrayList<ChannelWithPrograms>()
            for (channel in channelDtos) {
                val channelInfo = channel.getChannel()
                val isDeviceChannel = AppUtils.isContentAvailableOnDevice("play", channelInfo.getDrmRights())
                // When subscribedOnly is false, || short-circuits and no purchase lookup is made.
                val isSubscribed = !subscribedOnly || manager.isPurchasedBySkuIds(channelInfo.skuIds)
                if (isDeviceChannel && isSubscribed) {
                    filteredChannels.add(channel)
                }
            }

            return filteredChannels
        }
    }

}
