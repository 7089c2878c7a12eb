/*
 * Inflates the quick channel change info overlay and dismisses it five seconds after the fragment
 * starts, marking in the session that the info has been shown. The timer is armed in onStart and
 * cancelled in onStop, so a fragment stopped before the five seconds pass neither sets the flag
 * nor removes the overlay. A restart begins a fresh five-second wait.
 */
package app.preview.overlay

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.launch.SessionManager
import app.playback.AppResources
import app.playback.ScreenArguments
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class QuickChannelInfoFragment : ScreenFragment() {
    private var popFragmentSubscription: Subscription? = null

    companion object {
        private val TAG: String = QuickChannelInfoFragment::class.java.simpleName
    }

    override val screenName: String get() = TAG

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(AppResources.LayoutRes.quick_channel_info_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        schedulePopFragment()
    }

    // After five seconds, marks the info as shown and removes the overlay.
    private fun schedulePopFragment() {
        // Observable.timer emits on a background scheduler, so observeOn moves the tick to the
        // main thread before it runs fragment work.
        popFragmentSubscription = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<Long?> {
                    override fun call(tick: Long?) {
                        // The shown flag is set before the overlay is removed.
                        SessionManager.getInstance().setOption(ScreenArguments.QUICK_CHANNEL_CHANGE_INFO_SHOWN_KEY, true)
                        HelperOverlayUtil.removeHelperOverlayFragment(fragmentManager)
                    }
                })
    }

    override fun onStop() {
        super.onStop()
        cancelPopFragment()
    }

    private fun cancelPopFragment() {
        if (popFragmentSubscription != null) {
            popFragmentSubscription!!.unsubscribe()
        }
        // Clearing the field makes a repeated cancel do nothing.
        popFragmentSubscription = null
    }
}
