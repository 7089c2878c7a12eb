package app.authorization.checks;

import com.symerex.client.connect.core.datasources.ContentData;

import app.content.catalog.AppUtils;
import app.logging.AppLogger;
import app.media.PlayableContent;

import rx.Observable;

/**
 * Verify whether or not the user is allowed to watch content while out of their home.
 */
public class OutOfHomeCheck implements PlaybackCheck {

    /**
     * Playable content.
     */
    public ContentData content;

    /**
     * Constructor.
     *
     * @param content Playable content.
     */
    public OutOfHomeCheck(ContentData content) {
        this.content = content;
    }

    /**
     * Checks playback permissions.
     *
     * @return Whether or not the user is allowed to watch content while out of their home.
     */
    @Override
    public Observable<Boolean> checkValidation() {
        AppLogger.getPlaybackSequenceLogger().log("In / out of home check");

        // A recording without program data errors instead of emitting false. The
        // IllegalArgumentException passes through checkCompletable as-is, not as a
        // PlaybackException.
        if (content.getType() == ContentData.Type.INDIVIDUAL_RECORDING && content.getProgramData() == null) {
            return Observable.error(new IllegalArgumentException("Program data must be available for Recordings"));
        }

        // Users at home always pass. Out of home, the content itself must permit out-of-home
        // playback.
        return Observable.just(!AppUtils.isUserOutOfHome() ||
                PlayableContent.isOutOfHomePlaybackEnabledContent(content));
    }

    /**
     * OUT_OF_HOME PlaybackCheck type does not have a resolution. This method simply returns false.
     *
     * @return false
     */
    @Override
    public Observable<Boolean> startResolution() {
        return Observable.just(false);
    }

    /**
     * Retrieves the PlaybackCheck type.
     *
     * @return Integer representing the PlaybackCheck type
     */
    @Override
    public int getType() {
        return OUT_OF_HOME;
    }

    /**
     * Returns false indicating that this PlaybackCheck implementation does not have a resolution.
     *
     * @return false
     */
    @Override
    public boolean hasResolution() {
        return false;
    }
}
