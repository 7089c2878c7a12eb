package app.epg

/**
 * Minute interval that snap targets are rounded to.
 */
const val SNAP_SCROLLING_MINUTE_MARK = 30 // Value used to snap scrolling
/**
 * Vibration lengths in milliseconds, per snap landing and per row change.
 */
const val VIBRATION_HORIZONTAL_SNAP_MS = 15L

const val VIBRATION_VERTICAL_ROW_MS = 15L
