/*
 * Holds an audio track's optional language together with its MobiAudioTrackType value.
 */
package app.device2

import com.symerex.client.mediaengine.MobiAudioTrackType

data class MobiAudioTrack(val language: String?, val type: MobiAudioTrackType)
