/*
 * Runs the login sequence after a token refresh attempt and reports whether login succeeded. The
 * refresh result picks the path: a usable token, or a refresh failure while tokens are still
 * present, goes straight to the sequence; expired or missing tokens fall back to the optional
 * interactive sign-in first. The sequence is the injected Completable, subscribed on the IO
 * scheduler and awaited blocking. Network or server failures show an alert and then resubscribe,
 * vending update failures resubscribe at once, and any other failure ends the attempt as false.
 */
package com.symerex.client.connect.core.login

import android.content.Context
import auth.refresh.TokenRefreshResult
import auth.refresh.cannotRecoverWithTokenRefresh
import auth.refresh.toErrorWrapper
import app.content.catalog.logError
import core.errors.DiagnosticCodeBuilder
import f.f.a.c.b.errors.ErrorAlert
import f.f.a.c.b.errors.NetworkErrorAlert
import app.logging.AppLogger
import app.util.DeviceInfo2
import app.util.TimeUtils
import com.symerex.client.auth.AuthController
import com.symerex.client.auth.data.AuthenticationInfo
import com.symerex.client.connect.core.sequencer.tasks.VendingUpdateException
import com.symerex.client.rest.diagnosticCode
import com.symerex.client.rest.isNetworkOrServerError
import com.symerex.client.util.runBlocking
import retrofit2.HttpException
import rx.Completable
import rx.schedulers.Schedulers
import java.util.concurrent.ExecutionException

class PostAuthLoginSequenceHandler(
    private val context: Context,
    private val authController: AuthController,
    private val loginSequence: Completable
) {
    companion object {
        const val TAG = "Login"
    }

    @Throws(InterruptedException::class)
    private fun onHaveToken(): Boolean {
        return try {
            AppLogger.log.d(TAG, "performing login sequence")
            runLoginSequence()
            // Reached only when runLoginSequence returns without throwing, so a failed sequence
            // never records the profile; InterruptedException is not caught here and propagates to
            // the caller.
            ProfileManager.setLastLoggedInProfile()
            true
        } catch (e: ExecutionException) {
            e.logError(TAG, "Login sequence")
            false
        }
    }

    @Throws(InterruptedException::class)
    fun handlePostAuthResult(
        refreshResult: TokenRefreshResult,
        interactiveAuth: (() -> AuthenticationInfo?)?
    ): Boolean {
        AppLogger.log.i(TAG, "PostAuthLoginSequenceHandler.handlePostAuthResult START")
        try {
            val error = refreshResult.error
            // A usable token is checked before the error, so a result carrying both still proceeds
            // to the login sequence.
            if (refreshResult.hasUnexpiredAndValidToken) {
                AppLogger.log.i(TAG, "handlePostAuthResult: have unexpired and valid token")
                return onHaveToken()
            } else if (error is InterruptedException) {
                // Rethrowing keeps a cancelled refresh from landing in the final branch, which
                // would treat it as a transient failure and log in anyway.
                throw error
            } else if (refreshResult.refreshTokensExpired || !authController.hasAccessToken) {
                // no valid access token, no alternatives, not logged in

                if (interactiveAuth != null) {
                    AppLogger.log.i(TAG, "handlePostAuthResult: do NOT have unexpired and valid token, calling interactive auth")

                    val authenticationInfo: AuthenticationInfo? = interactiveAuth()
                    AppLogger.log.i(TAG, "handlePostAuthResult: interactive auth returned authinfo: $authenticationInfo")

                    // All three must hold; if saveAuthInfo returns false the stored credentials
                    // are not usable, and control falls through to return false.
                    if ((authenticationInfo != null) && authenticationInfo.isValid &&
                        authController.saveAuthInfo(authenticationInfo, TimeUtils.getCurrentTimeSeconds())) {
                        return onHaveToken()
                    } else {
                        AppLogger.log.e(TAG, "handlePostAuthResult: interactive auth not successful")
                    }
                } else {
                    AppLogger.log.e(TAG, "handlePostAuthResult: no valid token, and no interactive auth")
                }

            } else {
                // there was an internal error trying to refresh the credentials, we are
                // going to act like we are logged in until such time as network recovers
                AppLogger.log.i(TAG, "handlePostAuthResult: there was a network/internal error trying to refresh credentials, we are going to act like we are logged in until such time as network recovers")
                // Here refresh tokens are not expired and an access token exists, so the refresh
                // error is treated as transient and the existing token is used.
                return onHaveToken()
            }
        } finally {
            AppLogger.log.i(TAG, "PostAuthLoginSequenceHandler.handlePostAuthResult END")
        }

        // Reached only when interactive auth is absent, returns null or invalid info, or its info
        // could not be saved.
        return false
    }

    private fun createLoginSequenceCompletable(): Completable {
        // Each recursive call builds a new subscription to the same loginSequence, so a retry
        // restarts the whole sequence; the shown code sets no limit on retries.
        return loginSequence.subscribeOn(Schedulers.io()).onErrorResumeNext { throwable ->
            AppLogger.log.e(TAG, "Error performing login sequence: $throwable")
            AppLogger.log.e(TAG, DeviceInfo2.stackTrace(throwable))

            // Only the throwable and its direct cause are inspected; a deeper nested
            // VendingUpdateException is passed on as an error.
            if (throwable is VendingUpdateException || throwable.cause is VendingUpdateException) {
                createLoginSequenceCompletable()
            } else if (throwable.isNetworkOrServerError() ||
                (throwable.cause?.let { it.isNetworkOrServerError() } ?: false)) {

                // HTTP failures that a token refresh cannot recover from are passed through
                // instead of prompting the user and retrying.
                if (throwable is HttpException && throwable.toErrorWrapper().cannotRecoverWithTokenRefresh()) {
                    Completable.error(throwable)
                } else {
                    // This Completable finishes only when the alert's onCancel fires, because
                    // onRetry does nothing; until then andThen holds back the rerun.
                    Completable.fromEmitter { emitter ->
                        // The login sequence runs again once the user dismisses the alert
                        var diagnosticCode: String? = null
                        // When the throwable has no diagnostic code, diagnosticCode stays null and
                        // the alert is shown without one.
                        throwable.diagnosticCode()?.apply {
                            diagnosticCode = DiagnosticCodeBuilder("NET")
                                    .withAuxCode(this)
                                    .withError(throwable)
                                    .build()
                        }
                        NetworkErrorAlert.NetworkErrorAlertBuilder()
                                .zoomableButton(true)
                                .possibleNetworkError(context)
                                .useOkButtonOnly()
                                .diagnosticCode(diagnosticCode)
                                .buttonListener(object : ErrorAlert.ErrorAlertCallback {
                                    override fun onRetry() {
                                        // no-op
                                    }

                                    override fun onCancel() {
                                        emitter.onCompleted()
                                    }
                                })
                                .show()
                    }.andThen(createLoginSequenceCompletable())
                }
            } else {
                Completable.error(throwable)
            }
        }
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    internal fun runLoginSequence() {
        // Blocks the calling thread until the sequence, including any alert-driven retries,
        // completes or fails.
        createLoginSequenceCompletable().runBlocking()
    }
}
