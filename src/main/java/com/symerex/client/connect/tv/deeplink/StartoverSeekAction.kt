/*
 * Seeks the given media transport controls back to position zero and always returns true.
 */
package com.symerex.client.connect.tv.deeplink

import android.support.v4.media.session.MediaControllerCompat

object StartoverSeekAction : (MediaControllerCompat.TransportControls) -> Boolean
{
    override fun invoke(transportControls: MediaControllerCompat.TransportControls): Boolean {
        transportControls.seekTo(0L)
        return true
    }
}
