package app.core

/**
 * A single callback with no arguments, so listeners receive no startup details.
 */
interface StartupListener {
    /**
     * Notifies listeners that startup has occurred.
     */
    fun onStartupCompleted()
}
