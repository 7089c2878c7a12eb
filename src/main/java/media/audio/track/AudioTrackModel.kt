/*
 * Keeps a filtered, ordered list of audio tracks and the current track, fed by an optional media
 * session controller. Construction loads the session's current state, then registers a session
 * listener. When the session reports tracks that differ from the held state, the state is replaced
 * and the single Listener is notified. Selection is recorded locally and forwarded through
 * PlaybackActionHandler, and dispose unregisters the session listener.
 */
package media.audio.track

import android.support.v4.media.session.MediaControllerCompat
import app.device2.MobiAudioTrack as AudioTrack
import app.logging.AppLogger
import app.media.session.MediaSessionController
import app.media.session.PlaybackActionHandler
import com.symerex.client.connect.core.AppManager

class AudioTrackModel(
    private val mediaController: MediaControllerCompat? = null,
    private val mediaSession: MediaSessionController? = null
) {
    interface Listener {
        fun onAudioTracksUpdated()
    }

    private var listener: Listener? = null
    var audioTracks: List<AudioTrack> = emptyList()
    var currentTrack: AudioTrack? = null
        private set

    private val sessionListener = object : MediaSessionController.MediaSessionListener {
        override fun onAudioTracksAvailable(audioTracks: List<AudioTrack>?, audioTrack: AudioTrack?) {
            // The incoming list is filtered and sorted before comparison, so raw lists that reduce
            // to the same ordered result cause no notification.
            if (currentTrack != audioTrack
                || createOrderedAudioTrackList(audioTracks) != this@AudioTrackModel.audioTracks) {
                AppLogger.log.d("audio", "onAudioTracksUpdated()")
                updateTracks(audioTracks, audioTrack)
                listener?.onAudioTracksUpdated()
            }
        }
    }

    init {
        // State is loaded before registering, so the model holds the session's tracks before any
        // callback can compare against them.
        update()
        mediaSession?.addSessionListener(sessionListener)
    }

    fun dispose() {
        mediaSession?.removeSessionListener(sessionListener)
        listener = null
    }

    fun selectTrack(audioTrack: AudioTrack) {
        // Set locally before the session confirms; a later session report with a different track
        // overwrites it and notifies the listener.
        currentTrack = audioTrack
        PlaybackActionHandler.selectAudioTrack(mediaController, audioTrack)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun update() {
        updateTracks(mediaSession?.availableAudioTracks, mediaSession?.currentAudioTrack)
    }

    private fun updateTracks(audioTracks: List<AudioTrack>?, audioTrack: AudioTrack?) {
        this.audioTracks = createOrderedAudioTrackList(audioTracks)
        currentTrack = audioTrack
    }

    // Non-TV devices keep only stereo tracks; the result is ordered by type (descending), ties by language.
    private fun createOrderedAudioTrackList(audioTracks: List<AudioTrack>?): List<AudioTrack> {
        // A null list yields an empty list rather than failing.
        audioTracks ?: return emptyList()

        val tracks = mutableListOf<AudioTrack>()

        audioTracks.forEach {
            if (AppManager.isTVDevice() || it.type.isStereoSound()) {
                tracks.add(it)
            }
        }

        // Because sortedWith is stable, sorting by language first and then by type keeps language
        // order within each type; for example, fr(type 2), de(type 0), en(type 2) becomes en, fr,
        // de.
        return tracks
                .distinct()
                .sortedWith(LanguageComparator())
                .sortedWith(TypeComparator())
    }

    private class LanguageComparator : Comparator<AudioTrack> {
        override fun compare(audioTrack: AudioTrack, otherAudioTrack: AudioTrack): Int {
            return compareValues(audioTrack.language, otherAudioTrack.language)
        }
    }

    private class TypeComparator : Comparator<AudioTrack> {
        override fun compare(audioTrack: AudioTrack, otherAudioTrack: AudioTrack): Int {
            // Swapping the arguments makes higher ordinals sort first.
            return compareValues(otherAudioTrack.type.ordinal, audioTrack.type.ordinal)
        }
    }
}
