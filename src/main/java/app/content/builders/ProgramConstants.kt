/*
 * Fixes the offsets in seconds and the duration used by ProgramBuilder's timing helpers, plus its
 * shared id counter.
 */
package app.content.builders

object ProgramConstants {
    const val INITIAL_PROGRAM_ID = 1
    const val START_SECONDS_OFFSET = 1000
    const val FUTURE_SECONDS_OFFSET = 1000
    const val PAST_SECONDS_OFFSET = 100
    const val DEFAULT_PROGRAM_DURATION_SECONDS = 5000L

    var counter = INITIAL_PROGRAM_ID
}
