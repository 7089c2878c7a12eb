/*
 * Holds an event's content fields as strings and fills them from whatever data the caller has: VOD
 * and series, channel and program, a generic content item, a recording or a series recording. Each
 * full update calls reset first, so values from the previous item don't carry over. The referrer
 * fields change only through setReferrerData. The five-argument recording update and
 * setContentOrderingSource write on top of the last full update. Channel names and networks come
 * from the EPG loader at call time.
 */
package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.datasources.ContentData;
import com.symerex.client.connect.core.datasources.ContentDataSource;
import com.symerex.client.connect.core.recording.RecordingUtils;
import com.symerex.client.rest.data.ProgramData;
import com.symerex.client.rest.data.Recording;
import com.symerex.client.rest.data.SeriesData;
import com.symerex.client.rest.data.SeriesRecording;
import com.symerex.client.rest.data.VideoOnDemandData;
import com.symerex.client.rest.data.sharedref.SharedRefBaseObject;

import app.analytics.events.EventAttributeKeys;
import app.epg.ChannelItem;
import app.logging.CachedJsonObject;
import app.util.StringUtils;

import java.util.List;
import java.util.Objects;

/**
 * The content that the user selected or plays, and where it was selected, as events carry it.
 * Filled from the same sources, and in the same order, as the analytics tracker's content
 * metadata.
 */
public class ContentInfo extends CachedJsonObject {

    /** Where in the app a content item was picked. */
    public enum ReferrerCategoryType {
        /**
         * Each constant carries the display string that setReferrerData stores. For example,
         * SUB_NAV_CHILD_PAGE writes "Sub Navigation Page".
         */
        FEATURE_PAGE("Feature Page"),
        DEVICE_SEARCH("Device Search"),
        SEARCH("Search"),
        BROWSE_MOVIES("Browse Movies"),
        BROWSE_SHOWS("Browse Shows"),
        LIVE_EPG("Live EPG"),
        CATCHUP_EPG("Catchup EPG"),
        RELATED_CONTENT("Related Content"),
        SUB_NAV_CHILD_PAGE("Sub Navigation Page"),
        RECORDINGS("Recordings");

        private final String value;

        ReferrerCategoryType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The list that ordered the content a user picked from. */
    public enum Source {
        /**
         * This is the only constant; setContentOrderingSource writes its string "Related Content".
         */
        RELATED_CONTENT("Related Content");

        private final String value;

        Source(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Gson sends every field under the EventAttributeKeys constant in its annotation, so renaming
     * a Java field such as ContentType_2 does not change the key that is sent.
     */
    @SerializedName(EventAttributeKeys.CONTENT_NAME) public String ContentName = "NA";
    @SerializedName(EventAttributeKeys.ASSET_ID) public String AssetID = "NA";
    @SerializedName(EventAttributeKeys.ASSET_TYPE) public String AssetType = "NA";
    @SerializedName(EventAttributeKeys.CONTENT_TYPE) public String ContentType_2 = "NA";
    @SerializedName(EventAttributeKeys.CONTENT_NETWORK) public String ContentNetwork = "NA";
    @SerializedName(EventAttributeKeys.CONTENT_PROVIDER_ID) public String ContentProviderID = "NA";
    @SerializedName(EventAttributeKeys.CONTENT_DURATION) public String ContentDuration = "NA";
    @SerializedName(EventAttributeKeys.MEDIA_ID) public String MediaID = "NA";
    @SerializedName(EventAttributeKeys.PROGRAM_ID) public String ProgramID = "NA";
    @SerializedName(EventAttributeKeys.SERIES_ID) public String SeriesID = "NA";
    @SerializedName(EventAttributeKeys.SERIES_NAME) public String SeriesName = "NA";
    @SerializedName(EventAttributeKeys.GENRE_LAV) public String Genre = "NA";
    @SerializedName(EventAttributeKeys.LIVE_CHANNEL_NAME) public String LiveChannelName = "NA";
    @SerializedName(EventAttributeKeys.SHARED_REF_ID) public String SharedRefID = "NA";
    @SerializedName(EventAttributeKeys.CONTENT_ORDERING_SOURCE) public String ContentOrderingSource = "NA";
    @SerializedName(EventAttributeKeys.RECORDING_ID) public String RecordingID = "NA";
    @SerializedName(EventAttributeKeys.RECORDING_TYPE) public String RecordingType = "NA";
    @SerializedName(EventAttributeKeys.SERIES_RECORDING) public String SeriesRecording = "NA";
    @SerializedName(EventAttributeKeys.RECORDING_OPTION_CHANNELS) public String RecordingChannels = "NA";
    @SerializedName(EventAttributeKeys.RECORDING_OPTION_EPISODES) public String RecordingEpisodes = "NA";
    @SerializedName(EventAttributeKeys.RECORDING_OPTION_EXTRA_TIME) public String RecordingExtraTime = "NA";
    @SerializedName(EventAttributeKeys.REFERRER_CATEGORY) public String ReferrerCategory = "NA";
    @SerializedName(EventAttributeKeys.REFERRER_MODULE_ID) public String ReferrerModuleID = "NA";
    @SerializedName(EventAttributeKeys.REFERRER_MODULE_POSITION) public String ReferrerModulePosition = "NA";

    /** Clears the content fields; where the content was picked (the referrer) is kept. */
    private void reset() {
        // The chained assignments reset all 21 non-referrer fields. A new content field must be
        // added here, or its value will carry over from one item to the next.
        ContentName = AssetID = AssetType = ContentType_2 = ContentNetwork = ContentProviderID = "NA";
        ContentDuration = MediaID = ProgramID = SeriesID = SeriesName = Genre = "NA";
        LiveChannelName = SharedRefID = ContentOrderingSource = RecordingID = RecordingType = "NA";
        SeriesRecording = RecordingChannels = RecordingEpisodes = RecordingExtraTime = "NA";
    }

    /**
     * Returns null and all-digit ids unchanged. Otherwise it returns the text after the last '/',
     * so "channels/abc" gives "abc"; "abc" has no slash, so lastIndexOf is -1, substring(0)
     * applies and the whole string comes back.
     */
    private static String idFromPath(String id) {
        return id == null || id.matches("[0-9]+") ? id : id.substring(id.lastIndexOf('/') + 1);
    }

    /**
     * Keeps the shared ref id unless StringUtils.isEmpty reports it empty; in that case it
     * prefixes the item id, so id "77" gives "mobi:77".
     */
    private static String mobiRefId(String sharedRefId, String id) {
        return StringUtils.isEmpty(sharedRefId) ? "mobi:" + id : sharedRefId;
    }

    /**
     * Uses List.toString, so ["Drama", "Comedy"] becomes "[Drama, Comedy]" with brackets. A list
     * that StringUtils.isValid rejects gives "" rather than "NA".
     */
    private static String genres(List<String> genreList) {
        return StringUtils.isValid(genreList) ? genreList.toString() : "";
    }

    /**
     * Looks the channel up anew on every call. Callers treat a null result as "no channel" and
     * fall back to "" or another source.
     */
    private static ChannelItem channel(String channelId) {
        return AppManager.getModels().getEpgDataLoader().getChannel(channelId);
    }

    /** VOD and/or series data; the series' values win where both are given. */
    public void update(VideoOnDemandData vod, SeriesData series) {
        // Resets first, so an argument that is null leaves its fields at "NA". With both arguments
        // null, every content field ends as "NA".
        reset();
        if (vod != null) {
            ContentName = vod.name;
            AssetID = idFromPath(vod.id);
            MediaID = vod.media_id;
            Genre = genres(vod.genre_list);
            ContentNetwork = vod.network;
            // The duration is multiplied by 1000 before formatting, so a duration of 90 is sent as
            // "90000".
            ContentDuration = Long.toString(vod.duration * 1000L);
            AssetType = vod.type;
            ContentType_2 = "VOD";
            ContentProviderID = vod.provider_id;
            SeriesID = vod.series_id;
            SeriesName = vod.series_name;
            SharedRefID = mobiRefId(vod.shared_ref_id, vod.id);
        }
        // Series values replace the VOD name, series id, provider and duration. AssetType keeps
        // the VOD type when a VOD is given, and the genre is replaced only when the series list
        // has a first item.
        if (series != null) {
            ContentName = series.name;
            SeriesName = series.name;
            SeriesID = series.id;
            ContentType_2 = "VOD";
            AssetType = vod == null ? series.type : vod.type;
            ContentProviderID = series.provider_id;
            ContentDuration = Long.toString(series.latest_duration * 1000L);
            if (StringUtils.hasFirstItem(series.genre_list)) {
                Genre = series.genre_list.toString();
            }
        }
    }

    /** A live channel and/or the program on it; the channel's name wins where both are given. */
    public void update(ChannelItem channel, ProgramData program) {
        // These live defaults are set before either argument is read, so even with both null the
        // duration is "0" and the provider is "".
        reset();
        ContentDuration = "0";
        ContentProviderID = "";
        if (program != null) {
            ContentName = program.name;
            ContentNetwork = StringUtils.listToCSV(program.provider_networks);
            // The channel name is looked up from the program's own channel id and is "" when the
            // lookup fails; a channel that is passed in overrides it below.
            ChannelItem ch = channel(program.channel_id);
            LiveChannelName = ch != null ? ch.getName() : "";
            ProgramID = program.id;
            SeriesName = program.series_name;
            SeriesID = program.series_id;
            AssetType = program.type;
            ContentType_2 = "LIVE";
            Genre = StringUtils.listToCSV(program.genre_list);
            SharedRefID = mobiRefId(program.shared_ref_id, program.id);
        }
        // The channel replaces name, network, asset type, media id and live channel name;
        // ProgramID, series and genre still come from the program.
        if (channel != null) {
            ContentName = channel.getName();
            AssetID = idFromPath(channel.getId());
            LiveChannelName = channel.getName();
            MediaID = channel.getMediaId();
            ContentNetwork = channel.getNetwork();
            AssetType = channel.getType();
            ContentType_2 = "LIVE";
        }
    }

    /**
     * Any content item, by what it holds: a shared ref, a recording, a series recording, VOD or
     * live. The ordering source names the list it came from ("" when none).
     */
    public void update(ContentData contentData, String orderingSource) {
        // contentData must be non-null. MediaID and Genre start as "" rather than "NA", so any
        // branch that doesn't set them sends empty strings.
        reset();
        AssetID = idFromPath(contentData.getId());
        ContentName = contentData.getTitle();
        AssetType = contentData.getRefType();
        MediaID = "";
        Genre = "";
        // The branches are tried in order. A "shared_ref" ref type wins even if recording data
        // exists; after it come single recording, series recording, anything not a channel or
        // program (as VOD), and lastly live.
        if ("shared_ref".equals(contentData.getRefType())) {
            ContentType_2 = "SHARED REF";
            SharedRefBaseObject shared = contentData.getSharedRefData();
            if (shared != null) {
                ContentNetwork = shared.network;
                Genre = genres(shared.genre_list);
                SeriesID = shared.series_id;
                SeriesName = shared.series_name;
                SharedRefID = shared.id;
            }
        } else if (contentData.getRecordingData() != null) {
            // fillRecording overwrites the AssetID and AssetType set above, while
            // fillSeriesRecording overwrites only AssetID.
            fillRecording(contentData.getRecordingData(), contentData.getNetworkName());
        } else if (contentData.getSeriesRecordingData() != null) {
            fillSeriesRecording(contentData.getSeriesRecordingData(), contentData.getNetworkName());
        } else if (contentData.getType() != ContentData.Type.CHANNEL
                && contentData.getType() != ContentData.Type.PROGRAM) {
            // Any type other than channel or program is reported as "VOD" even without VOD data;
            // then the provider is "" and only the common fields are filled.
            String providerId = "";
            VideoOnDemandData vod = contentData.getVodData();
            if (vod != null) {
                SeriesData series = contentData.getSeriesData();
                // Series data is read only when VOD data exists. The series path leaves MediaID as
                // "" and SharedRefID as "NA", which the VOD path would fill.
                if (contentData.getType() == ContentData.Type.SERIES && series != null) {
                    providerId = series.provider_id;
                    SeriesName = series.name;
                    SeriesID = series.id;
                    ContentNetwork = series.network;
                    ContentDuration = Long.toString(series.latest_duration * 1000L);
                    Genre = genres(series.genre_list);
                } else {
                    providerId = vod.provider_id;
                    ContentDuration = Long.toString(vod.duration * 1000L);
                    MediaID = vod.media_id;
                    Genre = genres(vod.genre_list);
                    ContentNetwork = vod.network;
                    SeriesID = vod.series_id;
                    SeriesName = vod.series_name;
                    SharedRefID = mobiRefId(vod.shared_ref_id, vod.id);
                }
            }
            ContentType_2 = "VOD";
            ContentProviderID = providerId;
        } else {
            // Channels and programs are both live, with duration "0" and an empty provider; series
            // name and id for both come from ContentData after the branch.
            ContentType_2 = "LIVE";
            ContentProviderID = "";
            String channelName = "";
            if (contentData.getType() == ContentData.Type.CHANNEL) {
                ChannelItem channel = channel(contentData.getId());
                String network = "";
                String mediaId = "";
                // The EPG channel supplies network and media id. Without it, the tile's network is
                // used and the media id stays "", and with no tile either the network is "".
                if (channel != null) {
                    network = channel.getNetwork();
                    mediaId = channel.getMediaId();
                } else if (contentData.getTile() != null) {
                    network = contentData.getTile().network;
                }
                channelName = contentData.getTitle();
                MediaID = mediaId;
                ContentNetwork = network;
            } else {
                ProgramID = contentData.getId();
                ProgramData program = contentData.getProgramData();
                if (program != null) {
                    SharedRefID = mobiRefId(program.shared_ref_id, program.id);
                    ChannelItem channel = channel(program.channel_id);
                    String network = null;
                    // Provider networks are joined as CSV when the list has a first item;
                    // otherwise the channel's network is used. With neither, ContentNetwork is
                    // null.
                    if (StringUtils.hasFirstItem(program.provider_networks)) {
                        network = StringUtils.listToCSV(program.provider_networks);
                    } else if (channel != null) {
                        network = channel.getNetwork();
                    }
                    ContentNetwork = network;
                    Genre = StringUtils.listToCSV(program.genre_list);
                    if (channel != null) {
                        channelName = channel.getName();
                    }
                }
            }
            SeriesName = contentData.getSeriesName();
            SeriesID = contentData.getSeriesId();
            LiveChannelName = channelName;
            ContentDuration = "0";
        }
        // This is set last, so every branch, shared ref and recordings included, reports the given
        // ordering source.
        ContentOrderingSource = orderingSource;
    }

    /**
     * Does not reset, so callers decide what is cleared. The duration is (end - start) × 1000, so
     * a start of 1000 and an end of 4600 give "3600000".
     */
    private void fillRecording(Recording rec, String networkName) {
        ChannelItem channel = channel(rec.channel_id);
        ContentDuration = Long.toString((rec.recording_end_time - rec.recording_start_time) * 1000L);
        MediaID = rec.media_id;
        // A given network name wins, then the EPG channel's network; with neither the result is
        // null, whereas the series helper falls back to "".
        ContentNetwork = networkName != null ? networkName : channel != null ? channel.getNetwork() : null;
        Genre = genres(rec.genre_list);
        SeriesName = rec.series_name;
        SeriesID = rec.series_id;
        ContentType_2 = "LIVE";
        AssetID = idFromPath(rec.channel_id);
        AssetType = "program";
        ProgramID = rec.program_id;
        LiveChannelName = channel != null ? channel.getName() : "";
        SharedRefID = mobiRefId(rec.shared_ref_id, rec.program_id);
    }

    /**
     * Leaves duration, media id, genre and AssetType as the caller set them: "" or the ref type in
     * the ContentData path, "NA" after a reset.
     */
    private void fillSeriesRecording(SeriesRecording series, String networkName) {
        ChannelItem channel = channel(series.channel_id);
        ContentNetwork = networkName != null ? networkName : channel != null ? channel.getNetwork() : "";
        SeriesName = series.name;
        SeriesID = series.series_id;
        ContentType_2 = "LIVE";
        AssetID = idFromPath(series.channel_id);
        LiveChannelName = channel != null ? channel.getName() : "";
    }

    /** Any content item that is not from a named list. */
    public void updateContentData(ContentData contentData) {
        // Passes "" as the ordering source, so ContentOrderingSource ends empty rather than "NA".
        update(contentData, "");
    }

    /** A tile picked from a module: VOD by its data, other tiles by the list they came from. */
    public void fillTileSelectedContentInfo(ContentData contentData) {
        // VOD tiles go through the VOD/series update, whose reset leaves ContentOrderingSource as
        // "NA". Other tiles get a label by data source type, and unmatched types get "".
        if (contentData.isVod()) {
            update(contentData.getVodData(), null);
        } else if (contentData.getDataSourceType() == ContentDataSource.Type.PROFILE_RECOMMENDATION) {
            update(contentData, "Recommendation Tile");
        } else if (contentData.getDataSourceType() == ContentDataSource.Type.MARKETING) {
            update(contentData, "Marketing Tile");
        } else if (contentData.getDataSourceType() == ContentDataSource.Type.RECENTLY_RECORDED) {
            update(contentData, "Recording Tile");
        } else {
            updateContentData(contentData);
        }
    }

    /** A single program's recording; the type says how it was recorded. */
    public void update(Recording recording, String type) {
        // Runs fillRecording after reset, so anything it doesn't set stays "NA". AssetType is then
        // overwritten with "channel", replacing fillRecording's "program".
        reset();
        fillRecording(recording, null);
        ContentName = recording.name;
        ContentOrderingSource = "";
        if (StringUtils.isValid(recording.id)) {
            RecordingID = recording.id;
        }
        // Stores the boolean that RecordingUtils returns for this series id as "true" or "false".
        SeriesRecording = String.valueOf(RecordingUtils.INSTANCE.isSeriesRecordingSet(recording.series_id, null));
        if (StringUtils.isValid(type)) {
            RecordingType = type;
        }
        AssetType = "channel";
    }

    /** A series recording with the ids of the recordings and channels it touched. */
    public void update(SeriesRecording recording, String recordingId, String recordingChannels) {
        // A null recording returns before reset, so the previous content stays as it was.
        if (recording == null) {
            return;
        }
        reset();
        fillSeriesRecording(recording, null);
        ContentName = recording.name;
        // This is always "true" here, unlike the single-recording update, which asks
        // RecordingUtils.
        SeriesRecording = String.valueOf(true);
        if (StringUtils.isValid(recordingId)) {
            RecordingID = recordingId;
        }
        if (StringUtils.isValid(recordingChannels)) {
            RecordingChannels = recordingChannels;
        }
        RecordingExtraTime = recording.post_roll_duration;
        // Episodes become "All" when repeat recording is allowed, and "New Only" otherwise.
        RecordingEpisodes = recording.allow_repeat_recording ? "All" : "New Only";
    }

    /** Adds recording fields to the current content; empty values keep what is there. */
    public void update(String id, boolean seriesRecording, String type) {
        update(id, seriesRecording, type, "", "");
    }

    /**
     * Does not reset, so it layers onto the last full update. Only SeriesRecording and
     * ContentType_2 are always written, and ContentType_2 is forced to "LIVE" even after a VOD
     * update.
     */
    public void update(String id, boolean seriesRecording, String type, String refId, String source) {
        if (StringUtils.isValid(id)) {
            RecordingID = id;
        }
        if (StringUtils.isValid(type)) {
            RecordingType = type;
        }
        if (StringUtils.isValid(refId)) {
            SharedRefID = refId;
        }
        if (StringUtils.isValid(source)) {
            ContentOrderingSource = source;
        }
        SeriesRecording = String.valueOf(seriesRecording);
        ContentType_2 = "LIVE";
    }

    public void setContentOrderingSource(Source source) {
        ContentOrderingSource = source.getValue();
    }

    /** Where the content was picked: the page, the module and the module's position. */
    public void setReferrerData(ReferrerCategoryType category, String moduleId, String modulePosition) {
        // category must be non-null. Module id and position are stored as given, even null, and
        // nothing else resets them.
        ReferrerCategory = category.getValue();
        ReferrerModuleID = moduleId;
        ReferrerModulePosition = modulePosition;
    }

    /**
     * Hashes all 24 fields, the referrer ones included, so a changed referrer changes the hash
     * even for the same content.
     */
    @Override
    public int hashCode() {
        return Objects.hash(ContentName, AssetID, AssetType, ContentType_2, ContentNetwork,
                ContentProviderID, ContentDuration, MediaID, ProgramID, SeriesID, SeriesName, Genre,
                LiveChannelName, SharedRefID, ContentOrderingSource, RecordingID, RecordingType,
                SeriesRecording, RecordingChannels, RecordingEpisodes, RecordingExtraTime,
                ReferrerCategory, ReferrerModuleID, ReferrerModulePosition);
    }
}
