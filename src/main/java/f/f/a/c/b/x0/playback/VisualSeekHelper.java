/*
 * Builds visual-seek and thumbnail URLs from templates stored in SharedPrefsManager by replacing
 * placeholders such as {MID} and {QUALITY} with media, channel and recording ids.
 * buildVisualSeekUrls sets the two static fields: it picks visualSeekMediaType and seeds
 * thumbnailTemplate. The build*Url methods then fill thumbnailTemplate in place and also return a
 * second URL filled from a template chosen by configuration. Callers read the static fields after
 * buildVisualSeekUrls returns, so the calls must run in that order. Every caller shares the same
 * two fields.
 */
package f.f.a.c.b.x0.playback;

import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.SupportedMediaType;
import com.symerex.client.rest.data.Recording;
import com.symerex.visualseek.MobiVisualSeekProvider;

import app.core.ProviderFacade;
import app.content.catalog.SharedPrefsManager;
import app.util.StringUtils;

import kotlin.Pair;

public class VisualSeekHelper {
    /**
     * Must be non-null before any build*Url call, because each one calls replace on it and stores
     * the result back.
     */
    public static String thumbnailTemplate;
    public static MobiVisualSeekProvider.VS_MEDIA_TYPE visualSeekMediaType;

    public static boolean isThumbnailListEnabled() {
        // Config flag that selects the list-style template in getThumbnailTemplateByConfig only.
        if (ProviderFacade.getClientConfig().getBoolean("use_thumbnail_list")) {
           return true;
        }
        return false;
    }

    public static String getThumbnailTemplate(SupportedMediaType supportedMediaType){
        // Always asks for the non-list template. So when the flag is true, thumbnailTemplate comes
        // from the plain template while the returned URL comes from the list template.
        return SharedPrefsManager.getInstance().getThumbnailsTemplateForType(false, supportedMediaType);
    }

    public static Pair<String, String> buildVisualSeekUrls(MediaConstants.MEDIA_TYPE type, ContentData playingProgramInChannel, ContentData playingRecording) {
        String visualSeekUrl = null;
        String recordingThumbnailTemplateOld = null;

        // Any other type leaves the URL null and both static fields as they were. The second
        // element is non-null only for RECORDING.
        switch (type) {
            case LIVE:
                visualSeekMediaType = MobiVisualSeekProvider.VS_MEDIA_TYPE.LIVE;
                thumbnailTemplate = getThumbnailTemplate(SupportedMediaType.LIVE);
                // Needs channel data on the passed item, otherwise it throws NullPointerException.
                visualSeekUrl = buildLiveUrl(playingProgramInChannel.getChannelData().getMediaId());
                break;
            case VOD:
                visualSeekMediaType = MobiVisualSeekProvider.VS_MEDIA_TYPE.VOD;
                thumbnailTemplate = getThumbnailTemplate(SupportedMediaType.VOD);
                visualSeekUrl = buildVodUrl(playingProgramInChannel);
                break;
            case RECORDING:
                visualSeekMediaType = MobiVisualSeekProvider.VS_MEDIA_TYPE.RECORDING;
                String channelId;

                // Prefers the program's channel media id, then falls back to the recording's
                // backend_channel_id. It throws if the program is null and playingRecording is
                // null too.
                channelId = playingProgramInChannel != null && playingProgramInChannel.getChannelData() != null ?
                        playingProgramInChannel.getChannelData().getMediaId() : playingRecording.getRecordingData().backend_channel_id;

                //fill the live template for the channel and keep it before switching to the recording template
                thumbnailTemplate = getThumbnailTemplate(SupportedMediaType.LIVE);
                // The returned URL is discarded; only the live template, now filled with the
                // channel id, is kept as the pair's second element.
                buildLiveUrl(channelId);
                recordingThumbnailTemplateOld = thumbnailTemplate;
                // Replaces the live template with the recording template before the recording
                // placeholders are filled.
                thumbnailTemplate = getThumbnailTemplate(SupportedMediaType.RECORDING);

                visualSeekUrl = buildRecordingUrl(playingRecording.getRecordingData());
                break;

        }
        return new Pair<>(visualSeekUrl, recordingThumbnailTemplateOld);
    }


    public static String buildVodUrl(ContentData vodContentData) {
        // Both the shared template and the returned URL get the same media id and the same quality
        // token.
        thumbnailTemplate = thumbnailTemplate.replace("{MID}", vodContentData.getVodData().media_id);
        thumbnailTemplate = thumbnailTemplate.replace("{QUALITY}", "150_T");

        return getThumbnailTemplateByConfig(SupportedMediaType.VOD)
                .replace("{MID}", vodContentData.getVodData().media_id)
                .replace("{QUALITY}", "150_T");
    }

    public static String buildLiveUrl(String mediaId) {
        thumbnailTemplate = thumbnailTemplate.replace("{MID}", mediaId);
        thumbnailTemplate = thumbnailTemplate.replace("{QUALITY}", "150_T");

        return  getThumbnailTemplateByConfig(SupportedMediaType.LIVE)
                .replace("{MID}", mediaId)
                .replace("{QUALITY}", "150_T");
    }

    public static String buildRecordingUrl(Recording recording) {

        // recording.sku_id.get(0) below needs at least one SKU id.
        StringUtils.assertNotEmpty(StringUtils.listToCSV(recording.sku_id), "Recording has no sku ids! Are you using recording details dto?");
        String channelIdToUse = null;

        // backend_channel_id is used when StringUtils.isValid accepts it, otherwise channel_id.
        if(StringUtils.isValid(recording.backend_channel_id)) {
            channelIdToUse = recording.backend_channel_id;
        } else {
            channelIdToUse = recording.channel_id;
        }

        // The same eight placeholders are filled, in the same order, in both the shared template
        // and the returned URL. String.replace throws NullPointerException on a null replacement,
        // so null ids here throw.
        thumbnailTemplate = thumbnailTemplate.replace("{MID}", channelIdToUse);
        thumbnailTemplate = thumbnailTemplate.replace("{SKUID}", recording.sku_id.get(0));
        // Times are written as decimal strings using String.valueOf.
        thumbnailTemplate = thumbnailTemplate.replace("{STARTTIME}", String.valueOf(recording.recording_start_time));
        thumbnailTemplate = thumbnailTemplate.replace("{ENDTIME}", String.valueOf(recording.recording_end_time));
        thumbnailTemplate = thumbnailTemplate.replace("{RECID}", recording.media_id);
        thumbnailTemplate = thumbnailTemplate.replace("{UID}", recording.rec_uid);
        thumbnailTemplate = thumbnailTemplate.replace("{QUALITY}", "150_T");
        thumbnailTemplate = thumbnailTemplate.replace("{SHARDID}", recording.netpvr_shard_id);

        return getThumbnailTemplateByConfig(SupportedMediaType.RECORDING)
                .replace("{MID}", channelIdToUse)
                .replace("{SKUID}", recording.sku_id.get(0))
                .replace("{STARTTIME}", String.valueOf(recording.recording_start_time))
                .replace("{ENDTIME}", String.valueOf(recording.recording_end_time))
                .replace("{RECID}", recording.media_id)
                .replace("{UID}", recording.rec_uid)
                .replace("{QUALITY}", "150_T")
                .replace("{SHARDID}", recording.netpvr_shard_id);
    }

    public static String getThumbnailTemplateByConfig(SupportedMediaType supportedMediaType) {
        // The configuration flag picks between the list and non-list template for this media type.
        return SharedPrefsManager.getInstance().getThumbnailsTemplateForType(isThumbnailListEnabled(), supportedMediaType);
    }
}
