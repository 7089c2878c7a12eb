/*
 * Connects a CoreActivity's lifecycle to app-wide event sources. onCreate registers a local
 * broadcast receiver that forwards refresh actions to the activity, and onDestroy removes it.
 * onResume subscribes to AlertManager alerts and onPause drops that subscription, so alerts reach
 * the activity only while it is resumed. Activity results for two request codes are re-sent as
 * local broadcasts, and permission results go to PermissionManager. The constructor casts
 * coreActivity to Activity, so it must also be an Activity or construction throws.
 */
package com.symerex.client.connect.core

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.logging.AppLogger
import app.alert.Alert2 as AbstractAlert
import app.core.CoreActivity
import app.alert.AlertManager
import app.content.catalog.PermissionManager
import core.rx.LoggingSubscriber
import rx.Subscriber

class CoreActivityDelegate(private val coreActivity: CoreActivity) {

    private val TAG = CoreActivityDelegate::class.java.simpleName

    private var alertSubscriber: Subscriber<AbstractAlert>? = null

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.log.d(TAG, "Received Intent: ${intent.action}")
            // The filter matches only the two actions added at registration, so the action is set
            // here and the !! does not throw for matched intents.
            coreActivity.onRefreshAction(intent.action!!)
        }
    }

    private val activity = coreActivity as Activity

    // Handler bound to the activity's main looper.
    var handler = Handler(activity.mainLooper)

    private fun registerSubscribeBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.symerex.vending.SUBSCRIPTION_CHANGED")
        intentFilter.addAction("com.symerex.mobiconnect.REFRESH_UI")

        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, intentFilter)
    }

    private fun subscribeForAlerts() {
        // Dropping any earlier subscriber first keeps at most one alert subscription, even if
        // onResume runs twice without an onPause in between.
        unsubscribeFromAlerts()
        alertSubscriber = object: LoggingSubscriber<AbstractAlert>() {
            override fun onNext(alert: AbstractAlert?) {
                // Null alerts are skipped instead of being passed to the activity.
                if (alert != null) {
                    coreActivity.onAlert(alert)
                }
            }
        }

        AlertManager.getInstance().subscribe(alertSubscriber!!)
    }

    private fun unregisterSubscribeBroadcastReceiver() {
        // An IllegalArgumentException here is treated as the receiver already being unregistered,
        // so it is only logged and onDestroy does not fail.
        try {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
        } catch (exception: IllegalArgumentException) {
            AppLogger.log.d(TAG, "RefreshReceiver is already unregistered")
        }
    }

    private fun unsubscribeFromAlerts() {
        alertSubscriber?.unsubscribe()
        alertSubscriber = null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes other than these two are ignored; each handled code becomes a local
        // broadcast, so listeners elsewhere see the result without a reference to this activity.
        when (requestCode) {
            9000 -> {
                AppLogger.log.d(TAG, "GooglePlayServices result code:$resultCode intent:$data")

                LocalBroadcastManager.getInstance(activity).sendBroadcast(
                        Intent("com.symerex.mobiconnect.PLAY_SERVICES_STATUS_UPDATE"))
            }
            30586 -> {
                AppLogger.log.d(TAG, "Location Settings Request result code:$resultCode")
                val intent = Intent("com.symerex.mobiconnect.LOCATION_SETTINGS_STATUS_UPDATE")
                // The result code, for example Activity.RESULT_OK (-1), is sent as an extra whose
                // key is the same string as the action.
                intent.putExtra("com.symerex.mobiconnect.LOCATION_SETTINGS_STATUS_UPDATE", resultCode)
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
            }
        }


    }

    // Lifecycle functions
    fun onCreate() {
        registerSubscribeBroadcastReceiver()
    }

    fun onDestroy() {
        unregisterSubscribeBroadcastReceiver()
    }

    fun onPause() {
        // Pairs with subscribeForAlerts in onResume; nulling the field lets the next resume start
        // a new subscription.
        unsubscribeFromAlerts()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionManager.instance.onRequestPermissionsResult(requestCode, permissions, grantResults, activity)
    }

    fun onResume() {
        subscribeForAlerts()
        coreActivity.logScreenView()
    }
}
