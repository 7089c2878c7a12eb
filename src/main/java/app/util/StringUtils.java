/*
 * Static helpers that treat null like empty for strings, collections, maps and arrays. They join
 * collections into separated text, split text back into trimmed lists, parse numbers with a
 * fallback, clamp values and write bytes as hex. The join and split helpers are layered: the CSV
 * variants call listToString or stringToList with a comma.
 */
package app.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Null-safe checks and conversions between strings and lists.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Whitespace counts as content here, so " " is not empty; each isValid overload is the
     * negation of the matching isEmpty.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    public static boolean isEmpty(Object[] a) {
        return a == null || a.length == 0;
    }

    public static boolean isValid(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isValid(Collection<?> c) {
        return !isEmpty(c);
    }

    public static boolean isValid(Map<?, ?> m) {
        return !isEmpty(m);
    }

    public static boolean isValid(Object[] a) {
        return !isEmpty(a);
    }

    /**
     * True when the list holds at least one item and that first item is not null.
     */
    public static boolean hasFirstItem(List<?> list) {
        return list != null && !list.isEmpty() && list.get(0) != null;
    }

    /**
     * True when the array holds at least one item and that first item is not null.
     */
    public static boolean hasFirstItem(Object[] a) {
        return a != null && a.length > 0 && a[0] != null;
    }

    /**
     * Throws IllegalArgumentException with the given message for null or zero-length text.
     */
    public static void assertNotEmpty(CharSequence s, String message) {
        if (isEmpty(s)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Null items are skipped, and the separator goes in only once the builder has text, so an
     * empty string can vanish or double a separator: ["", "b"] gives "b" but ["a", "", "b"] gives
     * "a,,b". A null collection gives an empty string.
     */
    public static String listToString(Collection<?> items, String separator) {
        if (items == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (item == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String listToCSV(Collection<?> items) {
        return listToString(items, ",");
    }

    public static String collectionToCSV(Collection<?> items) {
        return listToCSV(items);
    }

    /**
     * Nulls are dropped first because sorting by natural order needs non-null strings. The sort is
     * case-sensitive, so "B" comes before "a".
     */
    public static String listToSortedCSV(Collection<String> items) {
        if (items == null) {
            return "";
        }
        List<String> sorted = new ArrayList<>();
        for (String item : items) {
            if (item != null) {
                sorted.add(item);
            }
        }
        Collections.sort(sorted);
        return listToCSV(sorted);
    }

    /**
     * Joins the non-empty parts with single spaces (for content descriptions read aloud).
     */
    public static String listToSpacedString(CharSequence... parts) {
        StringBuilder sb = new StringBuilder();
        if (parts != null) {
            for (CharSequence part : parts) {
                if (isEmpty(part)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public static List<String> stringToList(String s, String separator) {
        List<String> list = new ArrayList<>();
        if (isEmpty(s)) {
            return list;
        }
        // Pattern.quote makes the separator literal, since split takes a regular expression; " a,
        // ,b " split on "," gives [a, b] after trimming and dropping empty parts.
        for (String part : s.split(java.util.regex.Pattern.quote(separator))) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                list.add(trimmed);
            }
        }
        return list;
    }

    public static List<String> csvToList(String csv) {
        return stringToList(csv, ",");
    }

    /**
     * Drops empty segments, so "a//b/" gives [a, b].
     */
    public static List<String> parsePathSegments(List<String> segments) {
        List<String> list = new ArrayList<>();
        if (segments != null) {
            for (String segment : segments) {
                // Only null and zero-length segments are dropped; a segment of spaces is kept.
                if (isValid(segment)) {
                    list.add(segment);
                }
            }
        }
        return list;
    }

    public static int parseInt(String s, int defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " gives 42. Text such as "4.2", or a value
            // past the int range, throws NumberFormatException and gives the default.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long parseLong(String s, long defaultValue) {
        if (isEmpty(s)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long getValueWithMinMaxBounds(long value, long min, long max) {
        // The max is applied last, so when min exceeds max the result is min: value 5, min 10, max
        // 3 gives 10.
        return Math.max(min, Math.min(max, value));
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns the signed byte into 0..255, so -1 prints "ff", and %02x
            // pads, so 10 prints "0a". The array must not be null.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
