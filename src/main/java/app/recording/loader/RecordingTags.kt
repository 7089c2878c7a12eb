/*
 * Holds a shared string tag for managing recordings.
 */
package app.recording.loader

object RecordingTags {
    const val MANAGE_RECORDING_TAG = "ManageRecordings"
}
