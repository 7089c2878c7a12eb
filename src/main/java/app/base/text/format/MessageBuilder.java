package app.base.text.format;

/**
 * Joins the parts of a log message.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /**
     * The text followed by the value as String.valueOf gives it ("null" for null).
     */
    public static String build(String text, Object value) {
        return text + value;
    }
}
