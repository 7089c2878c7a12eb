/*
 * Holds a debug switch and a log tag taken from ScheduledEpisodeLoader's class name.
 */
package app.recording.loader

object LoaderConfig {
    const val DEBUG = false
    val TAG = ScheduledEpisodeLoader::class.java.simpleName
}
