package app.media.engine;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;

/**
 * Facts about the media engine the app plays with.
 */
public final class EngineConstants {

    /** The version of the player library under the engine. */
    public static final String MEDIA_ENGINE_VERSION = ExoPlayerLibraryInfo.VERSION_SLASHY;

    private EngineConstants() {
    }
}
