/*
 * Log tag shared by the recording loader classes in this package.
 */
package app.recording.loader

internal const val TAG = "RecordingLoader"
