/*
 * Listens for voice events on a channel named by the active profile's account id and passes the
 * deeplink found in each event to the MessageHandler given to start. start always calls stop
 * first, then subscribes, stores the handler, enables the Alexa skill and registers a login
 * listener. stop undoes the subscription, the skill and the listener. eventListeningChannel marks
 * an active subscription: it is non-null only between a subscribe and the next stop.
 */
package app.playback

import android.content.Context
import app.core.R
import app.iot.status.EventListener
import app.iot.status.EventSubscriber
import app.logging.AppLogger
import app.util.StringUtils
import com.amazon.alexa.vsk.clientlib.AlexaClientManager
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginListener
import com.symerex.client.connect.core.login.ProfileManager
import com.symerex.client.connect.core.util.DeviceType
import com.symerex.client.rest.data.Profile

class VoiceCommandManager(private val context: Context,
                          private val loginController: LoginController) {
    private val alexaManager: EventSubscriber
    private val alexaEventName: String = context.getString(R.string.alexa_event)
    private var eventListeningChannel: String? = null
    private var voiceMessageHandler: MessageHandler? = null

    /**
     * Only events whose name matches the alexa_event string, ignoring case, are handled, and a
     * payload such as {"deeplinkv1":"..."} yields the deeplink. Null data or a missing key becomes
     * a JsonParseException. A payload that is not a JSON object makes asJsonObject throw
     * IllegalStateException. Both are logged and the event is dropped.
     */
    private val alexaEventHandler = object : EventListener {
        override fun handleEvent(eventName: String?, data: String?) {
            AppLogger.getLog().v(TAG, "handleEvent - eventName: $eventName - data: $data")

            if (eventName.equals(alexaEventName, ignoreCase = true)) {
                try {
                    val jo = JsonParser().parse(data ?: throw JsonParseException("event data is null"))
                    val rr = jo.asJsonObject.get("deeplinkv1") ?: throw JsonParseException("deeplinkv1 is missing")
                    val deeplink = rr.asString
                    AppLogger.getLog().d(TAG, "handleEvent deeplink : $deeplink")

                    if (StringUtils.isValid(deeplink)) {
                        // If no handler has been stored yet, the deeplink is only logged.
                        if (voiceMessageHandler != null) {
                            voiceMessageHandler!!.handleMessage(deeplink)
                        }
                    }
                } catch (jpe: JsonParseException) {
                    AppLogger.getLog().e(TAG, "handleEvent - error while parsing deeplink : " + jpe.message)
                } catch (ise: IllegalStateException) {
                    AppLogger.getLog().e(TAG, "handleEvent - error while parsing deeplink : " + ise.message)
                }
            }
        }
    }

    private val loginListener = object : LoginListener {
        override fun onLoggedIn() {
            AppLogger.getLog().i(TAG, "setupLoginStateSubscription- autenticated")
            // stop never clears voiceMessageHandler, so a login restarts with the handler from the
            // last start that subscribed.
            voiceMessageHandler?.let{
                start(it)
            }

        }

        override fun onLoggedOut() {
            AppLogger.getLog().i(TAG, "setupLoginStateSubscription- loggedOut")
            // stop also unregisters this listener, so after a logout only an explicit start call
            // resumes listening.
            stop()
        }
    }

    init {
        alexaManager = AppManager.getDependencyProvider().provideAlexaManager()
    }

    /**
     * Enables the skill only on Fire TV with a non-empty alexa_skill_id. An
     * IllegalArgumentException from the client library is logged and swallowed, so start still
     * completes.
     */
    private fun enableAlexaSkill(registrationId: String?) {
        val deviceType = AppManager.getDeviceType()
        val ALEXA_SKILL_ID = context.getString(R.string.alexa_skill_id)
        if (deviceType == DeviceType.FIRE_TV && ALEXA_SKILL_ID.isNotEmpty()) {
            try {
                AppLogger.getLog().i(TAG, "enableAlexaSkill - ALEXA_SKILL_ID: $ALEXA_SKILL_ID"
                        + "- registrationId: " + registrationId)
                val capabilities = listOf("Alexa.ChannelController", "Alexa.RemoteVideoPlayer", "Alexa.PlaybackController", "Alexa.SeekController")
                val alexaClientManager = AlexaClientManager.getSharedInstance()
                alexaClientManager.initialize(context, ALEXA_SKILL_ID, "live", capabilities)
                alexaClientManager.setDownChannelReady(true, registrationId)
                alexaClientManager.setAlexaEnabled(true)
            } catch (iae: IllegalArgumentException) {
                AppLogger.getLog().i(TAG, "enableAlexaSkill - IllegalArgumentException: $iae")
            }

        }
    }

    fun start(voiceMessageHandler: MessageHandler) {
        stop()
        val profile: Profile?
        profile = ProfileManager.getInstance().activeProfile
        AppLogger.getLog().i(TAG, "start - eventListeningChannel: $eventListeningChannel - accountId: " + profile?.account_id)
        if (profile != null) {
            // stop has just cleared eventListeningChannel, so this test fails only for a null
            // account_id, which also keeps the !! below from throwing.
            if (eventListeningChannel != profile?.account_id) {
                eventListeningChannel = profile?.account_id!!
                alexaManager.subscribe(profile?.account_id!!, alexaEventHandler)
                this.voiceMessageHandler = voiceMessageHandler
                enableAlexaSkill(eventListeningChannel)

            }
            // With no active profile, start leaves nothing subscribed and no login listener
            // registered.
            loginController.registerListener(loginListener)
        }
    }

    fun stop() {
        AppLogger.getLog().i(TAG, "stop")
        // The unsubscribe and skill disabling run only when a channel was set, so calling stop
        // before start or twice only clears state and unregisters the listener.
        eventListeningChannel?.let {
            alexaManager.unsubscribe(it, alexaEventHandler)
            disableAlexaSkill()
        }
        eventListeningChannel = null
        loginController.unregisterListener(loginListener)
    }

    private fun disableAlexaSkill() {
        AppLogger.getLog().i(TAG, "Proceeding with disabling Alexa Skill")
        val alexaClientManager = AlexaClientManager.getSharedInstance()
        alexaClientManager.setDownChannelReady(false, null)
        alexaClientManager.setAlexaEnabled(false)
    }

    companion object {
        const val TAG = "VoiceCommandManager"
    }
}
