package app.launch

/**
 * Receives app-wide background and foreground transitions, with whether the startup sequence had
 * already completed at each change.
 */
interface LifecycleListener {
    /**
     * Event fired when the app goes into the background.
     */
    fun onBackground(isSubsequentStartup: Boolean)

    /**
     * Event fired when the app comes back into the foreground.
     */
    fun onForeground(isFirstLaunch: Boolean, isSubsequentStartup: Boolean)
}
