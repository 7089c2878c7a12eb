package com.symerex.client.connect.core.login.tasks

import android.content.Context
import android.content.DialogInterface
import com.symerex.client.connect.core.R
import com.symerex.client.connect.core.featureflags.FeatureFlags
import com.symerex.client.connect.core.login.LoginController
import com.symerex.client.connect.core.login.LoginStatus
import com.symerex.client.connect.core.login.MobiAuthErrorAlertGenerator
import com.symerex.client.connect.core.login.ProfileManager
import app.logging.AppLogger
import app.media.session.MediaSessionFactory
import app.startup.sequence.CoreTask
import app.alert.AlertDialogFragment
import app.alert.ErrorAlert
import com.symerex.client.connect.core.ui.alert.ErrorType
import app.content.catalog.AppUtils
import rx.android.schedulers.AndroidSchedulers

/**
 * This class represents a task in the foreground login sequence to restore the logged in state after
 * a user returns to the app from the background.
 */
class ForegroundRestoreLoggedInStateTask constructor(context: Context,
                                                     private val loginController: LoginController,
                                                     private val profileManager: ProfileManager) : CoreTask(context) {

    private var cancelled: Boolean = false

    /**
     * Check if the account is suspended before continuing the sequence
     */
    private fun checkAccountNotSuspended(onNotSuspended: () -> Unit) {
        // Results come back on the main thread because both outcomes can show dialogs.
        profileManager.loadProfilesCompletable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (profileManager.isAccountSuspended) {

                        // Stop all sessions
                        MediaSessionFactory.stopAllSessions()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe()

                        // Show suspended alert
                        val errorAlertGenerator = MobiAuthErrorAlertGenerator(errorType = MobiAuthErrorAlertGenerator.ErrorType.SUSPENDED)
                        AppUtils.showSuspendedAccountAlert(errorAlertGenerator, object : ErrorAlert.DismissListener {
                            override fun onUserDismissedError(errorType: ErrorType) {
                                // Dismissing the suspended alert sends the user down the
                                // logged-out path: a forced login, or the re-auth prompt in
                                // anonymous mode.
                                onLoggedOut()
                            }
                        })
                    } else {
                        onNotSuspended()
                    }
                },
                        { taskError(IllegalStateException("Foreground Login Sequence was cancelled")) }
                )
    }


    /**
     * Check if the user is allowed to continue based on out-of-home restrictions
     */
    private fun checkUserInHome(onAllowedInTheApp: () -> Unit) {
        if (!profileManager.isUserInHome && !FeatureFlags.enableOutOfHome) {
            // The task is not completed here, so it stays open while this alert is shown.
            profileManager.showNoOutOfHomeRightAlert()
        } else {
            onAllowedInTheApp()
        }
    }

    private fun onLoggedIn() {
        // The suspension check runs first; the task completes only once both checks pass.
        checkAccountNotSuspended {
            checkUserInHome(::taskComplete)
        }
    }

    private fun checkIfUserWantsToReauthenticate(onResponse: (userWantsToReAuth: Boolean) -> Unit) {
        // Not cancelable, so the dialog closes only through a button and onResponse is always
        // called.
        AlertDialogFragment.AlertDialogBuilder()
                .title(R.string.token_expired_title)
                .message(R.string.sign_in_prompt)
                .cancelable(false)
                .positiveButtonText(R.string.token_expired_login_yes)
                .negativeButtonText(R.string.token_expired_login_no)
                .buttonListener { buttonClicked ->
                    if (buttonClicked == DialogInterface.BUTTON_POSITIVE) {
                        onResponse(true)
                    } else {
                        // Any button other than positive counts as declining.
                        onResponse(false)
                    }
                }
                .show()
    }

    private fun onLoggedOut() {
        // Don't do this if anonymous mode is allowed
        if (!FeatureFlags.allowAnonymousMode) {
            loginController.forceInteractiveLogin { loginStatus ->
                // If the task was cancelled, we can stop here. There's nothing left to do.
                if (cancelled) {
                    // When cancelled, this path neither completes the task nor retries.
                    return@forceInteractiveLogin
                }
                if (loginStatus == LoginStatus.LoggedIn) {
                    taskComplete()
                } else {
                    AppLogger.log.e(TAG, "Could not login - trying again")
                    // Retries on every status other than LoggedIn; only a LoggedIn status or a
                    // cancel ends this loop.
                    onLoggedOut()
                }
            }

        } else {
            // If anonymous mode is supported, check to see if there is an access token (from a logged in session)
            if (loginController.authController.hasAccessToken) {
                // If there is an access token available, ask the user if they want to re-authenticate
                checkIfUserWantsToReauthenticate { userWantsToReAuth ->
                    // If the task was cancelled, we can stop here. There's nothing left to do.
                    if (cancelled) {
                        // When cancelled, neither logs in nor completes the task.
                        return@checkIfUserWantsToReauthenticate
                    }
                    if (userWantsToReAuth) {
                        // If they do, try to log in
                        loginController.tryToLogin {
                            // Completes whatever the outcome of the login attempt.
                            taskComplete()
                        }
                    } else {
                        taskComplete()
                    }
                }
            } else {
                // If there is no token available then user is already anonymous -- do nothing
                taskComplete()
            }
        }
    }

    override fun cancel() {
        cancelled = true
    }

    override fun execute() {
        AppLogger.log.i(TAG, "ForegroundRestoreLoggedInStateTask starting")
        // Reset so a task cancelled on an earlier run can run again.
        cancelled = false
        loginController.tryToLoginButDoNotPromptForCredentials { loginStatus ->
            // If the task was cancelled, we can stop here. There's nothing left to do.
            if (cancelled || loginController.switchingProfiles) {
                // Completing instead of returning bare means a cancel or a profile switch still
                // ends the task, so the sequence is not left waiting on it.
                taskComplete()
                return@tryToLoginButDoNotPromptForCredentials
            }
            if (loginStatus == LoginStatus.LoggedIn) {
                onLoggedIn()
            } else {
                onLoggedOut()
            }
        }
    }

    override fun isCompleted(): Boolean {
        return false
    }

    override fun onFinished() {
        AppLogger.log.i(TAG, "ForegroundRestoreLoggedInStateTask finished")
    }

    companion object {
        val TAG: String = ForegroundRestoreLoggedInStateTask::class.java.simpleName
    }
}
