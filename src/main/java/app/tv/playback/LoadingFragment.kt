/*
 * Shows a loading screen with a content header and a delayed spinner while media starts, and hides
 * itself once playback settles. A media controller callback watches playback state changes. When
 * the state becomes playing, stopped or error, it starts a single hide timer, delayed so the
 * screen stays up for a minimum time. When the timer fires, it checks the state again before
 * hiding. Showing the fragment resets the start time, registers the callback and starts the
 * spinner timer. Hiding it cancels both timers, unregisters the callback and clears the header.
 */
package app.tv.playback

import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import app.logging.AppLogger
import app.media.MediaSessionManager as MediaSessionHolder
import app.menu.BaseUiFragment as UIFragment
import app.tv.playback.PlaybackHeaderBinder as PlaybackHeaderViewBinder
import app.playback.R
import app.util.TimeUtils
import com.symerex.client.connect.core.datasources.ContentData
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import java.util.concurrent.TimeUnit

class LoadingFragment : UIFragment() {
    private var mShowSpinnerSubscription: Subscription? = null
    private lateinit var mMediaLoadingSpinner: ProgressBar
    private var mediaControllerCompat: MediaControllerCompat? = null
    private lateinit var mPlaybackHeaderVH: PlaybackHeaderVH
    private lateinit var mPlaybackHeaderViewBinder: PlaybackHeaderViewBinder
    private var mFragmentHideTimerSubscription: Subscription? = null
    private var mLoadFragStartTimeMs: Long = 0

    /**
     * Compares only the state codes, so repeated updates with the same code, such as position
     * ticks, are ignored.
     */
    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {
        private var lastPlaybackState: PlaybackStateCompat? = null
        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            AppLogger.log.v(TAG, "playback state changed {}", state.state)
            if (lastPlaybackState == null || lastPlaybackState!!.state != state.state) {
                lastPlaybackState = state
                // lastPlaybackState has just been set to state, so this passes when the new state
                // is playing, stopped or error.
                if (state.state == PlaybackStateCompat.STATE_PLAYING
                        || (lastPlaybackState != null && lastPlaybackState!!.state == PlaybackStateCompat.STATE_STOPPED)
                        || lastPlaybackState != null && lastPlaybackState!!.state == PlaybackStateCompat.STATE_ERROR) {
                    scheduleHideFragment()
                }
            }
        }
    }

    /**
     * Cancels any pending hide timer first, so at most one hide is pending and the latest call
     * sets the delay.
     */
    private fun scheduleHideFragmentAfterTimeout(delayMs: Long) {
        AppLogger.log.d(TAG, "Scheduling hide fragment in {} ms", delayMs)
        if (mFragmentHideTimerSubscription != null) {
            mFragmentHideTimerSubscription!!.unsubscribe()
        }
        mFragmentHideTimerSubscription = Observable.timer(delayMs, TimeUnit.MILLISECONDS).subscribe(object : Action1<Long> {
            override fun call(timerFired: Long?) {
                AppLogger.log.d(TAG, "hide fragment timer fired")
                // The state is read again when the timer fires, so a change back to buffering
                // during the delay means the fragment is not hidden.
                val playbackState = mediaControllerCompat?.playbackState
                val state = playbackState?.state
                if (state != null && state == PlaybackStateCompat.STATE_PLAYING ||
                        state != null && state == PlaybackStateCompat.STATE_ERROR ||
                        state != null && state == PlaybackStateCompat.STATE_STOPPED) {
                    AppLogger.log.d(TAG, "playback state {}, performing hide", state)
                    // commitAllowingStateLoss lets the hide go through even if the timer fires
                    // after the activity's state has been saved.
                    fragmentManager?.beginTransaction()?.hide(this@LoadingFragment)?.commitAllowingStateLoss()
                } else {
                    AppLogger.log.d(TAG, "NOT hiding fragment because we are in state {}", state)
                }
            }
        }, HideErrorCallback)
    }

    /**
     * Logs failures of the hide timer so that they do not surface as unhandled errors.
     */
    private object HideErrorCallback: Action1<Throwable> {
        override fun call(t: Throwable) {
            AppLogger.log.e(TAG, "Error while hiding LoadingFragment {}", t.message)
        }
    }

    // Keeps the fragment shown for at least the auto-hide timeout since loading started
    private fun scheduleHideFragment() {
        val timeSinceLoad = TimeUtils.getCurrentTimeMillis() - mLoadFragStartTimeMs
        AppLogger.log.d(TAG, "scheduleHideFragment: timeSinceLoad == {}", timeSinceLoad)
        // Example: loading began 500 ms ago, so the delay is 2000 - 500 = 1500 ms; after 3000 ms,
        // max(0, -1000) gives an immediate hide.
        scheduleHideFragmentAfterTimeout(Math.max(0L, DEFAULT_LOADING_FRAG_AUTO_HIDE_TIMEOUT - timeSinceLoad))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.tv_loading_fragment, container, false)
        // The header holder and binder are created here, so updateContentMetadata and
        // onHiddenChanged need the view to exist first.
        mPlaybackHeaderVH = PlaybackHeaderVH(view)
        mMediaLoadingSpinner = view.findViewById(R.id.media_progress_bar) as ProgressBar
        mPlaybackHeaderViewBinder = PlaybackHeaderViewBinder()
        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        AppLogger.log.d(TAG, "hidden {}", hidden)
        if (!hidden) {
            mediaControllerCompat?.registerCallback(mediaControllerCallback, handler)
            // The spinner appears only if the fragment stays visible for this delay; the
            // subscription is cancelled on hide.
            mShowSpinnerSubscription = Observable.timer(SPINNER_VISIBILITY_DELAY.toLong(), TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe {  mMediaLoadingSpinner.visibility = View.VISIBLE }
            // Each new showing starts the minimum display time over again.
            resetLoadFragStartTime()
            AppLogger.log.d(TAG, "mLoadFragStartTimeMs == {}", mLoadFragStartTimeMs)
        } else {
            // Tearing down here stops a pending timer from hiding or showing anything after the
            // fragment is already hidden.
            mMediaLoadingSpinner.visibility = View.GONE
            mediaControllerCompat?.unregisterCallback(mediaControllerCallback)
            mFragmentHideTimerSubscription?.unsubscribe()
            mFragmentHideTimerSubscription = null
            mShowSpinnerSubscription?.unsubscribe()
            mShowSpinnerSubscription = null
            mPlaybackHeaderViewBinder.clear()
        }
    }

    override fun onStart() {
        super.onStart()
        // The controller is fetched again on each start, so a replaced session is picked up.
        mediaControllerCompat = MediaSessionHolder.getInstance().mediaControllerCompat
        mediaControllerCompat?.registerCallback(mediaControllerCallback, handler)
    }

    override fun onStop() {
        super.onStop()
        mediaControllerCompat?.unregisterCallback(mediaControllerCallback)
    }

    fun resetLoadFragStartTime() {
        mLoadFragStartTimeMs = TimeUtils.getCurrentTimeMillis()
    }

    fun updateContentMetadata(contentData: ContentData) {
        // INVISIBLE keeps the logo and channel number slots in the layout, while GONE also frees
        // the air-time row's space.
        mPlaybackHeaderVH.mContentLogo.visibility = View.INVISIBLE
        mPlaybackHeaderVH.mTxtChannelNum.visibility = View.INVISIBLE
        mPlaybackHeaderVH.mTxtAirTimeInfo.visibility = View.GONE
        mPlaybackHeaderViewBinder.bind(mPlaybackHeaderVH, contentData)
    }

    override val screenName: String get() = "Loading"

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private val TAG = LoadingFragment::class.java.simpleName
        /**
         * Both values are in milliseconds; the spinner delay and the minimum display time are
         * equal.
         */
        const val SPINNER_VISIBILITY_DELAY = 2000
        const val DEFAULT_LOADING_FRAG_AUTO_HIDE_TIMEOUT = 2000
    }
}
