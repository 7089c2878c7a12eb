package app.media.session

/** Handles skipping to live playback for expired start-over content.
 */
interface LiveSkipHandler {
    /** Skips to live if the current content is start-over content that has expired.
     *  @return whether a skip to live was required.
     */
    fun skipToLiveIfContentIsStartOverAndGotExpired(): Boolean
}
