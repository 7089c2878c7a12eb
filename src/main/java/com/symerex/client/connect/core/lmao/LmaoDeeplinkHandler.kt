/*
 * Acts on deep links whose path matches one of five string-resource paths: launch, kill, clear
 * cache, A/B testing and email logs. handleDeeplink first filters the URI through isValidLmaoUri,
 * which compares it against the same five resources, and then branches on the path. The relaunch
 * and cache-clearing branches log the user out through the login controller. They do their cleanup
 * and send the launch broadcast inside the logout callback, so those steps wait for logout to
 * finish. URIs that fail the check are only logged.
 */
package com.symerex.client.connect.core.lmao

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.FileUriExposedException
import android.os.Process
import android.preference.PreferenceManager
import com.symerex.client.connect.core.AppManager
import com.symerex.client.connect.core.Constants
import app.core.ContextPreferenceReader
import com.symerex.client.connect.core.R
import app.logging.LoggerConfig
import app.logging.log
import com.symerex.client.connect.core.ui.ToastHelper
import app.content.catalog.AppUtils
import app.util.StringUtils
import com.symerex.client.vending.VendingManager

class LmaoDeeplinkHandler {

    fun handleDeeplink(activity: Activity, data: Uri, clearAuth: Boolean) {
        // For example, a path equal to R.string.lmao_kill_target_app passes both checks and
        // reaches killApp, while any path outside the five resources ends in the debug log below.
        if (StringUtils.isValid(data.path) && isValidLmaoUri(activity, data)) {
            val path = data.path
            if (path == activity.getString(R.string.lmao_launch_target_app)) {
                // clearAuth chooses between a plain launch broadcast and one preceded by logout,
                // data-cache cleanup and a configuration reset.
                if (clearAuth) {
                    launchAppWithNewServer(activity)
                } else {
                    launchApp(activity)
                }
            } else if (path == activity.getString(R.string.lmao_kill_target_app)) {
                killApp()
            } else if (path == activity.getString(R.string.lmao_clear_target_app_cache)) {
                clearCacheAndRestart(activity)
            } else if (path == activity.getString(R.string.lmao_ab_testing)) {
                abTestingOfApp()
            } else if (path == activity.getString(R.string.lmao_upload_logs)) {
                uploadLogs(activity)
            }
        } else {
            log.d(logTag, "Invalid deeplinking URL: $data")
        }
    }

    private fun clearCacheAndRestart(activity: Activity) {
        log.v(
            logTag,
            "Clearing app cache and killing application as it is launched from LMAO app"
        )
        val action: String = activity.getString(R.string.lmao_clear_target_app_cache)
        val clearCacheIntent = Intent()
        clearCacheIntent.action = action
        // The broadcast action is the same resource string as the deep link path, so receivers
        // match on that string.
        activity.sendBroadcast(clearCacheIntent)

        val applicationContext = activity.applicationContext
        // Deletes the entries directly inside filesDir, then wipes the default shared preferences
        // and the vending cache before logging out.
        for (file in applicationContext.filesDir.listFiles()) {
            file.delete()
        }
        val preferences = PreferenceManager.getDefaultSharedPreferences(activity.applicationContext)
        preferences.edit().clear().apply()
        val vendingManager = VendingManager.getInstance()
        vendingManager.clearVendingCache(activity.applicationContext)

        log.d(logTag, "Log user out")
        // The data-cache cleanup, the configuration reset and the relaunch run in the logout
        // callback, so they happen only after logout; paths in
        // Constants.EXCLUDED_FROM_DATA_CACHE_CLEARING are passed as exclusions.
        AppManager.getDependencyProvider().provideLoginController().logUserOut {
            AppUtils.cleanApplicationDataCache(
                activity.applicationContext,
                Constants.EXCLUDED_FROM_DATA_CACHE_CLEARING,
                true
            )

            AppManager.cleanupConfiguration()

            launchApp(activity)
        }
    }

    private fun launchApp(activity: Activity) {
        // Start the application
        log.v(logTag, "Starting application from LMAO app")
        val action: String = activity.getString(R.string.lmao_launch_target_app)
        val launchIntent = Intent()
        launchIntent.action = action
        // Only sends a broadcast with the launch action; starting the app is left to whatever
        // receives it.
        activity.sendBroadcast(launchIntent)
    }

    private fun launchAppWithNewServer(activity: Activity) {
        // Runs the same logout, data-cache cleanup and configuration reset as
        // clearCacheAndRestart, but does not delete files, preferences or the vending cache.
        AppManager.getDependencyProvider().provideLoginController().logUserOut {
            AppUtils.cleanApplicationDataCache(
                activity.applicationContext,
                Constants.EXCLUDED_FROM_DATA_CACHE_CLEARING,
                true
            )

            AppManager.cleanupConfiguration()

            // Start the application
            launchApp(activity)
        }
    }

    private fun killApp() {
        log.v(logTag, "Killing application as it is launched from LMAO app")
        // killProcess on its own pid ends this process, so nothing after this call runs.
        Process.killProcess(Process.myPid())
    }

    private fun abTestingOfApp() {
        log.v(logTag, "A/B testing of application from LMAO app")
    }

    private fun uploadLogs(activity: Activity) {
        if (LoggerConfig.getLogPath() != null) {
            val preferenceManager: ContextPreferenceReader = ContextPreferenceReader(activity)
            val prefEmailKey: String = activity.getString(R.string.pref_upload_log_email)
            // Without a stored receiver address the method returns silently, showing no toast and
            // starting no intent.
            val receiver = preferenceManager.getString(prefEmailKey, null) ?: return
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "text/plain"
            emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(receiver))
            emailIntent.putExtra(
                Intent.EXTRA_SUBJECT,
                activity.getString(R.string.pref_upload_logs_email_subject)
            )
            emailIntent.putExtra(
                Intent.EXTRA_TEXT,
                activity.getString(
                    R.string.pref_upload_logs_email_body,
                    activity.getString(R.string.app_name)
                )
            )
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + LoggerConfig.getLogPath()))
            try {
                activity.startActivity(emailIntent)
            } catch (ex: ActivityNotFoundException) {
                log.e(logTag, "Activity not found.")
            } catch (ex: FileUriExposedException) {
                log.e(logTag, "Log file could not be shared.")
            }
        } else {
            // A null log path means file logging is off, so a long toast asks for it to be enabled
            // instead.
            ToastHelper.show(
                activity,
                "File logs disabled! Set ConfigureLog4J.ENABLE_FILE to TRUE",
                ToastHelper.Duration.LONG
            )
        }
    }

    companion object {

        private val logTag = LmaoDeeplinkHandler::class.java.simpleName

        @JvmStatic
        fun isValidLmaoUri(activity: Activity, uri: Uri): Boolean {
            /*
             * Check if the deep linking uri is valid or not
             */
            val path = uri.path
            // Uses plain equality against the five resource strings, so a path with a trailing
            // slash or different case does not match.
            return (path == activity.getString(R.string.lmao_launch_target_app)
                    || path == activity.getString(R.string.lmao_kill_target_app)
                    || path == activity.getString(R.string.lmao_clear_target_app_cache)
                    || path == activity.getString(R.string.lmao_ab_testing)
                    || path == activity.getString(R.string.lmao_upload_logs))
        }
    }
}
