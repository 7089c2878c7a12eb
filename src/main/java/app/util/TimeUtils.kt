package app.util

import com.symerex.client.util.ServerClock
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Time helpers. "Current time" is the server-corrected clock of [ServerClock]; times are epoch
 * seconds unless a name or parameter says milliseconds.
 */
object TimeUtils {
    private const val HALF_HOUR_SECONDS = 30 * 60L
    private const val DAY_SECONDS = 24 * 60 * 60L

    private val formats = HashMap<String, SimpleDateFormat>()

    /** Kotlin callers read these as properties; Java callers use the functions below. */
    val currentTimeMillis: Long
        @JvmName("currentTimeMillisValue") get() = getCurrentTimeMillis()

    val currentTimeSeconds: Long
        @JvmName("currentTimeSecondsValue") get() = getCurrentTimeSeconds()

    @JvmStatic
    fun getCurrentTimeMillis(): Long = ServerClock.getInstance().getCurrentServerTimeMillis()

    @JvmStatic
    fun getCurrentTimeSeconds(): Long = getCurrentTimeMillis() / 1000L

    /** Formatters follow the locale; a locale change drops the cached ones. */
    @JvmStatic
    fun onLocaleChanged() {
        synchronized(formats) { formats.clear() }
    }

    private fun formatter(pattern: String): SimpleDateFormat = synchronized(formats) {
        formats.getOrPut(pattern) { SimpleDateFormat(pattern, Locale.getDefault()) }
    }

    @JvmStatic
    fun format(pattern: String, date: Date): String {
        val f = formatter(pattern)
        return synchronized(f) { f.format(date) }
    }

    @JvmStatic
    fun format(pattern: String, timeMillis: Long): String = format(pattern, Date(timeMillis))

    @JvmStatic
    fun createCalendar(timeMillis: Long): Calendar =
        Calendar.getInstance().apply { timeInMillis = timeMillis }

    @JvmStatic
    fun roundDownToNearestXMinutes(timeSeconds: Long, minutes: Int): Long {
        val step = minutes * 60L
        return timeSeconds - Math.floorMod(timeSeconds, step)
    }

    @JvmStatic
    fun roundDownCurrentTimeToNearestXMinutes(minutes: Int): Long =
        roundDownToNearestXMinutes(getCurrentTimeSeconds(), minutes)

    @JvmStatic
    fun roundToNearestXMinutes(timeSeconds: Long, minutes: Int): Long {
        val step = minutes * 60L
        return roundDownToNearestXMinutes(timeSeconds + step / 2, minutes)
    }

    @JvmStatic
    fun roundDownToHalfHourSeconds(timeSeconds: Long): Long = roundDownToNearestXMinutes(timeSeconds, 30)

    /** Rounds down to the last full or half hour, in seconds. */
    @JvmStatic
    fun roundDownToHourOrHalfHourMinutes(timeSeconds: Long): Long = roundDownToHalfHourSeconds(timeSeconds)

    /** The current time rounded down to five minutes, so requests made close together match. */
    @JvmStatic
    fun getRoundedCurrentTimeSeconds(): Long = roundDownCurrentTimeToNearestXMinutes(5)

    /** Seconds until the next full or half hour. */
    @JvmStatic
    fun getDelayToNextHalfHour(): Long {
        val now = getCurrentTimeSeconds()
        return roundDownToHalfHourSeconds(now) + HALF_HOUR_SECONDS - now
    }

    private fun midnightMillis(timeMillis: Long, zone: TimeZone): Long =
        Calendar.getInstance(zone).apply {
            timeInMillis = timeMillis
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis

    @JvmStatic
    fun getCurrentDayMidnightTimeMillis(): Long = midnightMillis(getCurrentTimeMillis(), TimeZone.getDefault())

    @JvmStatic
    fun getCurrentDayMidnightUTCTimeSeconds(): Long =
        midnightMillis(getCurrentTimeMillis(), TimeZone.getTimeZone("UTC")) / 1000L

    /** Seconds since local midnight, rounded down to the half hour. */
    @JvmStatic
    fun getTodaysElapsedTimeSecondsRoundedToHalfHour(): Long {
        val elapsed = getCurrentTimeSeconds() - getCurrentDayMidnightTimeMillis() / 1000L
        return roundDownToHalfHourSeconds(elapsed)
    }

    @JvmStatic
    fun isToday(timeMillis: Long): Boolean =
        midnightMillis(timeMillis, TimeZone.getDefault()) == getCurrentDayMidnightTimeMillis()

    /** Whole days from now until the given time; negative when it has passed. */
    @JvmStatic
    fun getNumOfDaysFromNow(timeMillis: Long): Int =
        ((timeMillis - getCurrentTimeMillis()) / TimeUnit.DAYS.toMillis(1)).toInt()

    /** Seconds left until timestamp + duration; negative once expired. */
    @JvmStatic
    fun expiresInSeconds(timestampSecs: Long, durationSecs: Long): Long =
        timestampSecs + durationSecs - getCurrentTimeSeconds()

    @JvmStatic
    fun isExpired(timestampSecs: Long, ttlSecs: Long): Boolean = expiresInSeconds(timestampSecs, ttlSecs) <= 0

    /** The offset of the device's time zone from GMT now, e.g. "-05:00". */
    @JvmStatic
    fun getCurrentTimeZoneOffsetFromGMT(): String {
        val offsetMinutes = TimeZone.getDefault().getOffset(getCurrentTimeMillis()) / 60000
        val sign = if (offsetMinutes < 0) "-" else "+"
        val abs = Math.abs(offsetMinutes)
        return String.format(Locale.US, "%s%02d:%02d", sign, abs / 60, abs % 60)
    }

    /** Playback position as "m:ss", or "h:mm:ss" from an hour on. */
    @JvmStatic
    fun formatTime(timeMillis: Long): String {
        val totalSeconds = Math.max(timeMillis, 0L) / 1000L
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }

    @JvmStatic
    fun formatTime(timeMillis: Int): String = formatTime(timeMillis.toLong())

    /** A duration in seconds as "hh:mm". */
    @JvmStatic
    fun getElapsedTimeSecInFormatHHMMwithSeparator(durationSeconds: Long): String {
        val minutes = Math.max(durationSeconds, 0L) / 60
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60)
    }

    @JvmStatic
    fun getDateInFormatHMM(timeMillis: Long): String = format("h:mm", timeMillis)

    @JvmStatic
    fun getTimeInFormatHMMA(date: Date): String = format("h:mm a", date)

    /** "h:mm" with the leading zero of the hour trimmed, and " a" (AM/PM) when asked. */
    @JvmStatic
    fun getTimeInFormatHHMMwithTrim(date: Date, withAmPm: Boolean): String =
        format(if (withAmPm) "h:mm a" else "h:mm", date)

    @JvmStatic
    fun getStartEndTimeInFormatHMM(startMillis: Long, endMillis: Long): String =
        getDateInFormatHMM(startMillis) + " - " + getDateInFormatHMM(endMillis)

    /**
     * "h a" for times on the hour, else "h:mm a". The end time is moved on by [endRoundingSeconds]
     * first, so an end a few seconds before the hour reads as the hour.
     */
    @JvmStatic
    fun getStartEndTimeInFormatHOrHMM(startMillis: Long, endMillis: Long, endRoundingSeconds: Int): String {
        val end = roundDownToNearestXMinutes((endMillis / 1000L) + endRoundingSeconds, 1) * 1000L
        return hOrHmm(startMillis) + " - " + hOrHmm(end)
    }

    private fun hOrHmm(timeMillis: Long): String {
        val minute = createCalendar(timeMillis).get(Calendar.MINUTE)
        return format(if (minute == 0) "h a" else "h:mm a", timeMillis)
    }
}
