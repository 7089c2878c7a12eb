/*
 * Selects each recording's series_id as its key.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording

internal object SeriesIdSelector : (Recording) -> String? {
    override fun invoke(rec: Recording)
            = rec.series_id
}
