/*
 * String states of a bulk recording load, exposed through recordingsDownloadStatus.
 */
package app.recording.loader

const val RECORDING_LOADING_STATUS_NOT_STARTED = "not_started"
const val RECORDING_LOADING_STATUS_IN_PROGRESS = "in_progress"
const val RECORDING_LOADING_STATUS_COMPLETED = "completed"
const val RECORDING_LOADING_STATUS_ERROR = "error"
