package playback.gate;

/**
 * Told when the user dismisses an alert about media that may not be played here.
 */
public interface MediaRestrictionListener {

    void onMediaRestricted(int playbackErrorType);
}
