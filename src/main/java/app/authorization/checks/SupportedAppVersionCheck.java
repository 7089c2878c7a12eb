package app.authorization.checks;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;

import app.content.catalog.MediaClassSupport;
import f.f.a.c.b.x0.playback.PlaybackSession;

import rx.Observable;

/**
 * Playback-screen check that rejects VOD whose media class the installed app version cannot play.
 * It has no resolution, so failing it always ends playback.
 */
public class SupportedAppVersionCheck implements PlaybackCheck {
    /**
     * The actual playback object associated with the PlaybackCheck implementation.
     */
    public PlaybackSession playback;

    /**
     * Constructor.
     */
    public SupportedAppVersionCheck(PlaybackSession playback) {
        this.playback = playback;
    }

    /**
     * Checks whether the media class of the current content is supported by the current app version.
     *
     * @return Boolean indicating whether the media class of the current content is supported by the current app version.
     */
    @Override
    public Observable<Boolean> checkValidation() {

        // Live, recording and external-URL playback pass without inspection. Only other media
        // types are checked against their VOD data.
        if (playback.getMediaType() == MediaConstants.MEDIA_TYPE.LIVE ||
                playback.getMediaType() == MediaConstants.MEDIA_TYPE.RECORDING ||
                playback.getMediaType() == MediaConstants.MEDIA_TYPE.EXTERNAL_URL)
            return Observable.just(true);

        ContentData currentPlayingContent = playback.getCurrentPlayingItem();

        // Missing item or VOD data counts as unsupported, not as a pass.
        if (currentPlayingContent == null ||
                currentPlayingContent.getVodData() == null)
            return Observable.just(false);

        String message = MediaClassSupport.getInstance().getMediaClassSupportedString(currentPlayingContent.getVodData().media_class);
        // Only this exact text fails this check. The two messages SupportedMediaClassCheck rejects
        // pass here, so the strings must stay in step with MediaClassSupport.
        return Observable.just(!message.equals("media class not supported by Current App Version"));
    }

    /**
     * RESOLUTION is not available for SUPPORTED_APP_VERSION. This method simply returns false.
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
        return SUPPORTED_APP_VERSION;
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
