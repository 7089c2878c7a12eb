package app.recording.ui

import android.content.Context
import androidx.core.content.ContextCompat
import app.R
import com.symerex.client.connect.core.recording.QuotaType
import com.symerex.client.connect.core.recording.RecordingManager
import com.symerex.client.rest.data.RecordingUsageSummary

/**
 * What the storage meter of the manage recordings screen shows for a usage summary. Times in the
 * summary are in minutes; the meter shows whole hours.
 */
class RecordingMeterModel(private val recordingManager: RecordingManager, usageSummary: RecordingUsageSummary) {

    val timeAlloted: Long = usageSummary.time_alloted
    val timeUsed: Long = usageSummary.time_used

    /** Only a fixed quota has something to measure; unlimited and zero quotas show no meter. */
    fun shouldDisplayStorageMeter(): Boolean = recordingManager.recordingQuotaType == QuotaType.FIXED

    fun hasNonZeroAllotedTime(): Boolean = timeAlloted > 0

    val recordingHourUsed: String
        get() = (timeUsed / 60).toString()

    val recordingTimeAlloted: String
        get() = (timeAlloted / 60).toString()

    /** Green below 80% of the quota, amber up to 95%, red above. */
    fun getColorCodeForRecordingMeter(context: Context): Int {
        val usedPercent = if (timeAlloted > 0) timeUsed * 100 / timeAlloted else 100
        val colorId = when {
            usedPercent < 80 -> R.color.recording_meter_ok
            usedPercent <= 95 -> R.color.recording_meter_warning
            else -> R.color.recording_meter_full
        }
        return ContextCompat.getColor(context, colorId)
    }
}
