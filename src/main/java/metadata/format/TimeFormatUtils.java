package metadata.format;

import app.core.AppResources;
import app.epg.ChannelItem;
import app.dictionary.ClientDictionary;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeFormatUtils {

    /**
     * Get the first item from the metadat strings or null if there were no items.
     */
    public static String getFirstItem(List<String> metadataStrings) {
        return StringUtils.hasFirstItem(metadataStrings) ? metadataStrings.get(0) : null;
    }

    /**
     * Formats a UTC time in seconds into a String in format yyyy.  If there is no valid start
     * date, then the end date will be used.  If there is no start date or end date,
     * then an empty String will be returned.
     * @param start UTC start time in seconds
     * @param end UTC end time in seconds, used as fallback
     * @return Formatted Date String
     */
    public static String formatYear(long start, long end) {
        // Only exactly 0 counts as missing; negative values are formatted as dates before 1970.
        if (start == 0) {
            if ( end == 0 ) {
                return "";
            } else {
                start = end;
            }
        }
        // A new formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
        // GMT keeps the year independent of the device time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone( "GMT" ));
        // Seconds to milliseconds in long arithmetic, e.g. 1500000000 becomes 1500000000000 ms,
        // which is 2017 in GMT.
        return format.format(new Date(start * 1000));
    }

    public static String formatChannelNumberForDisplay(ChannelItem channelItem) {
        long channelNumber = channelItem.getChannelNumber();
        // -1 is displayed as "000". Other numbers are formatted as they are, e.g. 7 gives "007",
        // 1234 gives "1234" and -5 gives "-05".
        if (channelNumber == -1) {
            channelNumber = 0;
        }
        // Pad to three digits; larger numbers keep all their digits
        return String.format(Locale.US, "%03d", channelNumber);
    }

    /**
     * Duration in seconds, truncated to whole minutes with a floor of 1. 30 gives "1 " plus
     * minute_title, and 150 gives "2 " plus minutes_title. Zero or negative gives null.
     */
    public static String formatMinutes(long duration) {
        if (duration <= 0) {
            return null;
        }
        // Round minimum to 1 minute
        long minutes = (duration / 60);
        minutes = Math.max(1, minutes);
        StringBuilder minutesText = new StringBuilder();
        minutesText.append(minutes);

        minutesText.append(' ');
        if( minutes > 1 ) {
            minutesText.append(ClientDictionary.getInstance().getString(AppResources.StringResources.minutes_title));
        } else {
            minutesText.append(ClientDictionary.getInstance().getString(AppResources.StringResources.minute_title));
        }
        return minutesText.toString();
    }

    /**
     * Formats a UTC time in seconds into a String in format yyyy-MM-dd.  If there is no valid start
     * date, then the end date will be used.  If there is no start date or end date,
     * then an empty String will be returned.
     * @param start UTC start time in seconds
     * @param end UTC end time in seconds, used as fallback
     * @return Formatted Date String
     */
    public static String formatDate(long start,long end ) {
        if (start == 0) {
            if ( end == 0 ) {
                return "";
            } else {
                start = end;
            }
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd",
                Locale.US);
        // GMT keeps the calendar day from shifting with the device time zone.
        dateFormat.setTimeZone( TimeZone.getTimeZone( "GMT" ));
        return dateFormat.format(new Date(start * 1000));
    }
}
