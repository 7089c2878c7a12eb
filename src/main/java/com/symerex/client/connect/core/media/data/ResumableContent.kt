package com.symerex.client.connect.core.media.data

/**
 * Whether a program can be resumed, and the kind of content that decided it.
 */
data class ResumableContent(val contentType: Type, val resumable: Boolean) {

    enum class Type {
        LIVE, CATCHUP, STARTOVER, BLACKOUT, OTHER
    }
}
