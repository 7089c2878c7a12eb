package app.content.builders

/** Starting value for the auto-incrementing series recording id. */
const val INITIAL_SERIES_RECORDING_ID = 1

/** Next value for the auto-incrementing series recording id. */
var nextSeriesRecordingId = INITIAL_SERIES_RECORDING_ID
