/*
 * Holds a start time together with the length of a timeslice.
 */
package app.content.catalog

data class Timeslice(
    val startTime: Long,
    val timeslice: Long
)
