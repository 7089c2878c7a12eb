/*
 * A startup task that asks the user for critical runtime permissions, and counts as done when the
 * OS is older than M or all critical permissions are granted. execute issues the request on the
 * main thread with a callback: success completes the task, while an interruption registers a
 * lifecycle listener. On the next foreground, that listener either schedules a delayed retry or
 * clears the don't-ask-again flag and completes. The listener and the pending retry subscription
 * are shared by these paths, and onFinished releases both.
 */
package app.sequencer.tasks

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.content.catalog.AppUtils
import app.content.catalog.PermissionManager
import app.content.catalog.PermissionManager.PermissionCallback
import app.content.catalog.SharedPrefsManager
import app.launch.LifecycleListener
import app.logging.AppLogger
import app.startup.sequence.CoreTask
import com.symerex.client.connect.core.AppManager
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class PermissionsCheck : CoreTask {

    companion object {
        /**
         * Milliseconds to wait after returning to the foreground before asking again.
         */
        const val RETRY_DELAY = 300L
        const val TAG = "PermissionsCheck"
    }

    constructor(context: Context,
                permissionManager: PermissionManager) : super(context) {
        this.permissionManager = permissionManager
    }

    @VisibleForTesting
    constructor(context: Context,
                permissionManager: PermissionManager,
                permissionCallback: PermissionManager.PermissionCallback) : this(context, permissionManager){
        // An injected callback replaces the default one, so execute neither builds its own nor
        // registers the lifecycle listener on interruption.
        this.permissionCallback = permissionCallback
    }

    private var permissionCallback: PermissionCallback? = null
    private lateinit var permissionManager: PermissionManager
    private var retrySubscription: Subscription? = null

    private val appLifecycleListener = object : LifecycleListener {

        override fun onForeground(isFirstLaunch: Boolean, isSubsequentStartup: Boolean) {
            // The listener removes itself first, so each interruption gets one foreground pass; a
            // later interruption adds it again through onInterrupted.
            AppManager.getAppLifecycle().removeListener(this)

            if (AppUtils.isAndroidMOrHigher() && !permissionManager.hasAppGrantedAllCriticalPermissions()) {
                AppLogger.getLog().d(TAG, "App Foreground - Delaying permission request for ${RETRY_DELAY} ms to avoid empty/no Activity issue!")
                // Drops any retry still pending, so only one timer is live at a time.
                retrySubscription?.unsubscribe()
                retrySubscription = Observable.timer(RETRY_DELAY, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        AppLogger.getLog().d(TAG, "permission check subscription triggered")
                        permissionManager.requestUserForPermissions(AppManager.getCurrentActivity(), permissionCallback).subscribe()
                        retrySubscription?.unsubscribe()
                    }
            }else {
                //clear the dontAskPermissionAgain mode boolean
                SharedPrefsManager.getInstance().setDontAskPermissionAgainMode(false)

                // Reached below M or once every critical permission is granted.
                taskComplete()
            }
        }

        override fun onBackground(isSubsequentStartup: Boolean) {
            //No Op
        }
    }

    override fun execute() {
        // Only the default callback ties interruption to the foreground retry path above.
        if (permissionCallback == null) {

            permissionCallback =  object : PermissionCallback{
                override fun onInterrupted() {
                    AppLogger.getLog().d(TAG, "Permission Check Interrupted! Register to AppLifecycle events!")
                    AppManager.getAppLifecycle().addListener(appLifecycleListener)
                }

                override fun onSuccess() {
                    taskComplete()
                }
            }
        }

        // The activity in front is taken on the main thread, when the request runs.
        rx.Completable.defer { permissionManager.requestUserForPermissions(AppManager.getCurrentActivity(), permissionCallback) }
            .subscribeOn(AndroidSchedulers.mainThread()).subscribe()
    }

    /**
     * Below M there are no runtime permissions to ask for, so the task counts as complete.
     */
    override fun isCompleted(): Boolean {
        return (!AppUtils.isAndroidMOrHigher() || permissionManager.hasAppGrantedAllCriticalPermissions())
    }

    override fun onFinished() {
        AppManager.getAppLifecycle().removeListener(appLifecycleListener)

        // Cancels a retry timer that may still be pending, so it cannot fire after the task
        // finished.
        retrySubscription?.unsubscribe()
        retrySubscription = null
    }
}
