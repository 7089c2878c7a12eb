package app.deeplink2

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.alert.Alert2
import app.core.AppResources
import app.deeplink.DeeplinkHandler
import app.deeplink.FlowActionDispatcher
import app.dictionary.ClientDictionary
import app.logging.AppLogger
import app.menu.UIFragmentInterface
import app.playback.PlaybackScreen
import com.symerex.client.connect.core.flow.FlowAction
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.ui.ToastHelper
import com.symerex.client.connect.core.util.clientconfig.ClientConfig
import com.symerex.client.connect.tv.deeplink.TVDeeplinkActionHandler

class TVDeeplinkHandler(
    val activity: Activity,
    val mUIFragmentInterface: UIFragmentInterface,
    val uiActionHandler: PlaybackScreen,
    loginController: LoginController,
    clientConfig: ClientConfig) : DeeplinkHandler() {

    private val logTag = TVDeeplinkHandler::class.java.simpleName
    private val flowActionDispatcher: FlowActionDispatcher

    /**
     * The dispatcher is built once, with parsers that share this handler's activity, fragment
     * interface, playback screen, login controller and config.
     */
    init {
        val actionHandler = TVDeeplinkActionHandler(activity, mUIFragmentInterface, uiActionHandler, loginController, clientConfig)
        flowActionDispatcher = FlowActionDispatcher(actionHandler)
    }

    /**
     * Dispatches the action of a deeplink [Uri]. While an alert is visible a toast is shown instead.

     * @param uri     [Uri]
     * *
     * @param context [Context]
     * *
     * @return dispatched [FlowAction] or `null` if [Uri] is invalid or was not handled
     */
    fun handleActionDeeplink(uri: Uri?,
                                     context: Context): FlowAction? {
            // A null or non-matching uri falls through to return null without logging.
            if (uri != null && matchesDeeplink(uri, context)) {
                // While an alert is visible the uri is never dispatched. A toast is shown and null
                // is returned.
                if (Alert2.isAlertVisible()) {
                    showDismissAlert(context)
                }
                else {
                    val action = FlowAction(uri)
                    // False means no parser accepted the action. It is logged and null is
                    // returned.
                    if (flowActionDispatcher.dispatchFlowAction(action)) {
                        return action
                    } else {
                        AppLogger.getLog().e(logTag, "Deep-link Uri: $uri was not handled")
                    }
                }
            }
        return null
        }

    /**
     * Checks whether provided uri matches any deeplink types
     *
     * @param uri     [Uri]
     * *
     * @param context [Context]
     * *
     * @return true if uri matches deeplink type
     */
    private fun matchesDeeplink(uri: Uri,
                                context: Context): Boolean {
        val path = uri.path
        return path != null && path.contains(context.getString(AppResources.strings.path_action)) || isContentTvUri(uri)
    }

    /**
     * Checks whether provided uri has the `content` scheme and the `android.media.tv` host.

     * @param uri [Uri]
     * *
     * @return true if provided uri is a `content://android.media.tv` uri.
     */
    private fun isContentTvUri(uri: Uri): Boolean {
        // With the literal on the left, Kotlin == gives false rather than throwing when scheme or
        // host is null.
        return "content" == uri.scheme && "android.media.tv" == uri.host
    }

    /**
     * Shows alert about another visible alert.
     */
    private fun showDismissAlert(context: Context) {
        val alertMessage = ClientDictionary.getInstance().getString(AppResources.strings.alexa_dismiss_alert)
        ToastHelper.show(context, alertMessage)
    }




}
