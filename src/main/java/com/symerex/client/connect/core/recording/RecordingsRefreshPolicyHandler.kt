/*
 * Gives the loader's recording refresh policy handler the name this package uses.
 */
package com.symerex.client.connect.core.recording

import app.recording.loader.RecordingRefreshPolicyHandler

typealias RecordingsRefreshPolicyHandler = RecordingRefreshPolicyHandler
