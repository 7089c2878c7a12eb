package app.thumbnail;

/**
 * {@link SeekBarCallback} listens to user interaction with a SeekBar
 */

public interface SeekBarCallback {

    void userIsInteracting();

    void userCancelled();

    /**
     * Seeks playback to the given position, in whole seconds.
     */
    void seek(int timeSeconds);

    int getMediaTimeSecs();

    void endOfSeekbar();
}
