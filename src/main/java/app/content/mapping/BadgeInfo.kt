package app.content.mapping

/**
 * What the badges of one content item show, as worked out by [BadgeInfoProvider].
 * airingStatus is "live", "upcoming" or empty; recordingStatus is the recording entry's status
 * ("scheduled", "ongoing", "completed" ...) or empty; scheduledDate is in seconds; duration and
 * progress are in the same unit as each other.
 */
data class BadgeInfo(
        var airingStatus: String = "",
        var recordingStatus: String = "",
        var scheduledDate: Long = 0L,
        var duration: Int = 0,
        var progress: Int = 0,
        var isNew: Boolean = false
)
