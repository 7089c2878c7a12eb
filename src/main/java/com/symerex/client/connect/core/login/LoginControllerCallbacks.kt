package com.symerex.client.connect.core.login

import android.content.Context
import auth.refresh.TokenRefreshResult
import auth.token.TokenListener
import com.symerex.client.auth.AuthController
import com.symerex.client.connect.core.AppManager
import rx.Completable

/**
 * Hands the result of a login task to the caller's callback on the controller's callback handler
 * (the main looper by default), as listeners are notified.
 */
internal class DoLoginCallback(
  private val controller: LoginController,
  private val onResult: (status: LoginStatus) -> Unit
) : (LoginStatus) -> Unit {
  override fun invoke(status: LoginStatus) {
    controller.callbackHandler.post { onResult(status) }
  }
}

/** Hands the result of the interactive login task to the caller on the callback handler. */
internal class ForceInteractiveLoginCallback(
  private val controller: LoginController,
  private val onResult: (status: LoginStatus) -> Unit
) : (LoginStatus) -> Unit {
  override fun invoke(status: LoginStatus) {
    controller.callbackHandler.post { onResult(status) }
  }
}

/** Tells the caller on the callback handler that the logout task has finished. */
internal class LogUserOutCallback(
  private val controller: LoginController,
  private val logoutComplete: () -> Unit
) : () -> Unit {
  override fun invoke() {
    controller.callbackHandler.post { logoutComplete() }
  }
}

/** Result callback of [LoginController.tryToLogin] when the caller gives none. */
class TryToLoginDefault : (LoginStatus) -> Unit {
  override fun invoke(status: LoginStatus) {}
}

/** Result callback of [LoginController.tryToLoginButDoNotPromptForCredentials] when the caller gives none. */
class TryToLoginNoPromptDefault : (LoginStatus) -> Unit {
  override fun invoke(status: LoginStatus) {}
}

/** Result callback of [LoginController.forceInteractiveLogin] when the caller gives none. */
class ForceInteractiveLoginDefault : (LoginStatus) -> Unit {
  override fun invoke(status: LoginStatus) {}
}

/** Completion callback of [LoginController.logUserOut] when the caller gives none. */
class LogUserOutDefault : () -> Unit {
  override fun invoke() {}
}

/**
 * Makes the handler that runs the login sequence after authentication; the sequence is built for
 * the profile switched to (null when not switching).
 */
class PostAuthLoginSequenceHandlerGetter(
  private val authController: AuthController,
  private val loginSequenceGetter: (switchedToProfileId: String?) -> Completable
) : (String?) -> PostAuthLoginSequenceHandler {
  override fun invoke(switchedToProfileId: String?): PostAuthLoginSequenceHandler {
    val context: Context = AppManager.getContext()
    return PostAuthLoginSequenceHandler(context, authController, loginSequenceGetter(switchedToProfileId))
  }
}

/**
 * Logs the user out when the stored tokens can no longer be refreshed, or when they are cleared
 * while the user is logged in.
 */
internal class TokenStatusListener(private val controller: LoginController) : TokenListener {
  override fun onTokenRefreshFailed(refreshResult: TokenRefreshResult) {
    if (refreshResult.unrecoverableError) {
      controller.logUserOut()
    }
  }

  override fun onTokenCleared() {
    if (controller.loginStatus == LoginStatus.LoggedIn) {
      controller.logUserOut()
    }
  }
}
