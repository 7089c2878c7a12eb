package app.content.catalog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.core.AppResources;
import app.dictionary.ClientDictionary;

/**
 * Date and time texts shown next to programs, recordings and offers. Times are in milliseconds
 * and formatted in the device's time zone unless a zone is given.
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    private static String format(String pattern, Date date, String timeZoneId) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (timeZoneId != null) {
            format.setTimeZone(TimeZone.getTimeZone(timeZoneId));
        }
        return format.format(date);
    }

    /** "03/07/24". */
    public static String getDateInFormatMMDDYY(Date date) {
        return getDateInFormatMMDDYY(date, null);
    }

    /** "03/07/24", the calendar day taken in the given zone (e.g. "GMT"). */
    public static String getDateInFormatMMDDYY(Date date, String timeZoneId) {
        return format("MM/dd/yy", date, timeZoneId);
    }

    /** "3/7", the calendar day taken in the given zone. */
    public static String getDateInFormatMD(Date date, String timeZoneId) {
        return format("M/d", date, timeZoneId);
    }

    /** "3/7/24". */
    public static String getDateInFormatMDYY(Date date) {
        return format("M/d/yy", date, null);
    }

    /** Whole days from today's midnight to the time's midnight: 0 today, 1 tomorrow, -1 yesterday. */
    private static int daysFromToday(long timeMillis) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(timeMillis);
        for (Calendar calendar : new Calendar[]{today, day}) {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / 86400000d);
    }

    private static String todayText() {
        return ClientDictionary.getInstance().getString(AppResources.StringResources.today_text);
    }

    /** The dictionary's "Today" for a time today, else the short weekday and date, e.g. "Thu 3/7". */
    public static String timeToDayString(long timeMillis) {
        if (daysFromToday(timeMillis) == 0) {
            return todayText();
        }
        return format("EEE M/d", new Date(timeMillis), null);
    }

    /**
     * "8:00 PM - 9:00 PM" followed by the day: "Today", the weekday name within a week either
     * side of today, else the date as "03/07/2024".
     */
    public static String getStartEndTimeInFormatHMMDDYYYYOrDay(long startMillis, long endMillis) {
        String times = format("h:mm a", new Date(startMillis), null) + " - " + format("h:mm a", new Date(endMillis), null);
        int days = daysFromToday(startMillis);
        String day;
        if (days == 0) {
            day = todayText();
        } else if (Math.abs(days) < 7) {
            day = format("EEEE", new Date(startMillis), null);
        } else {
            day = format("MM/dd/yyyy", new Date(startMillis), null);
        }
        return times + ", " + day;
    }
}
