/*
 * Describes a guide viewport by its channel ids, start time and duration.
 */
package app.epg

data class ViewportInfo(val channelIds: List<String>, val startTime: Long, val duration: Long)
