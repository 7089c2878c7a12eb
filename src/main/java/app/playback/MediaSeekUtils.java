package app.playback;

import com.symerex.client.connect.core.AppManager;

/**
 * The resume point of a content item: the last position played, as the recents of the current
 * profile keep it.
 */
public final class MediaSeekUtils {

    private MediaSeekUtils() {
    }

    /**
     * The saved position of the content in seconds, 0 when none is saved. A position past the
     * known duration (seconds, 0 when unknown) is taken as the end.
     */
    public static long getMediaSeekPosition(String contentId, long durationSeconds) {
        long position = AppManager.getModels().getPrefDataModel().getLastPlayedPositionSeconds(contentId);
        if (durationSeconds > 0 && position > durationSeconds) {
            return durationSeconds;
        }
        return Math.max(position, 0);
    }
}
