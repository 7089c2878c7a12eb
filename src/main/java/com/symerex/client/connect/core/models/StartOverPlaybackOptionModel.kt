package com.symerex.client.connect.core.models

import app.media.PlaybackUtils
import com.symerex.client.connect.core.datasources.ContentData
import rx.Observable

/**
 * The start-over (replay) options of the live program that plays in a session; the session keeps
 * it while options exist.
 */
class StartOverPlaybackOptionModel {
    /** The playable start-over assets of the program, best first. */
    val startOverOptions: MutableList<ContentData> = mutableListOf()

    /** The kind of replay the options give; only START_OVER brings up the start-over prompt. */
    enum class ReplayType {
        START_OVER,
        NONE
    }

    /**
     * Replaces the options with those of [program]: the program itself, played from its start,
     * when start-over is enabled for it; none otherwise. Emits the kind of replay found.
     */
    fun fetchReplayOptions(program: ContentData): Observable<ReplayType> = Observable.fromCallable {
        startOverOptions.clear()
        if (PlaybackUtils.isStartOverEnabled(program)) {
            startOverOptions.add(program)
            ReplayType.START_OVER
        } else {
            ReplayType.NONE
        }
    }
}
