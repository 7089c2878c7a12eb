/*
 * Creates StringBuilders for message text: one seeded with a single starting string, or one with
 * several strings appended in argument order, for the caller to extend.
 */
package common.text.builder.support;

/**
 * Starts the StringBuilder of a log or debug message.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder newBuilderWith(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
