/*
 * Picks the first recording from a response and yields null when the response, its recording list
 * or that list's first element is absent.
 */
package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording
import com.symerex.client.rest.data.RecordingsResponse
import rx.functions.Func1

internal object FirstRecordingExtractor : Func1<RecordingsResponse?, Recording?> {
    override fun call(response: RecordingsResponse?): Recording?
        = response?.recording?.firstOrNull()
}
