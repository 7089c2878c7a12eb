/*
 * Returns the replay type given at construction from every call, whatever the content list holds,
 * including null or empty.
 */
package com.symerex.client.connect.core.models

import com.symerex.client.connect.core.datasources.ContentData
import com.symerex.client.connect.core.models.StartOverPlaybackOptionModel.ReplayType
import rx.functions.Func1

class FixedReplayTypeSelector(private val replayType: ReplayType) : Func1<List<ContentData>?, ReplayType?> {
    override fun call(ignored: List<ContentData>?): ReplayType {
        return replayType
    }
}
