package com.symerex.client.connect.core.recording

import app.recording.loader.RecordingButtonState

/** The actions a recording allows; the same class as [RecordingButtonState]. */
typealias RecordingPermissions = RecordingButtonState
