/*
 * Extends PlayerOptions with the ExoPlayer engine's settings. The DRM config goes into the
 * inherited DRM_OPTIONS field. The logger and HTTP client are fixed at construction, and the
 * decoder and audio flags stay mutable.
 */
package app.media.engine.player.config;

import app.media.engine.DrmConfig;
import app.media.engine.PlayerOptions;

import okhttp3.OkHttpClient;

/**
 * Options of the ExoPlayer engine: its DRM, the HTTP client it fetches with, its log and the
 * decoder and audio choices.
 */
public class ExoPlayerOptions extends PlayerOptions {

    /** Where the engine writes its log lines. */
    public interface Logger {
        void v(String tag, String message);

        void d(String tag, String message);

        void i(String tag, String message);

        void e(String tag, String message);
    }

    public final Logger logger;
    public final OkHttpClient okhttpClient;
    /**
     * False unless setDisableSecureVideoDecoder(true) is called.
     */
    public boolean disableSecureVideoDecoder;
    /**
     * Audio is on by default; enableAudioTrack(false) turns it off.
     */
    public boolean audioEnabled = true;

    public ExoPlayerOptions(DrmConfig drmOptions, OkHttpClient okhttpClient) {
        // The two-argument form passes a null logger.
        this(drmOptions, null, okhttpClient);
    }

    public ExoPlayerOptions(DrmConfig drmOptions, Logger logger, OkHttpClient okhttpClient) {
        // DRM_OPTIONS is a field inherited from PlayerOptions, not declared here.
        this.DRM_OPTIONS = drmOptions;
        this.logger = logger;
        this.okhttpClient = okhttpClient;
    }

    public Logger getLogger() {
        return logger;
    }

    public OkHttpClient getOkhttpClient() {
        return okhttpClient;
    }

    public boolean getDisableSecureVideoDecoder() {
        return disableSecureVideoDecoder;
    }

    public void setDisableSecureVideoDecoder(boolean disable) {
        this.disableSecureVideoDecoder = disable;
    }

    public void enableAudioTrack(boolean enable) {
        this.audioEnabled = enable;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }
}
