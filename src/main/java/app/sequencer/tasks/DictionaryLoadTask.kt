/*
 * Starts the client dictionary download at startup and handles the result with one Rx completable
 * subscriber. When the subscription begins, it records the device's system language. On success,
 * it records the dictionary's language as an English display name in both the analytics tracker
 * and the logger's event context. Success and failure end the same way: a local completion
 * broadcast followed by taskComplete, so a failed download is logged but still lets the task
 * finish.
 */
package app.sequencer.tasks

import android.content.Context
import android.content.Intent
import analytics.tracking.AnalyticsTracker
import app.tracking.hit.AppInfo
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.dictionary.ClientDictionary
import app.dictionary.LanguageSelector
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import rx.CompletableSubscriber
import rx.Subscription
import java.util.Locale

class DictionaryLoadTask(private val dictionary: ClientDictionary,
                         private val localBroadcastManager: LocalBroadcastManager,
                         context: Context) : CoreTask(context) {
    override fun execute() {
        // The same selector is passed to the download and read again in onCompleted to get the app
        // language.
        val selector = LanguageSelector()
        dictionary.downloadDictionary(selector, context)
            .subscribe(object : CompletableSubscriber {
                override fun onSubscribe(d: Subscription) {
                    // Runs at subscription time, before the download result is known, so the
                    // system language is recorded even if the download later fails.
                    AnalyticsTracker.getDeviceInfo().setDeviceLanguage(LanguageSelector.getSystemLanguage())
                    AppLogger.getLog().getEventContext().deviceInfo.DeviceLanguage =
                        LanguageSelector.getSystemLanguage()
                }

                override fun onCompleted() {
                    AppLogger.getLog().i("Startup Sequence", "Loaded Client Dictionary")
                    val appLanguage: String = selector.getDictionaryLanguage()
                    // Turns a language code into an English name; for example "fr" gives "French".
                    val displayLanguage: String = Locale(appLanguage).getDisplayLanguage(Locale.ENGLISH)
                    // The app info is fetched, changed and set back so the tracker holds the new
                    // language.
                    var info: AppInfo = AnalyticsTracker.getAppInfo()
                    info.setAppLanguage(displayLanguage)
                    AnalyticsTracker.setAppInfo(info)
                    AppLogger.getLog().getEventContext().appInfo.AppLanguage = displayLanguage
                    sendOnCompletedBroadcast()
                    taskComplete()
                }

                override fun onError(e: Throwable) {
                    AppLogger.getLog().e("Startup Sequence", "Failed to load Client Dictionary: $e")
                    // Errors send the same broadcast as success, so receivers of that broadcast
                    // cannot tell which outcome occurred.
                    sendOnCompletedBroadcast()
                    taskComplete()
                }
            })
    }

    private fun sendOnCompletedBroadcast() {
        localBroadcastManager.sendBroadcast(Intent("action-download-task-completed"))
    }

    override fun isCompleted(): Boolean {
        return false
    }
}
