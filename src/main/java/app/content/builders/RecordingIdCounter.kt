package app.content.builders

/** Starting value for the auto-incrementing recording id. */
const val INITIAL_RECORDING_ID = 1

/** Seconds before "now" to treat as the recording start for a just-initiated recording. */
const val JUST_INITIATED_OFFSET_SECONDS = 15

/** Seconds before "now" to treat as the recording start for an ongoing recording. */
const val ONGOING_OFFSET_SECONDS = 500

/** End-time value used internally to indicate that the recording has not yet ended. */
const val UNKNOWN_END_TIME_SECONDS = 0L

/** Next value for the auto-incrementing recording id. */
var nextRecordingId = INITIAL_RECORDING_ID
