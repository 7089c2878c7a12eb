package app.player.exo;

import com.symerex.client.mediaengine.VideoView;

import java.util.concurrent.Callable;

/**
 * Blocks until the view's surface exists, then hands the view back.
 */
public final class SurfaceWaitTask implements Callable<VideoView> {
    private final VideoView videoView;

    public SurfaceWaitTask(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public VideoView call() throws Exception {
        return ExoPlayerEngine.waitForSurface(videoView);
    }
}
