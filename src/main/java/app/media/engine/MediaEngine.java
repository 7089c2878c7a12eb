package app.media.engine;

import com.google.android.exoplayer2.offline.FilterableManifest;
import com.symerex.client.mediaengine.CaptionOptions;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.mediaengine.PlayerState;
import com.symerex.client.mediaengine.VideoView;

/**
 * A media player: plays a URL into a {@link VideoView} and is controlled and queried through it.
 * Times are in milliseconds.
 */
public interface MediaEngine {

    void setVideoView(VideoView videoView) throws MediaException;

    void play(String url, VideoView videoView) throws MediaException;

    void play(String url, VideoView videoView, long startTime, long endTime) throws MediaException;

    void pause() throws MediaException;

    void resume() throws MediaException;

    void seek(long millis) throws MediaException;

    void stop() throws MediaException;

    long getDuration() throws MediaException;

    long getPosition() throws MediaException;

    PlayerState queryState();

    String[] availableCaptionLanguages() throws MediaException;

    void enableCaptions(CaptionOptions captionOptions) throws MediaException;

    void disableCaptions() throws MediaException;

    String[] QueryConnectionRecords();

    int QueryDecoding();

    void setAudioVolume(float volume);

    float getAudioVolume();

    void updateAccessToken(String token);

    PlayerOptions queryPlayerOptions();

    /** The stream's manifest, for players that read one; null otherwise. */
    @SuppressWarnings("rawtypes")
    default FilterableManifest getManifest() {
        return null;
    }

    /** The live point of the manifest in seconds, for players that read one; 0 otherwise. */
    default long getManifestLivePointSec() {
        return 0;
    }
}
