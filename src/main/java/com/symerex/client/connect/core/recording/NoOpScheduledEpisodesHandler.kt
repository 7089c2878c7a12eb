/*
 * Subscriber action that accepts a list of scheduled episodes, possibly null, and deliberately
 * discards it.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.ScheduledEpisode
import rx.functions.Action1

internal object NoOpScheduledEpisodesHandler : Action1<List<ScheduledEpisode>> {

    override fun call(list: List<ScheduledEpisode>?) {
        // Intentionally does nothing.
    }
}
