/*
 * Copies a ChannelData record into flat fields when constructed, turning missing numeric values
 * into -1 and missing flags into false, and keeps the record itself for callers that need fields
 * not copied here. After copying, the constructor scans the media list and remembers the first
 * entry whose artifact type is "dai". The getters return the copied values. The call sign and the
 * blackout flag are instead looked up on demand in the extended metadata by fixed keys. Equality
 * and hashing use only the id, so two items built from different records with the same id compare
 * equal.
 */
package app.epg;

import com.symerex.client.rest.data.ChannelData;
import com.symerex.client.rest.data.ExtendedMetaData;
import com.symerex.client.rest.data.MediaData;

import androidx.annotation.Nullable;

import app.datasource.ContentUtils;
import app.util.StringUtils;

import java.util.List;

/**
 * Wrapper class around channel data.
 */
public class ChannelItem {

    // key to use when searching ChannelData's extended metadata for the call sign
    public static final String CALL_SIGN_METADATA_FIELD = "em_call_sign_ssi";

    // key to use when searching extended metadata for blackout supported field
    public static final String BLACKOUT_SUPPORTED_METADATA_FIELD = "em_blackout_supported_bsi";

    public String type;
    public String id;
    public String name;
    public String description;
    public String thumbnailId;
    public String mediaClass;
    public String mediaId;
    public String daiArtifactType;
    public MediaData daiMedia;
    public String mediaAspectRatio;
    public List<String> skuIds;
    public List<String> thumbnailFormats;
    public String eventMediaId;
    public long catchupDuration;
    public List<String> categories;
    public boolean hasProgramData;
    public int tunerPosition;
    public String network;
    public List<String> drmRights;
    public List<ExtendedMetaData> extendedMetadata;
    public long channelNumber;

    /**
     * The source record is kept so callers can reach fields that are not copied, such as the
     * capability flags and durations that EpgRowAdapter's debug overlay reads straight from it.
     */
    public ChannelData channelData;

    public boolean timeshiftEnabled;
    public long timeshiftDuration;
    public boolean outOfHomePlaybackEnabled;

    public List<MediaData> mediaList;

    /**
     * The -1 defaults let callers tell an absent duration, tuner position or channel number from a
     * real zero. Only name is turned into an empty string when null; the other string and list
     * fields stay null. Example: a record with catchup_duration null and channel_number 7 gives
     * catchupDuration -1 and channelNumber 7.
     */
    public ChannelItem(ChannelData data) {
        channelData = data;
        type = data.type;
        id = data.id;
        name = data.name == null ? "" : data.name;
        description = data.description;
        thumbnailId = data.thumbnail_id;
        mediaClass = data.media_class;
        mediaId = data.media_id;
        daiArtifactType = data.dai_artifact_type;
        mediaAspectRatio = data.media_aspect_ratio;
        skuIds = data.sku_ids;
        thumbnailFormats = data.thumbnail_formats;
        eventMediaId = data.event_media_id;
        catchupDuration = data.catchup_duration != null ? data.catchup_duration.longValue() : -1;
        categories = data.category;
        // These flag fields are boxed Booleans, and checking for null before unboxing maps a
        // missing value to false instead of throwing.
        hasProgramData = data.has_program_data != null && data.has_program_data;
        tunerPosition = data.tuner_position != null ? data.tuner_position : -1;
        network = data.network;
        drmRights = data.drm_rights;
        extendedMetadata = data.extended_metadata_attribute;
        channelNumber = data.channel_number != null ? data.channel_number.longValue() : -1;
        timeshiftEnabled = data.is_timeshift_enabled != null && data.is_timeshift_enabled;
        timeshiftDuration = data.timeshift_duration != null ? data.timeshift_duration.longValue() : -1;
        outOfHomePlaybackEnabled = data.is_out_of_home_playback_enabled != null && data.is_out_of_home_playback_enabled;

        mediaList = data.media;
        // This must run after mediaList is assigned, because selectDaiMedia reads that field.
        selectDaiMedia();
    }

    /**
     * Keeps the first media entry whose artifact_type is exactly "dai" and stops there. If nothing
     * matches, or StringUtils.isValid rejects the list, daiMedia stays null and getDaiMediaClass
     * returns an empty string.
     */
    private void selectDaiMedia() {
        if (StringUtils.isValid(mediaList)) {
            for (MediaData media : mediaList) {
                if ("dai".equals(media.artifact_type)) {
                    daiMedia = media;
                    return;
                }
            }
        }
    }

    /**
     * Only ids are compared, the same value hashCode uses, so items rebuilt from the same channel
     * behave as one key in maps and sets.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ChannelItem) {
            ChannelItem other = (ChannelItem) obj;
            return id.equals(other.id);
        }
        else {
            return false;
        }
    }

    /**
     * Returns whatever ContentUtils finds under the call-sign key in the extended metadata. The
     * annotation marks that callers must handle null.
     */
    @Nullable
    public String getCallSign() {
        return ContentUtils.getValueForField(CALL_SIGN_METADATA_FIELD, extendedMetadata);
    }

    public long getCatchupDuration() {
        return catchupDuration;
    }

    public List<String> getCategories() {
        return categories;
    }

    public long getChannelNumber() {
        return channelNumber;
    }

    public String getDaiArtifactType() {
        return daiArtifactType;
    }

    /**
     * Falls back to an empty string rather than null when no DAI media was selected.
     */
    public String getDaiMediaClass() {
        return daiMedia != null ? daiMedia.media_class : "";
    }

    public MediaData getDaiMediaData() {
        return daiMedia;
    }

    public ChannelData getData() {
        return channelData;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getDrmRights() {
        return drmRights;
    }

    public String getEventMediaId() {
        return eventMediaId;
    }

    public List<ExtendedMetaData> getExtendedMetadata() {
        return extendedMetadata;
    }

    public String getId() {
        return id;
    }

    public String getMediaAspectRatio() {
        return mediaAspectRatio;
    }

    public String getMediaClass() {
        return mediaClass;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getName() {
        return name;
    }

    public String getNetwork() {
        return network;
    }

    public List<String> getSKUIds() {
        return skuIds;
    }

    public List<String> getThumbnailFormats() {
        return thumbnailFormats;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public long getTimeshiftDuration() {
        return timeshiftDuration;
    }

    public int getTunerPosition() {
        return tunerPosition;
    }

    public String getType() {
        return type;
    }

    public boolean hasProgramData() {
        return hasProgramData;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Only text that Boolean.parseBoolean reads as true, meaning "true" in any letter case, marks
     * the channel as blackout-enabled. A missing key or any other value gives false.
     */
    public boolean isBlackoutEnabledChannel() {
        String value = ContentUtils.getValueForField(BLACKOUT_SUPPORTED_METADATA_FIELD, extendedMetadata);
        return value != null && Boolean.parseBoolean(value);
    }

    public boolean isOutOfHomePlaybackEnabled() { return outOfHomePlaybackEnabled; }

    public boolean isTimeshiftEnabled() {
        return timeshiftEnabled;
    }
}
