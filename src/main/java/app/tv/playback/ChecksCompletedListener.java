/*
 * Single no-argument callback method that implementers are notified through.
 */
package app.tv.playback;

public interface ChecksCompletedListener {
    void onChecksCompleted();
}
