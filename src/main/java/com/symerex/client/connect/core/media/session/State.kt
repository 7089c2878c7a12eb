package com.symerex.client.connect.core.media.session

/**
 * The state of the app's media session. The transition states are the ones between a request
 * and the playing content; the session reports them as loading.
 */
enum class State {
    STOPPED,
    AUTHORIZING_PLAYBACK,
    STARTING_PLAYBACK,
    RESTARTING_PLAYBACK,
    PLAYING;

    fun isTransitionState(): Boolean =
            this == AUTHORIZING_PLAYBACK || this == STARTING_PLAYBACK || this == RESTARTING_PLAYBACK
}
