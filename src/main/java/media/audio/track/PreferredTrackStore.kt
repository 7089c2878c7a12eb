package media.audio.track

import app.device2.MobiAudioTrack as AudioTrack

/**
 * Singleton store of the user's preferred audio track
 */
object PreferredTrackStore {
    /**
     * Null means no preference is stored; one value is shared across the whole process.
     */
    var preferredTrackType: AudioTrack? = null
}
