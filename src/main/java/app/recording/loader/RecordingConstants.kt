/*
 * Shared constants for formatting recorded series hours as display text.
 */
package app.recording.loader

internal object RecordingConstants {
    const val MINIMUM_RECORDED_HOURS = 0.5f
    const val DECIMAL_FORMAT = "0.#"
}
