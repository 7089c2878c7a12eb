package com.symerex.client.connect.core.recording

import com.symerex.client.rest.data.Recording

/** Hears about recording actions done through [RecordingManager]. */
interface RecordingActionListener {
    fun recordingDeleted(recording: Recording)
}
