/*
 * Holds the shared, mutable sequence number behind default channel ids.
 */
package app.content.builders

object ChannelIdCounter {
    var counter = 1
}
