/*
 * Keeps only the recordings whose series_id is non-empty.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording

internal object SeriesIdPresenceFilter : (Recording) -> Boolean {
    override fun invoke(rec: Recording)
            = rec.series_id.isNotEmpty()
}
