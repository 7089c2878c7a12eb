/*
 * Checks how TimeUtils rounds epoch seconds to guide slots, how it formats durations, and how it
 * tests expiry against the current time.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void roundsGuideTimesToTheirSlots() {
        // 10:17:30 UTC on some day
        long t = 1_700_000_000L - (1_700_000_000L % 86400) + 10 * 3600 + 17 * 60 + 30;
        // tenOClock is t with its 17 minutes 30 seconds past the hour removed.
        long tenOClock = t - 17 * 60 - 30;
        // From 10:17:30, rounding down to 5 minutes gives 10:15, rounding down to a half hour
        // gives 10:00, and the nearest 15 minutes is 10:15. Adding 8 minutes gives 10:25:30, which
        // rounds up to 10:30.
        assertEquals(tenOClock + 15 * 60, TimeUtils.roundDownToNearestXMinutes(t, 5));
        assertEquals(tenOClock, TimeUtils.roundDownToHalfHourSeconds(t));
        assertEquals(tenOClock + 15 * 60, TimeUtils.roundToNearestXMinutes(t, 15));
        assertEquals(tenOClock + 30 * 60, TimeUtils.roundToNearestXMinutes(t + 8 * 60, 15));
    }

    @Test
    public void formatsDurations() {
        // formatTime takes milliseconds and truncates, so 5,999 ms shows as 0:05, while 3,723,000
        // ms, one hour two minutes three seconds, gains an hour field.
        assertEquals("0:05", TimeUtils.formatTime(5_999L));
        assertEquals("1:02:03", TimeUtils.formatTime(3_723_000L));
        // 5,400 seconds are 90 minutes, shown as hours and minutes, 01:30.
        assertEquals("01:30", TimeUtils.getElapsedTimeSecInFormatHHMMwithSeparator(5_400L));
    }

    @Test
    public void expiryIsMeasuredFromTheTimestamp() {
        long now = TimeUtils.getCurrentTimeSeconds();
        // A timestamp 100 s old with a 50 s lifetime is expired; one from now with an hour's
        // lifetime has more than 3,500 s left.
        assertTrue(TimeUtils.isExpired(now - 100, 50));
        assertFalse(TimeUtils.isExpired(now, 3600));
        assertTrue(TimeUtils.expiresInSeconds(now, 3600) > 3500);
    }
}
