/*
 * Holds the startup sequence until Google Play Services reports SUCCESS on this device. execute
 * subscribes to an Observable that emits true at once when services are available. Otherwise it
 * shows Google's error dialog on the main thread and waits for a local status broadcast. A false
 * result subscribes again and repeats the whole check. An error from the dialog path ends the task
 * through taskError.
 */
package com.symerex.client.connect.core.sequencer.tasks

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import app.content.catalog.DeviceInfo
import core.rx.LoggingSubscriber
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

class GooglePlayServicesCheck(private val activity: Activity, private val deviceInfo: DeviceInfo) : CoreTask(activity.applicationContext) {
    private val googleApi = GoogleApiAvailability.getInstance()

    /**
     * Each unverified result starts a fresh subscription, so the dialog can show again until
     * availability returns SUCCESS or an error ends the task.
     */
    private fun waitUntilVerified() {
        verifyOrUpdatePlayServices(activity).subscribe(object : LoggingSubscriber<Boolean>() {
            override fun onError(e: Throwable) {
                AppLogger.getLog().e(TAG, "Unrecoverable Google Play Services Error, closing application...")
                taskError(e)
            }

            override fun onNext(verified: Boolean?) {
                if (verified == true) {
                    AppLogger.getLog().d(TAG, "Google Play Services have been verified, task taskComplete")
                    taskComplete()
                } else {
                    AppLogger.getLog().d(TAG, "Google Play Services have NOT been verified.Attempting to verify...")
                    waitUntilVerified()
                }
            }
        })
    }

    override fun execute() {
        waitUntilVerified()
    }

    /**
     * TV and Fire devices count as done without any check. Other devices depend on a live
     * availability query against the application context.
     */
    override fun isCompleted(): Boolean {
        return deviceInfo.isTVDevice || deviceInfo.isFireDevice || isPlayServicesAvailable(context)
    }

    private fun verifyOrUpdatePlayServices(activity: Activity): Observable<Boolean> {
        return Observable.create<Boolean>(object : Observable.OnSubscribe<Boolean> {
            // Emits one value and then completes, so each subscription gives waitUntilVerified a
            // single onNext.
            fun completeWith(subscriber: Subscriber<in Boolean>, availability: Boolean?) {
                subscriber.onNext(availability)
                subscriber.onCompleted()
            }

            override fun call(subscriber: Subscriber<in Boolean>) {
                val appContext = activity.applicationContext
                val isPlayServicesAvailable = isPlayServicesAvailable(appContext)
                if (isPlayServicesAvailable) {
                    completeWith(subscriber, true)
                } else {
                /*
                    we need to wait for either the user to make PlayServices available,
                    or allow the app to fail if PlayServices are still not found available.
                    After the Error Dialog is displayed, we should complete as soon as we get
                    a message that PlayServices have been successfully updated.
                    */
                    val playServicesIntentFilter = IntentFilter("com.symerex.mobiconnect.PLAY_SERVICES_STATUS_UPDATE")
                    val playServicesBroadcastReceiver = object : BroadcastReceiver() {
                        override fun onReceive(context: Context, intent: Intent) {
                            AppLogger.getLog().d(TAG, "Received Play Services Status Update: {}", intent)
                            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(this)
                            // Unregistering first means the receiver handles one broadcast only.
                            // The availability is queried again here and may still be false, which
                            // sends waitUntilVerified round once more.
                            completeWith(subscriber, isPlayServicesAvailable(context))
                        }
                    }
                    // The receiver is registered before the dialog shows, so a status update sent
                    // while the dialog is open can still be received.
                    LocalBroadcastManager.getInstance(appContext).registerReceiver(playServicesBroadcastReceiver, playServicesIntentFilter)

                    val callbackErrorCode = googleApi.isGooglePlayServicesAvailable(appContext)
                    val dialog = googleApi.getErrorDialog(activity, callbackErrorCode, 9000)
                    // Because the dialog cannot be cancelled, it can only be dismissed through its
                    // own buttons or resolution flow.
                    dialog.setCancelable(false)
                    dialog.setOnDismissListener(object : DialogInterface.OnDismissListener {
                        override fun onDismiss(dialogInterface: DialogInterface) {
                            // Only errors the user cannot resolve fail the stream here. For
                            // resolvable errors the subscriber stays open and waits on the
                            // broadcast receiver to complete it.
                            if (!googleApi.isUserResolvableError(callbackErrorCode)) {
                                subscriber.onError(Exception("This device does not support the appropriate Google Play Service."))
                            }
                        }
                    })
                    dialog.show()
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Only ConnectionResult.SUCCESS counts as available. Codes such as an update being required
     * all return false.
     */
    private fun isPlayServicesAvailable(context: Context): Boolean {
        return googleApi.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    companion object {
        private const val TAG = "Startup Sequence"
    }

}
