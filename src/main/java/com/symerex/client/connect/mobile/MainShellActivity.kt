/*
 * Startup shell that shows a splash fragment until startup completes, then either hosts a TV
 * controller fragment loaded by class name or, once the login controller reports a logged-in user,
 * opens a deep link or the mobile home screen and finishes. Key, alert, search, intent and
 * lifecycle callbacks go to the current delegate fragment first, and fall back to the base
 * activity when it declines or is absent. A session id kept in the companion is shared across
 * instances so the home screen can be told when a new session has begun. On non-TV devices the
 * login listener is registered in onCreate and unregistered in onDestroy.
 */
package com.symerex.client.connect.mobile

import android.content.ComponentCallbacks2
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.Menu
import com.facebook.drawee.backends.pipeline.Fresco
import com.symerex.client.connect.core.ActivityDelegateFragment
import com.symerex.client.connect.core.AppManager
import app.core.CoreBaseActivity
import app.core.StartupListener
import app.deeplink.DeeplinkHandler
import app.logging.AppLogger
import com.symerex.client.connect.core.login.LoginListener
import com.symerex.client.connect.core.login.LoginStatus
import app.navigation.deeplink.DeepLinks
import app.navigation.deeplink.Navigator2
import app.launch.SessionManager
import app.alert.Alert2 as AbstractAlert
import app.ui.base.SplashFragment
import com.symerex.client.connect.core.util.LaunchActivity
import com.symerex.client.connect.mobile.profile.ProfileActivity
import com.windstream.tv.platform.R

/***
 * The container activity of mobile
 *
 */
class MainShellActivity : CoreBaseActivity(), StartupListener, LaunchActivity {

    private val TAG = MainShellActivity::class.java.simpleName
    private var activityDelegateFragment: ActivityDelegateFragment? = null
    /**
     * Read from the launching intent; when true, a non-root instance may still start. It is
     * cleared on pause.
     */
    private var isUserLoggingOut = false
    private val deeplinkHandler = DeeplinkHandler()

    companion object {
        // Shared by every instance in the process. It is compared with the current session id, so
        // "" against "abc" starts home as a new session and records "abc".
        private var lastSessionId = ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is not passed on, so the base class starts as if fresh each time.
        super.onCreate(null)
        isUserLoggingOut = intent.getBooleanExtra("isUserLoggingOut", false)
        AppLogger.getLog().d(TAG, "MainShellActivity Startup. isTaskRoot? $isTaskRoot")
        // A shell that is not the task root finishes at once unless it was started for logout, so
        // only one shell runs the startup flow.
        if (isTaskRoot.not() && isUserLoggingOut.not()) {
            finish()
            return
        }

        if (AppManager.isTVDevice().not()) {
            // loginListener is declared further down, but property initializers run during
            // construction, before onCreate, so it is already set here.
            loginListener.let {
                AppManager.getDependencyProvider().provideLoginController().registerListener(it)
            }
        }
        setContentView(R.layout.activity_main_shell)

        // The splash fragment is the delegate until startup completes.
        replaceMainFragment(SplashFragment())
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Elvis binds tighter than ||, so super is called only when the delegate is null or
        // returns false. The key methods below follow the same pattern.
        return activityDelegateFragment?.dispatchKeyEvent(event) ?: false || super.dispatchKeyEvent(event)
    }

    override fun onAlert(alert: AbstractAlert) {
        // The base alert handling is skipped only when the delegate is attached and reports that
        // it handled the alert.
        if (activityDelegateFragment?.isAdded == true && activityDelegateFragment?.handleAlert(alert) == true) {
            return
        }
        super.onAlert(alert)
    }

    override fun onBackPressed() {
        // we don't need this back key behavior for tv
        if (AppManager.isTVDevice().not()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!AppManager.isTVDevice()) {
            AppManager.getDependencyProvider().provideLoginController().unregisterListener(loginListener)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return activityDelegateFragment?.onKeyDown(keyCode, event) ?: false || super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        return activityDelegateFragment?.onKeyLongPress(keyCode, event) ?: false || super.onKeyLongPress(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return activityDelegateFragment?.onKeyUp(keyCode, event) ?: false || super.onKeyUp(keyCode, event)
    }

    override fun logScreenView() {
        // This activity logs no screen view.
    }

    public override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        // Returning false means no options panel is ever shown.
        return false
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later reads of intent, such as the deep link check in onUserLoggedIn, see the newest
        // intent.
        setIntent(intent)
        activityDelegateFragment?.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // The logout flag only matters while creating, so it is reset when the activity pauses.
        isUserLoggingOut = false
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        AppLogger.getLog().d(TAG, "MainShellActivity - onRestoreInstanceState")
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        activityDelegateFragment?.onResumeFragments()
    }

    override fun onSearchRequested(): Boolean {
        return activityDelegateFragment?.onSearchRequested() ?: false || super.onSearchRequested()
    }

    override fun onStartupCompleted() {
        // Posting runs the switch on the main thread after the current message, where the fragment
        // transaction and navigation take place.
        Handler(mainLooper).post(object : Runnable {
            override fun run() {
                if (AppManager.isTVDevice()) {
                    // When the TV controller loads, it replaces the splash and the return skips
                    // the login check. When it is null, the login check still runs.
                    createTVFragment()?.let {
                        replaceMainFragment(it)
                        return
                    }
                }

                // if the user is already logged in, start the app experience right away
                if (AppManager.getDependencyProvider().provideLoginController().loginStatus === LoginStatus.LoggedIn && AppManager.getCurrentActivity() !is ProfileActivity) {
                    onUserLoggedIn()
                }
            }
        })
    }

    override fun onTrimMemory(level: Int) {
        // Clear Fresco's memory cache when the system asks to trim memory.
        super.onTrimMemory(level)
        // Only these levels clear the cache. Levels such as TRIM_MEMORY_UI_HIDDEN or
        // TRIM_MEMORY_BACKGROUND leave it intact.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
            || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL
            || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
            || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            Fresco.getImagePipeline().clearMemoryCaches()
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        activityDelegateFragment?.onUserInteraction()
    }

    override fun onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled()
        activityDelegateFragment?.onVisibleBehindCanceled()
    }

    private fun createTVFragment(): ActivityDelegateFragment? {
        try {
            // Any failure returns null: a missing class, no usable no-argument constructor, or a
            // class that is not an ActivityDelegateFragment.
            val cls = Class.forName("app.playback.TvControllerFragment")
            return cls.newInstance() as ActivityDelegateFragment
        } catch (e: Exception) {
            AppLogger.getLog().d(TAG, "Failed to find tv controller class with exception $e")
        }
        return null
    }

    private fun onUserLoggedIn() {
        val currentSessionId = SessionManager.getInstance().getCurrentSessionID()
        val isToRefresh = !lastSessionId.equals(currentSessionId)
        lastSessionId = currentSessionId

        // check if deeplink exist and send it out uninterrupted
        when (deeplinkHandler.containsDeeplink(this, intent)) {
            true -> deeplinkHandler.dispatchDeeplinkForMobile(this, intent)
            else -> startMobileMainActivity(isToRefresh)
        }

        // once we successfully transition somewhere we need to close the activity.
        finish()
    }

    private fun replaceMainFragment(fragment: ActivityDelegateFragment) {
        // commitNow attaches the fragment synchronously, before the field points to it. Allowing
        // state loss lets this run from the posted runnable even after state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.main_fragment_container, fragment).commitNowAllowingStateLoss()
        activityDelegateFragment = fragment
    }

    private fun startMobileMainActivity(shouldRefresh: Boolean) {
        Navigator2.goTo(this, DeepLinks.getHome(), null, -1, Intent().putExtra("allow_app_launch", true).putExtra("starting_for_new_session", shouldRefresh))
    }

    private val loginListener = LoginListenerImpl()

    /**
     * The listener is an inner class so it can call onUserLoggedIn on this activity. It holds the
     * activity, and onDestroy unregisters it.
     */
    inner class LoginListenerImpl : LoginListener {
        override fun onLoggedIn() {
            onUserLoggedIn()
        }
    }

}
