/*
 * Collects the reference ids and playback options that content info objects are built from. The
 * self-referencing type parameter T lets each setter return the concrete subclass for chaining. A
 * builder starts either from ids, with loading left to later, or from already loaded content,
 * which turns shared loading off.
 */
package app.content.model

import app.inline.InlinePlaybackState
import com.symerex.client.connect.core.datasources.ContentData

open class ContentInfoBuilder<T : ContentInfoBuilder<T>> @JvmOverloads constructor(val refId: String, val refType: String,
                                                         val sharedId: String = "", var loadShared: Boolean = true) {
    internal var content: ContentData? = null
    internal var preferredNetwork: String? = null
    internal var allowInlinePlayback = false

    @Suppress("UNCHECKED_CAST")
    fun allowInlinePlayback(): T {
        allowInlinePlayback = true
        // This unchecked cast holds only when T is the subclass itself.
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun withPreferredNetwork(preferredNetwork: String?): T {
        this.preferredNetwork = preferredNetwork
        return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun withInlineConfiguration(configuration: InlinePlaybackState): T {
        withPreferredNetwork(configuration.network)
        if (configuration.isInlinePlayable) {
            allowInlinePlayback = true
        }

        return this as T
    }

    constructor(content: ContentData) : this(content.id, content.refType, content.sharedId, false) {
        this.content = content
    }
}
