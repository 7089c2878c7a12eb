package outline;

import app.alert.Alert2;

/**
 * What may hold back the prompts drawn over playback.
 */
public final class Outlines {

    private Outlines() {
    }

    /**
     * The start-over prompt is held back while an alert is on screen, so that it does not cover it.
     */
    public static boolean isStartOverPromptBlocked() {
        return Alert2.isAlertVisible();
    }
}
