/*
 * Gives each channel item's id as its key, so Rx distinct() can drop duplicate channels.
 */
package app.recording.channels

import app.epg.ChannelItem
import rx.functions.Func1

internal object ChannelIdSelector : Func1<ChannelItem, String?> {
    override fun call(t: ChannelItem): String? {
        return t.id
    }

}
