/*
 * Holds a preferred network that can be replaced and an inline-playable flag that, once set, stays
 * on.
 */
package app.inline

class InlinePlaybackState(network: String? = null) {
    var network: String? = network
        private set

    var isInlinePlayable = false
        private set

    fun allowInlinePlayer() {
        isInlinePlayable = true
    }

    fun setPreferredNetwork(network: String?) {
        this.network = network
    }
}
