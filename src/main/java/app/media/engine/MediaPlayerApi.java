package app.media.engine;

import com.symerex.client.mediaengine.VideoView;

/**
 * Told by a {@link VideoView} when its surface is created, changes size or goes away.
 */
public interface MediaPlayerApi {

    void videoSurfaceCreated(VideoView videoView, int width, int height);

    void videoSurfaceChanged(VideoView videoView, int width, int height);

    void videoSurfaceDestroyed(VideoView videoView);
}
