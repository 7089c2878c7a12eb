package com.symerex.client.connect.mobile.login

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.symerex.client.auth.data.AuthenticationInfo
import app.logging.AppLogger
import java.util.concurrent.CountDownLatch

const val TAG = "UserCredentialsPrompter"
/**
 * Use this method from inside another activity that requires user
 * authentication.  This will prompt the user for credentials and block
 * the current thread until login is complete.
 *
 * @param context context for displaying the login reminder screen that
 * prompts for user credentials
 *
 * @return AuthenticationInfo object, null if failed to enter login
 * details successfully */
fun promptForUserCredentials(context: Context, activity: Activity): AuthenticationInfo? {
    val filter = IntentFilter()
    filter.addAction("symerex.intent.action.CREDENTIALS_VALIDATED")
    filter.addAction("symerex.intent.action.LOGIN_SCREEN_CANCELLED")
    // One-count latch: the receiver counts down for either action, so the wait ends on a validated
    // login or a cancelled screen.
    val loginScreenLatch = CountDownLatch(1)
    // One-element array lets the receiver store a result that the waiting thread reads after await
    // returns.
    val authInfoContainer = arrayOfNulls<AuthenticationInfo>(1)
    val credentialsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A cancel broadcast leaves the slot null, so the caller gets null.
            if ("symerex.intent.action.CREDENTIALS_VALIDATED" == intent.action) {
                authInfoContainer[0] = intent.getParcelableExtra("symerex.intent.extra.AUTH_INFO")
            }
            loginScreenLatch.countDown()
        }
    }

    // Registered before the login screen starts so a broadcast cannot arrive with no one
    // listening.
    LocalBroadcastManager.getInstance(context).registerReceiver(credentialsReceiver, filter)

    activity.runOnUiThread(object : Runnable {
        override fun run() {
            AppLogger.getLog().i(
                TAG,
                "Starting login activity"
            )
            activity.startActivity(
                Intent(
                    context,
                    LoginActivity::class.java
                )
            )
        }
    })

    var authenticationInfo: AuthenticationInfo? = null
    try {
        // Waits with no timeout. LocalBroadcastManager delivers to the main thread, so calling
        // this there would block the very receiver that ends the wait.
        loginScreenLatch.await()
        authenticationInfo = authInfoContainer[0]
    } catch (ie: InterruptedException) {
        AppLogger.getLog().e(
            TAG, "got interrupted exception waiting for " +
                    "login"
        )
    } finally {
        // In finally so the receiver is removed on success, cancel and interruption alike.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(credentialsReceiver)
    }
    return authenticationInfo
}
