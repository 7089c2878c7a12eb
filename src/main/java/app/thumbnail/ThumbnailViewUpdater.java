package app.thumbnail;

import android.widget.SeekBar;

/**
 * A view that shows trick play thumbnails over a seek bar.
 */
public interface ThumbnailViewUpdater {

    SeekBar getSeekBar();

    boolean isUserInteracting();

    void hide();

    void reload();

    void unload();

    void onOrientationChanged();

    void setMaxFramesPerSec(int frames);
}
