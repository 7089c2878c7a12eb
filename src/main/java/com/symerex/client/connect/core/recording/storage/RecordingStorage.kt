/*
 * Names the network recording store as this package's recording storage.
 */
package com.symerex.client.connect.core.recording.storage

import app.net.recording.RecordingStore

typealias RecordingStorage = RecordingStore
