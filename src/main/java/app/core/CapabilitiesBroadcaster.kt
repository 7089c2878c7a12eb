package app.core

import android.content.Context

/**
 * A Context is passed on each call, and the interface holds no state.
 */
interface CapabilitiesBroadcaster {
    /**
     * Broadcasts the app capabilities.
     *
     * @param context the current context
     */
    fun broadcastAppCapabilities(context: Context)
}
