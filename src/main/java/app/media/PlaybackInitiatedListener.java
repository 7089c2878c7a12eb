package app.media;

/**
 * Single callback fired when playback starts. The two flags are independent.
 */
public interface PlaybackInitiatedListener {

    /**
     * @param isPlaybackRestart indicate if playback is restarted from the beginning.
     *
     * @param isAutoResume indicate if playback is resumed automatically or manually.
     */
    void playbackInitiated(boolean isPlaybackRestart, boolean isAutoResume);
}
