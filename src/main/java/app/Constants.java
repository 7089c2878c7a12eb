package app;

/**
 * Values shared across the app's screens.
 */
public final class Constants {

    /** Log tag for messages that are not tied to one class. */
    public static final String TAG = "app";

    private Constants() {
    }
}
