package com.symerex.client.connect.core.models

import com.symerex.client.connect.core.datasources.ContentData

/**
 * The start-over (replay) options of the live program that plays in a session; the session keeps
 * it while options exist.
 */
class StartOverPlaybackOptionModel {
    /** The playable start-over assets of the program, best first. */
    val startOverOptions: MutableList<ContentData> = mutableListOf()

    /** The kind of replay the options give; only START_OVER brings up the start-over prompt. */
    enum class ReplayType {
        START_OVER
    }
}
