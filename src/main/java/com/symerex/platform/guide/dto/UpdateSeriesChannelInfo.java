package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * The class represents an update series request per channel.
 */
@ApiModel(description = "Represents update series request containing series and channel.")
public class UpdateSeriesChannelInfo implements Parcelable {

  /**
   * Boxed types let Gson or a parcel leave a field null even though each one starts with a value.
   */
  @SerializedName("post_roll_duration")
  public Integer postRollDuration = 0;
  @SerializedName("channel_id")
  public String channelId = "";
  @SerializedName("allow_repeat_recording")
  public Boolean allowRepeatRecording = false;

  /**
   * (Optional) Duration in minutes by which every recording within the series has to be extended
   * beyond program's end time. default 0.
   *
   * @return postRollDuration
   **/
  @ApiModelProperty("(Optional) Duration in minutes by which every recording within the series has to be extended"
      + " beyond program's end time. default 0.")
  public Integer getPostRollDuration() {
    // Minutes added after each program's end time, default 0. The range is not checked here.
    return postRollDuration;
  }

  public void setPostRollDuration(Integer postRollDuration) {
    this.postRollDuration = postRollDuration;
  }

  public UpdateSeriesChannelInfo postRollDuration(Integer postRollDuration) {
    this.postRollDuration = postRollDuration;
    return this;
  }

  /**
   * (Optional) Channel ID for which the series recording is to be updated. If not set, series
   * recording will be updated across all channels. User rights will be considered while updating
   * series recording implicitly.
   *
   * @return channelId
   **/
  @ApiModelProperty("(Optional) Channel ID for which the series recording is to be updated. If not set,"
      + " series recording will be updated across all channels. User rights will be considered while"
      + " updating series recording implicitly.")
  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public UpdateSeriesChannelInfo channelId(String channelId) {
    this.channelId = channelId;
    return this;
  }

  /**
   * (Optional) Indicates whether repeat episodes under series recordings are to recorded or not.
   *
   * @return allowRepeatRecording
   **/
  @ApiModelProperty("(Optional) Indicates whether repeat episodes under series recordings are to recorded or not.")
  public Boolean isAllowRepeatRecording() {
    // Returns the boxed value, so unboxing it after a null was set or unparcelled throws
    // NullPointerException.
    return allowRepeatRecording;
  }

  public void setAllowRepeatRecording(Boolean allowRepeatRecording) {
    this.allowRepeatRecording = allowRepeatRecording;
  }

  public UpdateSeriesChannelInfo allowRepeatRecording(Boolean allowRepeatRecording) {
    this.allowRepeatRecording = allowRepeatRecording;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so subclass instances never compare equal.
    if (o == null || UpdateSeriesChannelInfo.class != o.getClass()) {
      return false;
    }
    UpdateSeriesChannelInfo updateSeriesChannelInfo = (UpdateSeriesChannelInfo) o;
    // Null-safe comparison of all three fields. Keep it matched with hashCode.
    return Objects.equals(this.postRollDuration, updateSeriesChannelInfo.postRollDuration) &&
        Objects.equals(this.channelId, updateSeriesChannelInfo.channelId) &&
        Objects.equals(this.allowRepeatRecording, updateSeriesChannelInfo.allowRepeatRecording);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal requests always hash alike.
    return Objects.hash(postRollDuration, channelId, allowRepeatRecording);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdateSeriesChannelInfo {\n");

    sb.append("    postRollDuration: ").append(toIndentedString(postRollDuration)).append("\n");
    sb.append("    channelId: ").append(toIndentedString(channelId)).append("\n");
    sb.append("    allowRepeatRecording: ").append(toIndentedString(allowRepeatRecording)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public UpdateSeriesChannelInfo() {
  }

  /**
   * Android finds this public static CREATOR field by name when rebuilding the object from a
   * Parcel.
   */
  static public final Parcelable.Creator<UpdateSeriesChannelInfo> CREATOR = new Parcelable.Creator<UpdateSeriesChannelInfo>() {
    @Override
    public UpdateSeriesChannelInfo createFromParcel(Parcel source) {
      return new UpdateSeriesChannelInfo(source);
    }

    @Override
    public UpdateSeriesChannelInfo[] newArray(int size) {
      return new UpdateSeriesChannelInfo[size];
    }
  };

  /**
   * Reads in the order writeToParcel writes: duration, channel, repeat flag. A mismatch makes
   * these casts throw ClassCastException or assign values to the wrong fields.
   */
  public UpdateSeriesChannelInfo(Parcel source) {
    // Only boxed platform types are read, so the null class loader suffices. A null written
    // earlier comes back as null.
    this.postRollDuration = (Integer) source.readValue(null);
    this.channelId = (String) source.readValue(null);
    this.allowRepeatRecording = (Boolean) source.readValue(null);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order is the parcel layout that the Parcel constructor relies on.
    dest.writeValue(this.postRollDuration);
    dest.writeValue(this.channelId);
    dest.writeValue(this.allowRepeatRecording);
  }

}
