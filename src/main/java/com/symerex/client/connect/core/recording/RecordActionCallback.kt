package com.symerex.client.connect.core.recording

import app.recording.loader.RecordingStatusListener

/** The callback that reports the outcome of a recording action; the same type as [RecordingStatusListener]. */
typealias RecordActionCallback = RecordingStatusListener
