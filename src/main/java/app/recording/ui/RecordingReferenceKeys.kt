/*
 * Holds the shared key name for a recording reference id.
 */
package app.recording.ui

object RecordingReferenceKeys {
    const val REF_ID = "mRefId"
}
