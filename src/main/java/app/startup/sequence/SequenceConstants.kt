package app.startup.sequence

/**
 * Tag identifying the startup sequence
 */
const val SEQ_TAG = "Startup Sequence"
