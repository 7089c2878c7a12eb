/*
 * Builds the log event named "Blackout Shown". Its payload gathers user, device, app, media, media
 * stats, content and blackout details, and the blackout part depends on whether the blackout is
 * static.
 */
package com.symerex.client.connect.core.log.event.media

import app.logging.LogEvent
import com.symerex.client.connect.core.log.event.EventPayload

class BlackoutShownEvent(isStatic: Boolean):LogEvent("Blackout Shown") {

                init {
                        // The payload is attached once, during construction.
                        setPayload(EventPayload
                                .Builder("Blackout Shown")
                                .userInfo()
                                .deviceInfo()
                                .appInfo()
                                .mediaInfo()
                                .mediaStats()
                                .contentInfo()
                                .blackoutInfo(isStatic)
                                .build())
                }
}
