package app.recording.options

/** Interface for when the user selects the settings icon
 */
interface SettingsIconListener {
    /**
     * Called when the user selects the settings icon
     */
    fun onSettingsIconSelected()
}
