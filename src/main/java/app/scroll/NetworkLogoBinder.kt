package app.scroll

import android.view.View
import android.widget.ImageView
import app.content.catalog.ImageLoader
import app.epg.ChannelItem
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.datasources.ContentData
import rx.android.schedulers.AndroidSchedulers

/**
 * Shows the logo of an item's network, or of its channel, in an image view. Logos are images on
 * the image server under the network code or the channel's thumbnail id; a view without a logo
 * to show is hidden.
 */
object NetworkLogoBinder {

    private const val LOGO_FORMAT = "png"

    /**
     * The item's only provider network; with several, the preferred one when it is among them;
     * else the item's network name.
     */
    @JvmStatic
    fun getSingleNetworkOrPreferred(content: ContentData?, preferred: String?): String? {
        val networks = content?.providerNetworks
        return when {
            networks != null && networks.size == 1 -> networks[0]
            preferred != null && (networks == null || networks.contains(preferred)) -> preferred
            else -> content?.networkName ?: preferred
        }
    }

    @JvmStatic
    @JvmOverloads
    fun loadAndShowNetworkLogo(network: String?, view: ImageView?, width: Int = 0, height: Int = 0,
                               isFullBleed: Boolean = false) {
        if (view == null) return
        if (network.isNullOrEmpty()) {
            view.visibility = if (isFullBleed) View.INVISIBLE else View.GONE
            return
        }
        view.visibility = View.VISIBLE
        ImageLoader.Builder(view).source(network, LOGO_FORMAT).size(width, height).load()
    }

    @JvmStatic
    fun loadAndShowNetworkLogo(content: ContentData?, view: ImageView?, preferred: String?) =
        loadAndShowNetworkLogo(getSingleNetworkOrPreferred(content, preferred), view)

    @JvmStatic
    fun loadAndShowChannelLogo(channel: ChannelItem?, view: ImageView?) {
        if (view == null) return
        if (channel == null || channel.thumbnailId.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        ImageLoader.Builder(view).source(channel.thumbnailId, LOGO_FORMAT).load()
    }

    /** Finds the channel among the guide's channels, then shows its logo. */
    @JvmStatic
    fun loadAndShowLargeChannelLogo(channelId: String?, view: ImageView?) {
        if (view == null || channelId == null) return
        AppManager.getModels().epgDataLoader.channels
            .first()
            .map { channels -> channels.firstOrNull { it.id == channelId } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ channel -> loadAndShowChannelLogo(channel, view) }, { view.visibility = View.GONE })
    }

    /** The channel's logo for live and recorded programs and channels, else the network's. */
    @JvmStatic
    fun loadNetworkOrChannelLogoFor(content: ContentData?, view: ImageView?) {
        val channelId = content?.channelId
        if (channelId != null && channelId.isNotEmpty()) {
            loadAndShowLargeChannelLogo(channelId, view)
        } else {
            loadAndShowNetworkLogo(getSingleNetworkOrPreferred(content, null), view)
        }
    }
}
