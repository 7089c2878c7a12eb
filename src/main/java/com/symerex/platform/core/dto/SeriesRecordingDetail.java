/*
 * Holds the settings of a series recording (identifiers, name, creation time, repeat flag and
 * post-roll duration), mapped to JSON keys through Gson and carried between Android components as
 * a Parcelable. Construction fills non-null defaults, and chainable and void setters each change
 * one field. The equals, hashCode and toString methods each cover all eight fields. The Parcel
 * constructor reads the fields back in exactly the order writeToParcel writes them.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Series recording entity with all fields
 */
@ApiModel(description = "Series recording entity with all fields")
public class SeriesRecordingDetail implements Parcelable {

    @SerializedName("series_id")
    public String seriesId;

    @SerializedName("channel_id")
    public String channelId;

    @SerializedName("profile_id")
    public String profileId;

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("creation_time")
    public Long creationTime;

    /**
     * Boxed Boolean: it is false after construction but can hold null after a setter call or a
     * parcel read.
     */
    @SerializedName("allow_repeat_recording")
    public Boolean allowRepeatRecording;

    /**
     * Kept as a String, so any number of minutes must be parsed by its user.
     */
    @SerializedName("post_roll_duration")
    public String postRollDuration;

    /**
     * Create an instance of SeriesRecordingDetail
     */
    public SeriesRecordingDetail() {
        // Fills each field with a non-null value, so a fresh object never returns null. Keys
        // missing from JSON that Gson reads into an object built this way keep these values.
        seriesId = "";
        channelId = "";
        profileId = "";
        id = "";
        name = "";
        creationTime = 0L;
        // Starts false rather than null, so isAllowRepeatRecording returns a usable value on a
        // fresh object.
        allowRepeatRecording = false;
        postRollDuration = "";
    }

    public SeriesRecordingDetail seriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    /**
     * Series ID corresponding to the Recording Entity.
     *
     * @return seriesId
     **/
    @ApiModelProperty(value = "Series ID corresponding to the Recording Entity.")
    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public SeriesRecordingDetail channelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    /**
     * Channel ID corresponding to the Program asscosiated with the recording entity.
     *
     * @return channelId
     **/
    @ApiModelProperty(value = "Channel ID corresponding to the Program asscosiated with the recording entity.")
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public SeriesRecordingDetail profileId(String profileId) {
        this.profileId = profileId;
        return this;
    }

    /**
     * Profile ID associated with the recording entity.
     *
     * @return profileId
     **/
    @ApiModelProperty(value = "Profile ID associated with the recording entity.")
    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public SeriesRecordingDetail id(String id) {
        this.id = id;
        return this;
    }

    /**
     * ID of the object
     *
     * @return id
     **/
    @ApiModelProperty(value = "ID of the object")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SeriesRecordingDetail name(String name) {
        this.name = name;
        return this;
    }

    /**
     * Series Name
     *
     * @return name
     **/
    @ApiModelProperty(value = "Series Name")
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SeriesRecordingDetail creationTime(Long creationTime) {
        this.creationTime = creationTime;
        return this;
    }

    /**
     * Epoch time representing creation time of Series Recording entity
     *
     * @return creationTime
     **/
    @ApiModelProperty(value = "Epoch time representing creation time of Series Recording entity")
    public Long getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.creationTime = creationTime;
    }

    /**
     * Chainable: it assigns and returns this, for example new
     * SeriesRecordingDetail().id("s").allowRepeatRecording(true).
     */
    public SeriesRecordingDetail allowRepeatRecording(Boolean allowRepeatRecording) {
        this.allowRepeatRecording = allowRepeatRecording;
        return this;
    }

    /**
     * Indicates whether repeat episodes under series recordings are to be recorded or not.
     *
     * @return allowRepeatRecording
     **/
    @ApiModelProperty(value = "Indicates whether repeat episodes under series recordings are to be recorded or not.")
    public Boolean isAllowRepeatRecording() {
        // Returns the boxed value; a caller that unboxes it to boolean gets a NullPointerException
        // if null was stored.
        return allowRepeatRecording;
    }

    public void setAllowRepeatRecording(Boolean allowRepeatRecording) {
        this.allowRepeatRecording = allowRepeatRecording;
    }

    public SeriesRecordingDetail postRollDuration(String postRollDuration) {
        this.postRollDuration = postRollDuration;
        return this;
    }

    /**
     * Duration in minutes by which every recording within the series has to be extended beyond program's end time.
     *
     * @return postRollDuration
     **/
    @ApiModelProperty(value = "Duration in minutes by which every recording within the series has to be extended beyond program's end time.")
    public String getPostRollDuration() {
        return postRollDuration;
    }

    public void setPostRollDuration(String postRollDuration) {
        this.postRollDuration = postRollDuration;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Exact runtime class match, so subclass instances are never equal to this class.
        if (o == null || SeriesRecordingDetail.class != o.getClass()) {
            return false;
        }
        SeriesRecordingDetail seriesRecordingDetail = (SeriesRecordingDetail) o;
        // Compares all eight fields null-safely; two nulls count as equal.
        return Objects.equals(this.seriesId, seriesRecordingDetail.seriesId) &&
                Objects.equals(this.channelId, seriesRecordingDetail.channelId) &&
                Objects.equals(this.profileId, seriesRecordingDetail.profileId) &&
                Objects.equals(this.id, seriesRecordingDetail.id) &&
                Objects.equals(this.name, seriesRecordingDetail.name) &&
                Objects.equals(this.creationTime, seriesRecordingDetail.creationTime) &&
                Objects.equals(this.allowRepeatRecording, seriesRecordingDetail.allowRepeatRecording) &&
                Objects.equals(this.postRollDuration, seriesRecordingDetail.postRollDuration);
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects always hash alike.
        return Objects.hash(seriesId, channelId, profileId, id, name, creationTime, allowRepeatRecording, postRollDuration);
    }

    @Override
    public String toString() {
        // Lays out one line per field, passing each value through indent.
        StringBuilder sb = new StringBuilder();
        sb.append("class SeriesRecordingDetail {\n");

        sb.append("    seriesId: ").append(indent(seriesId)).append("\n");
        sb.append("    channelId: ").append(indent(channelId)).append("\n");
        sb.append("    profileId: ").append(indent(profileId)).append("\n");
        sb.append("    id: ").append(indent(id)).append("\n");
        sb.append("    name: ").append(indent(name)).append("\n");
        sb.append("    creationTime: ").append(indent(creationTime)).append("\n");
        sb.append("    allowRepeatRecording: ").append(indent(allowRepeatRecording)).append("\n");
        sb.append("    postRollDuration: ").append(indent(postRollDuration)).append("\n");
        sb.append("}");

        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String indent(Object value) {
        // A null value prints as the word null.
        if (value == null) {
            return "null";
        }
        // Indents every line after the first by four spaces.
        return value.toString().replace("\n", "\n    ");
    }

    /**
     * Writes the eight fields with type tags, so nulls survive; the sequence must stay in step
     * with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.seriesId);
        dest.writeValue(this.channelId);
        dest.writeValue(this.profileId);
        dest.writeValue(this.id);
        dest.writeValue(this.name);
        dest.writeValue(this.creationTime);
        dest.writeValue(this.allowRepeatRecording);
        dest.writeValue(this.postRollDuration);
    }

    /**
     * Runs this() for the defaults, then overwrites each field in write order, so a null written
     * here is read back as null.
     */
    public SeriesRecordingDetail(Parcel in) {
        this();
        this.seriesId = (String) in.readValue(null);
        this.channelId = (String) in.readValue(null);
        this.profileId = (String) in.readValue(null);
        this.id = (String) in.readValue(null);
        this.name = (String) in.readValue(null);
        this.creationTime = (Long) in.readValue(null);
        // No class loader is passed, because Boolean, Long and String are framework types.
        this.allowRepeatRecording = (Boolean) in.readValue(null);
        this.postRollDuration = (String) in.readValue(null);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    /**
     * The public static CREATOR field Android uses to rebuild instances; createFromParcel
     * delegates to the Parcel constructor, and newArray returns slots that are all null.
     */
    public static final Creator<SeriesRecordingDetail> CREATOR = new Creator<SeriesRecordingDetail>() {
        @Override
        public SeriesRecordingDetail createFromParcel(Parcel source) {
            return new SeriesRecordingDetail(source);
        }

        @Override
        public SeriesRecordingDetail[] newArray(int size) {
            return new SeriesRecordingDetail[size];
        }
    };
}
