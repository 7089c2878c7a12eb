package common.text.builder.util;

/**
 * Builds a multi-line text piece by piece: each call adds a value, the text after it and the next
 * label, so a DTO's toString lists its fields one a line.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** Starts the text with the header and the first label. */
    public static StringBuilder create(String header, String label) {
        return new StringBuilder(header).append(label);
    }

    /** Adds the value, the separator and the next label. */
    public static StringBuilder append(StringBuilder builder, Object value, String separator, String label) {
        return builder.append(value).append(separator).append(label);
    }

    /** Adds the last value, the separator and the closing text, and returns the whole text. */
    public static String finish(StringBuilder builder, Object value, String separator, String end) {
        return append(builder, value, separator, end).toString();
    }
}
