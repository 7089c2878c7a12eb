/*
 * Keeps a process-wide registry of MediaSessionController instances. Each create call builds a
 * controller, records it and notifies every listener, then returns a wrapper whose releaseSession
 * releases the controller, drops it from the registry and notifies listeners again.
 * stopAllSessions returns a Completable that logs, stops each registered controller through the
 * transport controls, and completes once every one is in the STOPPED state.
 */
package app.media.session

import android.app.Activity
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.FrameLayout
import app.launch.SessionManager
import app.logging.AppLogger
import com.symerex.client.connect.core.media.constants.MediaSessionType
import com.symerex.client.connect.core.media.session.State
import rx.Completable
import rx.CompletableEmitter
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1

/**
 * A factory to create and manage MediaSessions
 */
object MediaSessionFactory {

    private const val TAG = "MediaSessionFactory"

    private val _sessions: MutableList<MediaSessionController> = mutableListOf()

    /**
     * Returns a fresh copy on each read, so callers can iterate it while sessions are added or
     * removed.
     */
    val sessions: List<MediaSessionController>
        get() = ArrayList(_sessions)

    private val listeners: MutableList<Listener> = mutableListOf()

    interface MediaSessionWrapper {
        val session: MediaSessionController
        fun releaseSession()
    }

    interface Listener {
        fun onMediaSessionCreated(session : MediaSessionController)
        fun onMediaSessionReleased(session : MediaSessionController)
    }

    fun create(activity: Activity, videoView: FrameLayout, tag: String, sessionType: MediaSessionType) : MediaSessionWrapper{
        val session = MediaSessionController(activity, videoView, tag, sessionType, null)
        // The session is registered before listeners run, so a listener that calls
        // getSessionByToken inside onMediaSessionCreated already finds it.
        _sessions.add(session)
        listeners.forEach {
            it.onMediaSessionCreated(session)
        }

        return createMediaSessionWrapper(session)
    }

    /**
     * Same registration path as the other create, but the controller is built with a
     * LiveSkipHandler instead of a session type.
     */
    fun create(activity: Activity, videoView: FrameLayout, tag: String, uiActionsCallback: LiveSkipHandler) : MediaSessionWrapper{
        val session = MediaSessionController(activity, videoView, tag, uiActionsCallback)
        _sessions.add(session)
        listeners.forEach {
            it.onMediaSessionCreated(session)
        }

        return createMediaSessionWrapper(session)
    }

    /**
     * Linear scan over a snapshot, returning the first controller whose token equals the given
     * one, or null when none matches or the registry is empty.
     */
    fun getSessionByToken(token: MediaSessionCompat.Token) : MediaSessionController?{
        sessions.forEach {
            if(it.mediaSession.sessionToken == token) {
                return it
            }
        }

        return null
    }

    /**
     * No duplicate check: adding the same listener twice makes it receive every event twice.
     */
    fun addListener(listener: Listener){
        listeners.add(listener)
        listeners.toList()
    }

    /**
     * The session list is copied when this method is called, not at subscription.
     * flatMapCompletable merges the per-session stops, so the result completes only after all of
     * them complete. With no sessions, it completes right after the log line. Stopping does not
     * remove sessions from the registry.
     */
    fun stopAllSessions(): Completable {
        return Completable.fromAction(StopAllAction)
                .andThen<MediaSessionController>(Observable.from(ArrayList<MediaSessionController>(_sessions)))
                .flatMapCompletable(SessionStopper)
                .toCompletable()
                .subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun notifyMediaSessionReleased(session: MediaSessionController) {
        listeners.forEach {
            it.onMediaSessionReleased(session)
        }
    }

    private fun createMediaSessionWrapper(session : MediaSessionController) : MediaSessionWrapper{
        return DefaultSessionWrapper(session)
    }


    private class DefaultSessionWrapper(override val session : MediaSessionController) : MediaSessionWrapper
    {
        // Listeners are notified after removal, so the released session is no longer in sessions
        // when they run. A second call still releases and notifies again, even though remove then
        // finds nothing.
        override fun releaseSession(){
            session.release()
            _sessions.remove(session)
            AppLogger.getLog().d(TAG, "session $session removed, type " + session.sessionType + ". Now size= " + _sessions.size)
            notifyMediaSessionReleased(session)
        }
    }

    internal object StopAllAction : Action0 {
        override fun call() {
            AppLogger.getLog().d(TAG,"stopAllSessions")
        }
    }

    internal object SessionStopper : Func1<MediaSessionController, Completable> {
        override fun call(session: MediaSessionController) : Completable {
            // These side effects run as soon as the mapper is applied, even for a session that is
            // already stopped.
            session.blackoutManager.release()
            SessionManager.getInstance().mediaPlaying = false

            return Completable.fromEmitter(StopEmitter(session))
        }

        internal class StopEmitter(private val session: MediaSessionController) : Action1<CompletableEmitter> {
            override fun call(emitter: CompletableEmitter) {
                // An already-stopped session completes at once, and no stop command is sent.
                if (session.stateMachine.state === State.STOPPED) {
                    AppLogger.getLog().d(TAG,"session already stopped, call onCompleted")
                    emitter.onCompleted()
                } else {
                    // The callback is registered before stop() is sent, so the resulting state
                    // change cannot be missed. Completion is decided by the internal state
                    // machine, not by the Android playback state. The callback unregisters itself
                    // so that onCompleted fires only once.
                    session.mediaController.registerCallback(object : MediaControllerCompat.Callback() {
                        override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {
                            AppLogger.getLog().d(TAG,"playback state changed, android session state == {}, internal session state == {}",
                                    playbackState?.state, session.stateMachine.state.name)
                            if (session.stateMachine.state === State.STOPPED) {
                                AppLogger.getLog().d(TAG,"session in stopped state, call onCompleted");
                                session.mediaController.unregisterCallback(this)
                                emitter.onCompleted()
                            }
                        }
                    })
                    session.mediaController.transportControls.stop()
                }
            }
        }
    }
}
