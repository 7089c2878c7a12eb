package app.media

import android.content.Context
import android.view.accessibility.CaptioningManager
import app.core.ProviderFacade
import app.core.R
import app.logging.AppLogger
import app.media.engine.CaptionStyleOptions
import com.symerex.client.connect.core.AppManager
import java.util.Locale
import rx.Observable
import rx.subjects.PublishSubject

/**
 * Client side implementation of closed caption namager
 *
 * Uses CaptioningManager to get user preferences for closed captions on the device.
 */

object ClosedCaptionManager {
    val TAG = ClosedCaptionManager::class.java.simpleName
    /**
     * Reading closedCaptionSettings or receiving a listener callback before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var captioningManager: CaptioningManager
    private var ccEnabled = false
    var ccAvailable = false
    private lateinit var ccOptions : CaptionStyleOptions
    /**
     * PublishSubject replays nothing, so subscribers added after init miss the initial state and
     * should read isClosedCaptionEnabled instead.
     */
    private val ccStateSubject = PublishSubject.create<Boolean>()

    /**
     * Initialize the closed caption manager with the Android captioning service.
     *
     * Like WindowManager and LayoutInflator, this is a system service and must be obtained
     * via getSystemService() or its helper function.
     *
     * @param context activity context to obtain system services
     */
    fun init(context: Context) {
        // get the caption manager from the system
        captioningManager = context.getSystemService(Context.CAPTIONING_SERVICE) as CaptioningManager
        captioningManager.addCaptioningChangeListener(CaptioningChangeListener())
        ccEnabled = captioningManager.isEnabled
        AppLogger.getLog().d(TAG, " CC OS Options Enabled?" + captioningManager.isEnabled +" CC State:"+ ccEnabled)
        ccStateSubject.onNext(ccEnabled)
        updateUserStyle(captioningManager.userStyle, captioningManager.fontScale)
    }

    /**
     * A convenience method to enable or disable closed captions via code.
     *
     * @param ccEnableState true if Closed captions should be enabled, false if disabled
     */
    fun setClosedCaptionState(ccEnableState: Boolean) {
        // Emits even when the value is unchanged, so subscribers may see repeated values.
        ccEnabled = ccEnableState
        ccStateSubject.onNext(ccEnabled)
    }

    /**
     * Provides the currently selected closed caption option
     *
     * @return the "on" entry if captions are enabled and available, otherwise the "off" entry.
     */
    val selectedOptions: String
            get() {
                val ccOptions = availableClosedCaptionOptions
                // Index 1 exists only when ccAvailable is true, so captions that are enabled but
                // unavailable fall back to the "off" entry at index 0.
                return if (ccEnabled && ccOptions.size > 1) {
                    // cc enabled
                    ccOptions[1]
                } else {
                    // none selected
                    ccOptions[0]
                }
            }

    /**
     * Provides the available closed caption options
     *
     * CC is either available, or it is not. Not CC (or none) is always available.
     *
     * @return List<String> - Captioning options available to user. "None" is always provided.
     */
    val availableClosedCaptionOptions: List<String>
        get() {
            val dictionary = AppManager.getDependencyProvider().provideClientDictionary()
            val ccOptionEntries = ArrayList<String> ()
            // The "off" entry is always added first, so index 0 is present even when ccAvailable
            // is false.
            ccOptionEntries.add(dictionary.getString(R.string.cc_off_text))
            if (ccAvailable) {

                val configuration = ProviderFacade.getClientConfig()
                if (configuration.getBoolean("enable_multiple_close_captions")) {
                    // The display name is always taken in English, whatever the device locale, and
                    // is passed as the format argument of cc_language.
                    val localeEnglish = Locale("eng").getDisplayName(Locale.ENGLISH)
                    val language = dictionary.getString(R.string.cc_language, localeEnglish)
                    ccOptionEntries.add(language)
                } else {
                    ccOptionEntries.add(dictionary.getString(R.string.cc_on_text))
                }
            }
            return ccOptionEntries
        }

    /**
     * Getter for CC Settings
     *
     * @return CaptionStyleOptions
     */
    val closedCaptionSettings: CaptionStyleOptions
        get() =  ccOptions

    /**
     * Get the active state of captions (enabled/disabled)
     *
     * @return true if captions should be active, false otherwise.
     */
    val isClosedCaptionEnabled: Boolean
        get() =  ccEnabled

    /**
     * Provide an observable to subscribers for individual captioning changes
     *
     * @return Sends the caption state as a boolean (true) when a change occurs.
     */
    val closedCaptionStateObservable: Observable<Boolean>
        get() = ccStateSubject

    /**
     * Generate an informed set of caption style options for rendering
     *
     * @param customStyle Caption settings provided by the user for caption rendering
     * @param fontScale Caption size scale provided by the user for caption rendering
     */
    private fun updateUserStyle(customStyle: CaptioningManager.CaptionStyle,fontScale:Float) {
        this.ccOptions = CaptionStyleOptions(customStyle,fontScale)

    }

    /**
     * Follows changes of the system caption settings and updates the local state.
     */
    private class CaptioningChangeListener : CaptioningManager.CaptioningChangeListener() {
        override fun onEnabledChanged(enabled: Boolean) {
            // Reads the state back from captioningManager rather than using the argument. This
            // overwrites any value set through setClosedCaptionState and emits the new state on
            // ccStateSubject.
            ccEnabled=captioningManager.isEnabled
            ccStateSubject.onNext(ccEnabled)
            AppLogger.getLog().d(TAG, "CaptioningChangeListener.onEnabledChanged, enabled=" + enabled
                    + ", state=" + ccEnabled)
        }

        override fun onUserStyleChanged(userStyle: CaptioningManager.CaptionStyle) {
            AppLogger.getLog().d(TAG, "CaptioningChangeListener.onUserStyleChanged")
            updateUserStyle(userStyle, captioningManager.fontScale)
        }

        override fun onLocaleChanged(locale: Locale?) {
            AppLogger.getLog().d(TAG, "CaptioningChangeListener.onLocaleChanged, locale="
                    + locale)
        }

        override fun onFontScaleChanged(fontScale: Float) {
            // Changes the existing options object in place rather than rebuilding it the way
            // onUserStyleChanged does.
            ccOptions.fontScale = fontScale
            AppLogger.getLog().d(TAG, "CaptioningChangeListener.onFontScaleChanged, fontScale="
                    + fontScale)
        }

    }


}
