package app.logging

// The shared loggers under the short names Kotlin callers import.
val log: AppLogger
    get() = AppLogger.log

val playbackSequenceLogger: AppLogger.PlaybackLogger
    get() = AppLogger.getPlaybackSequenceLogger()
