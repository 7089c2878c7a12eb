package com.symerex.client.connect.core.media.audio

import app.dictionary.ClientDictionary
import com.symerex.client.connect.core.util.clientconfig.ClientConfig

/**
 * Presents the audio tracks of the playing media in the audio options of the players; holds the
 * client config and the dictionary that the track labels are read from.
 */
class AudioTrackPresenter(
    val clientConfig: ClientConfig,
    val clientDictionary: ClientDictionary
)
