package app.common.text.format;

import app.core.BuildConfig;

/**
 * Builds log and debug texts piece by piece.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** Whether debug texts (such as card descriptions with their debug data) are wanted. */
    public static boolean isDebugEnabled() {
        return BuildConfig.DEBUG;
    }

    /** Starts a text with the given piece. */
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /** Adds the value and the closing text, and returns the whole text. */
    public static String finish(StringBuilder builder, Object value, String end) {
        return builder.append(value).append(end).toString();
    }

    /** The text followed by the value. */
    public static String concat(String text, Object value) {
        return text + value;
    }
}
