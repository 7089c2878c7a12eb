/*
 * Callback that StandbyFragment invokes when playback resumes or the overlay is dismissed.
 */
package app.tv.playback;

public interface StandbyTimerListener {
    void refreshStandbyTimer();
}
