/*
 * Runs the login state machine. It moves a LoginStatus through LoggedOut, LoggingIn, LoggedIn and
 * LoggingOut, and tells registered LoginListener objects only about the settled LoggedIn and
 * LoggedOut states, posting through callbackHandler. Public entry points submit one of three
 * worker tasks to a queue that the companion object shares across all instances; when addCallback
 * accepts a callback, the call joins the task already under way instead of submitting a new one.
 * Login tasks refresh the token or prompt for credentials, then pass the result to a
 * PostAuthLoginSequenceHandler, and any failure falls into the synchronous logout path. A profile
 * switch runs that logout without clearing authentication, switches profiles on the IO dispatcher,
 * then logs in again while holding listener notification until the end.
 */
package com.symerex.client.connect.core.login

import android.os.Handler
import android.os.Looper
import auth.refresh.TokenRefreshResult
import auth.refresh.TokenRefreshTimer
import auth.token.isInvalid
import app.content.catalog.logError
import app.launch.LifecycleListener
import app.logging.log
import app.util.TimeUtils.getCurrentTimeSeconds
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.AppManager
import com.symerex.client.util.adaptSuspendFuncToSingle
import com.symerex.client.util.runBlocking
import com.symerex.client.workerqueue.WorkerQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rx.Completable
import rx.Single

private const val TAG = "Login"

/**
 * This class implements the "login" state machine based on
 * the configuration provided in the constructor.
 */
class LoginController(
  val authController: AuthController,
  internal val callbackHandler: Handler = Handler(Looper.getMainLooper()),
  private val userCredentialsPrompter: () -> AuthenticationInfo?,
  private val loginSequenceGetter: (switchedToProfileId: String?) -> Completable,
  private val logoutSequenceGetter: () -> Completable,
  private val postAuthLoginSequenceHandlerGetter: (String?) -> PostAuthLoginSequenceHandler =
    PostAuthLoginSequenceHandlerGetter(authController, loginSequenceGetter)
) {
  /**
   * Set only by invalidate. Once it is true, the lifecycle listener no longer starts or stops the
   * refresh timer.
   */
  private var invalidated: Boolean = false
  /**
   * Started only on return to the foreground while LoggedIn. Stopped on going to the background,
   * on logout and on invalidate.
   */
  private val refreshTimer: TokenRefreshTimer = TokenRefreshTimer(authController)
  private val tokenStatusListener = TokenStatusListener(this)
  private val appLifecycleListener = object : LifecycleListener {
    // Locks on the controller itself, so this check and invalidate cannot interleave.
    override fun onBackground(isGoingAwayNow: Boolean) =
      synchronized(this@LoginController) {
        if (!invalidated) {
          refreshTimer.stop()
        }
      }

    override fun onForeground(isFirstLaunch: Boolean, isComingBackNow: Boolean) =
      synchronized(this@LoginController) {
        // A foreground return while logged out leaves the timer stopped.
        if (!invalidated && loginStatus == LoginStatus.LoggedIn) {
          refreshTimer.start()
        }
      }
  }

  init {
    log.i(LOG_CATEGORY, "Login Controller instance $this registering token status listener")
    // Paired with the unregister and removeListener calls in invalidate.
    authController.registerTokenStatusListener(tokenStatusListener)
    AppManager.getAppLifecycle().addListener(appLifecycleListener)
  }

  private val listeners = CopyOnWriteArrayList<LoginListener>()
  /**
   * Written only through setLoginStatus, apart from this initial LoggedOut.
   */
  private var _loginStatus: LoginStatus = LoginStatus.LoggedOut
  /**
   * True only while switchActiveProfile runs, and setLoginStatus skips notifying listeners during
   * that time.
   */
  private var _switchingProfiles: Boolean = false

  /**
   * The current login status. It is read-only from the outside and is
   * updated by the login and logout tasks of this controller.
   *
   * @return The current login status
   */
  val loginStatus: LoginStatus
    get() = _loginStatus

  /**
   * Get that status if we are switching profiles or not
   *
   * @return true if switching profiles, false otherwise
   */
  val switchingProfiles: Boolean
    get() = _switchingProfiles

  /**
   * Acts only when the status is LoggedOut. In any other state it returns the current status
   * unchanged, so a repeated login request does not restart a login that is running or done.
   */
  private val refreshAndLoginTask: WorkerQueue.WorkerTaskWithArg<Boolean, LoginStatus> =
    object : WorkerQueue.WorkerTaskWithArg<Boolean, LoginStatus>(queue) {
      @Throws(InterruptedException::class)
      override fun taskBody(allowPrompt: Boolean): LoginStatus {
        log.i(LOG_CATEGORY, "refreshAndLoginTask START (allow prompt = $allowPrompt)")
        try {
          if (loginStatus == LoginStatus.LoggedOut) {
            setLoginStatus(LoginStatus.LoggingIn)
            val result = authController.refreshAccessToken()
            log.i(LOG_CATEGORY, "refreshAndLoginTask: refreshAccessToken result: $result")
            // runPostAuth returns the final status, and on failure it has already run the logout
            // path.
            setLoginStatus(runPostAuth(result, allowPrompt))
          }

          log.i(LOG_CATEGORY, "refreshAndLoginTask: returning login status: $loginStatus")
          return loginStatus
        } finally {
          log.i(LOG_CATEGORY, "refreshAndLoginTask END")
        }
      }
    }

  /**
   * Unlike the refresh task, this always begins with LoggingIn whatever the current status is,
   * then blocks the queue thread until the prompter returns.
   */
  private val interactiveLoginTask: WorkerQueue.WorkerTask<LoginStatus> =
    object : WorkerQueue.WorkerTask<LoginStatus>(queue) {
      override fun taskBody(): LoginStatus {
        log.i(LOG_CATEGORY, "interactiveLoginTask START")
        try {
          setLoginStatus(LoginStatus.LoggingIn)
          log.d(LOG_CATEGORY, "interactiveLoginTask: Calling user credentials prompter to get auth info")
          val authInfo: AuthenticationInfo? = userCredentialsPrompter()
          // The same seconds value stamps both the saved auth info and the refresh result built
          // from it.
          val now = getCurrentTimeSeconds()
          setLoginStatus(
            if (authInfo != null && !authInfo.isInvalid) {
              if (authController.saveAuthInfo(authInfo, now)) {
                log.d(LOG_CATEGORY, "interactiveLoginTask: saved auth info")
                // Wraps the new credentials as a fresh refresh result so they take the same
                // post-auth path as a token refresh. Prompting is off because credentials were
                // just supplied.
                val refreshResult = TokenRefreshResult.refreshedToken(authInfo, now)
                runPostAuth(refreshResult, false)
              } else {
                log.e(LOG_CATEGORY, "interactiveLoginTask: could not save auth info")
                // The status here is LoggingIn, so this passes through LoggingOut and clears
                // stored authentication before LoggedOut is returned.
                logUserOutSync()
                LoginStatus.LoggedOut
              }
            } else {
              log.e(LOG_CATEGORY, "interactiveLoginTask: user credentials prompter did not return valid auth info")
              logUserOutSync()
              LoginStatus.LoggedOut
            }
          )
          log.i(LOG_CATEGORY, "interactiveLoginTask: returning login status $loginStatus")
          return loginStatus
        } finally {
          log.i(LOG_CATEGORY, "interactiveLoginTask END")
        }
      }
    }

  private val logUserOutTask: WorkerQueue.WorkerTaskWithArg<Boolean, Unit> =
    object : WorkerQueue.WorkerTaskWithArg<Boolean, Unit>(queue) {
      override fun taskBody(clearAuthInfo: Boolean) = logUserOutSync(clearAuthInfo)
    }

  /**
   * Also called from finalize, so detaching happens at collection time if nothing called it
   * earlier.
   */
  @Synchronized
  fun invalidate() {
    invalidated = true
    AppManager.getAppLifecycle().removeListener(appLifecycleListener)
    authController.unregisterTokenStatusListener(tokenStatusListener)
    refreshTimer.stop()
  }

  /**
   * When the call joins a running task, allowPrompt is ignored and that task's argument applies.
   */
  private fun doLogin(allowPrompt: Boolean, resultCallback: (status: LoginStatus) -> Unit) {
    val loginCallback = DoLoginCallback(this, resultCallback)
    if (refreshAndLoginTask.addCallback(loginCallback)) {
      log.i(LOG_CATEGORY, "refreshAndLoginTask (prompt==$allowPrompt) joined")
    } else {
      log.i(LOG_CATEGORY, "submitting refreshAndLoginTask (prompt==$allowPrompt)")
      refreshAndLoginTask.submitToQueue(allowPrompt, loginCallback)
    }
  }

  /**
   * The handler gets no prompt callback, so this path never asks for credentials. Without a valid,
   * unexpired token, or with skipLoginSequence, the status stays as the preceding logout left it,
   * for example LoggedOut after starting from LoggedIn.
   */
  private fun loginAfterSwitchProfile(refreshResult: TokenRefreshResult, toProfileId: String?, skipLoginSequence: Boolean) {
    if (refreshResult.hasUnexpiredAndValidToken && !skipLoginSequence) {
      log.i(LOG_CATEGORY, "switch profile complete - running login sequence to get back to logged in state")
      setLoginStatus(LoginStatus.LoggingIn)
      val handler: PostAuthLoginSequenceHandler = postAuthLoginSequenceHandlerGetter(toProfileId)
      val status = if (handler.handlePostAuthResult(refreshResult, null)) LoginStatus.LoggedIn else LoginStatus.LoggedOut
      setLoginStatus(status)
    } else {
      log.i(LOG_CATEGORY, "did not switch profile (either could not get valid token or we were to skip login sequence)")
    }
  }

  /**
   * Does anything only from LoggedIn or LoggingIn; from LoggedOut or LoggingOut it just logs. The
   * timer stops before the logout sequence, and stored authentication is cleared only after that
   * sequence returns.
   */
  private fun logUserOutSync(clearAuthInfo: Boolean = true) {
    log.i(LOG_CATEGORY, "logUserOutTask START")
    try {
      if ((loginStatus == LoginStatus.LoggedIn) || (loginStatus == LoginStatus.LoggingIn)) {
        setLoginStatus(LoginStatus.LoggingOut)
        log.i(LOG_CATEGORY, "logout: stopping refresh timer")
        refreshTimer.stop()
        runLogoutSequence()
        if (clearAuthInfo) {
          authController.clearAuthentication()
        }
        setLoginStatus(LoginStatus.LoggedOut)
        log.i(LOG_CATEGORY, "runLogoutSequence END set loginStatus= $loginStatus")
      }
    } finally {
      log.i(LOG_CATEGORY, "logUserOutTask END")
    }
  }

  /**
   * Credentials are offered to the handler only when allowPrompt is true. An InterruptedException
   * counts as a failed login and runs logout.
   */
  private fun runPostAuth(refreshResult: TokenRefreshResult, allowPrompt: Boolean): LoginStatus {
    return try {
      val promptCallback = if (allowPrompt) {
        userCredentialsPrompter
      } else {
        null
      }

      // A new handler is built on each call, with no profile id.
      if (postAuthLoginSequenceHandlerGetter(null).handlePostAuthResult(refreshResult, promptCallback)) {
        LoginStatus.LoggedIn
      } else {
        logUserOutSync()
        LoginStatus.LoggedOut
      }
    } catch (e: InterruptedException) {
      log.e(LOG_CATEGORY, "Login sequence interrupted")
      logUserOutSync()
      LoginStatus.LoggedOut
    }
  }

  /**
   * Every status is stored, but only LoggedIn and LoggedOut actually reach listeners; see
   * notifyListenersOfCurrentLoginStatus.
   */
  private fun setLoginStatus(status: LoginStatus) {
    log.i(LOG_CATEGORY, "setting login status to $status - switchingProfiles: $switchingProfiles")
    _loginStatus = status
    // if we are in the middle of switching profiles, do not notify the listeners and instead hold off until
    // we are done switching profiles
    if (!switchingProfiles) {
      notifyListenersOfCurrentLoginStatus()
    }
  }

  protected fun finalize() {
    invalidate()
  }

  /**
   * Joins a running interactive login if addCallback accepts the callback; otherwise it submits a
   * new one.
   */
  @JvmOverloads
  @Synchronized
  fun forceInteractiveLogin(
    onResult: (status: LoginStatus) -> Unit = ForceInteractiveLoginDefault()
  ) {
    val loginCallback = ForceInteractiveLoginCallback(this, onResult)
    if (interactiveLoginTask.addCallback(loginCallback)) {
      log.i(LOG_CATEGORY, "interactiveLoginTask joined")
    } else {
      log.i(LOG_CATEGORY, "submitting interactiveLoginTask")
      interactiveLoginTask.submitToQueue(loginCallback)
    }
  }

  /**
   * The public form always clears stored authentication.
   */
  @JvmOverloads
  @Synchronized
  fun logUserOut(onResult: () -> Unit = LogUserOutDefault()) = logUserOut(onResult, true)

  /**
   * A call that joins a running logout does not pass its clearAuthInfo; the running task keeps the
   * value it was submitted with.
   */
  @Synchronized
  private fun logUserOut(logoutComplete: () -> Unit, clearAuthInfo: Boolean) {
    val logoutCallback = LogUserOutCallback(this, logoutComplete)
    if (logUserOutTask.addCallback(logoutCallback)) {
      log.i(LOG_CATEGORY, "logUserOutTask joined")
    } else {
      log.i(LOG_CATEGORY, "submitting logUserOutTask")
      logUserOutTask.submitToQueue(clearAuthInfo, logoutCallback)
    }
  }

  /**
   * Allows the post-auth handler to prompt for credentials.
   */
  @JvmOverloads
  @Synchronized
  fun tryToLogin(onResult: (status: LoginStatus) -> Unit = TryToLoginDefault()) {
    doLogin(true, onResult)
  }

  /**
   * Try to log the user back in if we have some sort of refresh token stored. DO NOT prompt
   * for credentials.
   */
  @JvmOverloads
  @Synchronized
  fun tryToLoginButDoNotPromptForCredentials(onResult: (status: LoginStatus) -> Unit = TryToLoginNoPromptDefault()) {
    doLogin(false, onResult)
  }

  /**
   * Rejects switching to the current profile, and switching while no profile is current or while
   * LoggedOut. LoggingIn and LoggingOut pass the check. The emitted value is the status once the
   * switch finishes. This path does not use the worker queue.
   */
  @Synchronized
  fun switchActiveProfile(toProfileId: String, skipLoginSequence: Boolean): Single<LoginStatus> {
    return adaptSuspendFuncToSingle {
      val fromProfileId: String? = authController.configuration.profileInfoFetcher.currentProfileId
      when {
        fromProfileId == toProfileId -> throw IllegalArgumentException("cannot switch to same profile id")
        fromProfileId == null || loginStatus == LoginStatus.LoggedOut -> throw IllegalArgumentException("need to call this while logged in")
        else -> Unit
      }
      switchActiveProfile(fromProfileId, toProfileId, skipLoginSequence)
      loginStatus
    }
  }

  private suspend fun switchActiveProfile(fromProfileId: String, toProfileId: String, skipLoginSequence: Boolean) {
    log.i(LOG_CATEGORY, "running logout sequence in preparation to switch profiles")
    // set switching profile to true, so that we do not notify listeners of both the logout and
    // the login sequences
    // we will notify the listeners once at the end after calling loginAfterSwitchProfile
    _switchingProfiles = true
    try {
      // first run the logout sequence, but do not clear the stored authentication, since
      // we will be switching to another active profile in the next step
      logUserOutSync(false)
      log.i(LOG_CATEGORY, "switch profile to $toProfileId")
      // now switch the active profile before calling loginAfterSwitchProfile
      // which has the login related logic to set up the post auth state for the new profile
      val refreshResult: TokenRefreshResult = withContext(Dispatchers.IO) {
        authController.switchProfiles(fromProfileId, toProfileId)
      }
      // run login sequence stuff for the new profile, notifying listeners only at the end
      // of the sequence, depending on the logic for success
      loginAfterSwitchProfile(refreshResult, toProfileId, skipLoginSequence)
      // if the switch failed, rethrow its error
      refreshResult.error?.let { throw it }
    } finally {
      // reset switchingProfile to false and notify listeners of the switch
      _switchingProfiles = false
      // One notification carrying the final status; if that status is transitional, listeners hear
      // nothing.
      notifyListenersOfCurrentLoginStatus()
    }
  }

  fun registerListener(listener: LoginListener) {
    // CopyOnWriteArrayList lets a listener register or unregister while a notification loop is
    // running. Adding the same listener twice makes it get called twice.
    listeners.add(listener)
  }

  fun unregisterListener(listener: LoginListener) {
    listeners.remove(listener)
  }

  private fun notifyListenersOfCurrentLoginStatus() {

    // The status is read before posting, so a later change does not alter which callback runs. The
    // listener list, however, is read when the posted block runs.
    when (val currentStatus: LoginStatus = _loginStatus) {
      LoginStatus.LoggedIn -> {
        log.i(LOG_CATEGORY, "notifying listeners of logged in status")
        callbackHandler.post {
          for (listener: LoginListener in listeners) {
            listener.onLoggedIn()
          }
        }
      }
      LoginStatus.LoggedOut -> {
        log.i(LOG_CATEGORY, "notifying listeners of logged out status")
        callbackHandler.post {
          for (listener: LoginListener in listeners) {
            listener.onLoggedOut()
          }
        }

      }
      else -> {
        log.i(LOG_CATEGORY, "NOT notifying listeners of transitional login state: $currentStatus")
      }
    }
  }

  /**
   * Errors from the logout Completable become false and are only logged. The caller goes on to
   * LoggedOut either way. runBlocking holds the calling thread until the sequence ends.
   */
  private fun runLogoutSequence() {
    log.i(LOG_CATEGORY, "running logout sequence")
    try {
      val success: Single<Boolean> = logoutSequenceGetter()
          .andThen(Single.just(true))
          .onErrorReturn { false }
      val didSucceed = success.runBlocking()
      log.i(LOG_CATEGORY, "finished logout sequence - status: $didSucceed")
    } catch (e: InterruptedException) {
      e.logError(LOG_CATEGORY, "logout sequence")
    } catch (e: ExecutionException) {
      e.logError(LOG_CATEGORY, "logout sequence")
    }
  }

  companion object {
    internal const val LOG_CATEGORY = "Login"
    /**
     * One queue shared by every LoginController instance.
     */
    private val queue: WorkerQueue = WorkerQueue("Login thread")
  }
}
