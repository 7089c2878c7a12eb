package stream.session

/**
 * Receives the result of acquiring sessions and supplies the current media time.
 */
interface SessionListener {

    /**
     * Called when all sessions have been acquired.
     */
    fun onAllSessionsSuccessfullyAcquired()

    /**
     * Callback when acquiring a session fails.
     */
    fun onError(errorCode: Long, errorMessage: String, diagnosticCode: String?)

    /**
     * The current media time.
     * @return The current media time
     */
    fun getCurrentMediaTime(): Long
}
