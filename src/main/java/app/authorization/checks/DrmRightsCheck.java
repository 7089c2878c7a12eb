package app.authorization.checks;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;

import app.content.catalog.AppUtils;
import app.epg.ChannelItem;
import app.logging.AppLogger;

import rx.Observable;

/**
 * Checks to see if there are any DRM rights associated with the current playable object.
 */
public class DrmRightsCheck implements PlaybackCheck {

    /**
     * Media model.
     */
    public ContentData content;

    /**
     * Constructor.
     *
     * @param content Playable object.
     */
    public DrmRightsCheck(ContentData content) {
        this.content = content;
    }

    /**
     * Checks for validity of DRM rights.
     *
     * @return Boolean indicating whether or not the media contains valid DRM rights.
     */
    @Override
    public Observable<Boolean> checkValidation() {
        AppLogger.getPlaybackSequenceLogger().log("Screen rights check");
        // Each known content type needs its data object present and rights that permit the action
        // passed to AppUtils. A missing data object fails the check.
        if (content.getType() == ContentData.Type.CHANNEL) {
            ChannelItem channelData = content.getChannelData();
            return Observable.just(channelData != null &&
                    AppUtils.isContentAvailableOnDevice("play", channelData.getDrmRights()));
        } else if (content.getType() == ContentData.Type.PROGRAM) {
            ProgramData programData = content.getProgramData();
            return Observable.just(programData != null &&
                    AppUtils.isContentAvailableOnDevice("play", programData.drm_rights));
        } else if (content.getType() == ContentData.Type.INDIVIDUAL_RECORDING) {
            Recording recordingData = content.getRecordingData();

            if (recordingData != null) {
                // Catch-up recordings are judged by the channel's rights for "catchup", with the
                // channel looked up by the recording's channel_id. The program's rights are not
                // used for them.
                if (content.isCatchupProgram()) {
                    ChannelItem channelItem = AppManager.getModels().getEpgDataLoader().
                            getChannel(recordingData.channel_id);
                    return Observable.just(channelItem != null
                            && AppUtils.isContentAvailableOnDevice("catchup", channelItem.getDrmRights()));
                } else if (content.getProgramData() != null) {
                    return Observable.just(AppUtils.isContentAvailableOnDevice("play",
                            content.getProgramData().drm_rights));
                }
            }

            return Observable.just(false);
        } else if (content.getType() == ContentData.Type.VOD) {
            return Observable.just(content.getVodData() != null &&
                AppUtils.isContentAvailableOnDevice("play", content.getVodData().drm_rights));
        }

        // Content types not listed above pass without any rights check.
        return Observable.just(true);
    }

    /**
     * RESOLUTION is not available for DrmRightsCheck. This method simply returns false.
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
        return DRM_RIGHTS;
    }

    /**
     * Returns false indicating that this {@link DrmRightsCheck} implementation does not have a resolution.
     *
     * @return false
     */
    @Override
    public boolean hasResolution() {
        return false;
    }

}
