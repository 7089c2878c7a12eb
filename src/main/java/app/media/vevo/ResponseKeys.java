/*
 * String constants naming the code and message fields of a response.
 */
package app.media.vevo;

public class ResponseKeys {
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
}
