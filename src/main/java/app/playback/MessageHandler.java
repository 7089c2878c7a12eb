/*
 * Callback contract that delivers one string message to an implementer.
 */
package app.playback;

public interface MessageHandler {
    void handleMessage(String str);
}
