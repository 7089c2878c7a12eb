/*
 * Stores one channel for one region as a row. The whole ChannelData is serialized to JSON in data,
 * and id, regionId and channel_number are copied out as separate columns. The second constructor
 * builds a new row from a ChannelData, and toChannelData parses the JSON back.
 */
package app.epg;

import com.google.gson.Gson;
import com.symerex.client.rest.data.ChannelData;

/**
 * EPG channel row: a channel of one region, kept whole as JSON, with the columns the queries use.
 */
public class GDChannelData {

    /**
     * All rows share one Gson instance, and Gson is thread-safe once built.
     */
    private static final Gson GSON = new Gson();

    private Long _id;
    private String id;
    private String regionId;
    private Long channel_number;
    private String data;

    public GDChannelData(Long _id, String id, String regionId, Long channel_number, String data) {
        this._id = _id;
        this.id = id;
        this.regionId = regionId;
        this.channel_number = channel_number;
        this.data = data;
    }

    public GDChannelData(ChannelData channelData, String regionId) {
        // _id is left null, so a row made here carries no key of its own yet.
        this(null, channelData.id, regionId, channelData.channel_number, GSON.toJson(channelData));
    }

    public ChannelData toChannelData() {
        // Parses data on each call and returns a new object, and a null data string yields null.
        return GSON.fromJson(data, ChannelData.class);
    }

    public Long get_id() { return _id; }
    public void set_id(Long _id) { this._id = _id; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getRegionId() { return regionId; }
    public void setRegionId(String regionId) { this.regionId = regionId; }
    public Long getChannel_number() { return channel_number; }
    public void setChannel_number(Long channel_number) { this.channel_number = channel_number; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }

    @Override
    public String toString() {
        return "GDChannelData{id=" + id + ", regionId=" + regionId + ", channel_number=" + channel_number + "}";
    }
}
