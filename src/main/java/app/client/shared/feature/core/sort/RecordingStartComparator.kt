package app.client.shared.feature.core.sort

import com.symerex.client.rest.data.Recording

/** Orders recordings by the time they start recording, earliest first. */
class RecordingStartComparator : Comparator<Recording> {
    override fun compare(first: Recording, second: Recording): Int =
        first.recording_start_time.compareTo(second.recording_start_time)
}
