package common.text;

/**
 * Joins the parts of a log message into one string.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    /** The parts' string forms one after another; a null part reads "null". */
    public static String build(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
