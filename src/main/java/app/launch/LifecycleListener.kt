package app.launch

/**
 * Receives app-wide background and foreground transitions, with the multi-window state at each
 * change.
 */
interface LifecycleListener {
    /**
     * Event fired when the app goes into the background.
     */
    fun onBackground(isMultiWindow: Boolean)

    /**
     * Event fired when the app comes back into the foreground.
     */
    fun onForeground(isFromBackground: Boolean, wasMultiWindow: Boolean)
}
