package app.authorization.checks;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.content.catalog.MediaClassSupport;
import f.f.a.c.b.x0.playback.PlaybackSession;

import rx.Observable;

/**
 * Playback-screen check that rejects VOD whose media class is unsupported outright or by the
 * device's OS. It has no resolution.
 */
public class SupportedMediaClassCheck implements PlaybackCheck {

    /**
     * The actual playback object associated with the PlaybackCheck implementation.
     */
    public PlaybackSession playback;

    /**
     * Constructor.
     */
    public SupportedMediaClassCheck(PlaybackSession playback) {
        this.playback = playback;
    }

    /**
     * Checks whether the media class of the current content is supported at all and by the Android OS running on the device.
     *
     * @return Boolean indicating whether the media class of the current content is supported on the device.
     */
    @Override
    public Observable<Boolean> checkValidation() {

        // Live, recording and external-URL playback skip the media-class check entirely.
        if (playback.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE ||
                playback.getMediaType() == MediaConstants.MEDIA_TYPE.RECORDING ||
                playback.getMediaType() == MediaConstants.MEDIA_TYPE.EXTERNAL_URL)
            return Observable.just(true);

        ContentData currentPlayingContent = playback.getCurrentPlayingItem();

        // Missing item or VOD data fails the check rather than passing it.
        if(currentPlayingContent == null ||
              currentPlayingContent.getVodData() == null)
            return Observable.just(false);

        String message = MediaClassSupport.getInstance().
                getMediaClassSupportedString(currentPlayingContent.getVodData().media_class);
        // Only these two messages fail. The app-version message is left to
        // SupportedAppVersionCheck, which runs right after this check on the playback screen.
        return Observable.just(!message.equals("media class not supported at all") &&
                                !message.equals("media class not supported by OS"));
    }

    /**
     * RESOLUTION is not available for SUPPORTED_MEDIA_CLASSES. This method simply returns false.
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
        return SUPPORTED_MEDIA_CLASSES;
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
