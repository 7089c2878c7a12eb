/*
 * Carries a request to update a series recording: a series ID plus two lists, one of recording
 * devices and one of per-channel settings. Gson maps these to snake_case JSON keys, and Android
 * passes the request between components as a Parcelable. Lists can be replaced whole through
 * setters or grown one item at a time through the add methods, all returning this for chaining.
 * equals, hashCode and toString cover the three fields and rely on the lists' own equality and
 * text. The Parcel round trip writes and reads the fields in one fixed order.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Contains multiple requests for updating a series recording for given series and channel.
 */
@ApiModel(description = "Contains multiple requests for updating a series recording for given series and channel.")
public class UpdateSeriesRecording implements Parcelable {

  @SerializedName("series_id")
  public String seriesId = "";
  /**
   * Both lists start empty and non-null, so the add methods work on a fresh instance without any
   * prior setter call.
   */
  @SerializedName("recording_devices")
  public List<RecordingDevices> recordingDevices = new ArrayList<>();
  @SerializedName("update_series_channel_info")
  public List<UpdateSeriesChannelInfo> updateSeriesChannelInfos = new ArrayList<>();

  /**
   * (Required) Series ID for which series recording is to be created.
   *
   * @return seriesId
   **/
  @ApiModelProperty("(Required) Series ID for which series recording is to be created.")
  public String getSeriesId() {
    return seriesId;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  public UpdateSeriesRecording seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  /**
   * (Optional) Device from which recording request is being provided. Only \"netpvr\" is supported.
   * Defaults to \"netpvr\".
   *
   * @return recordingDevices
   **/
  @ApiModelProperty(required = true
      , value = "(Optional) Device from which recording request is being provided. Only \"netpvr\" is supported."
      + " Defaults to \"netpvr\".")
  public List<RecordingDevices> getRecordingDevices() {
    return recordingDevices;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes to that list show through here.
   * After null is passed, addRecordingDevicesItem throws NullPointerException.
   */
  public void setRecordingDevices(List<RecordingDevices> recordingDevices) {
    this.recordingDevices = recordingDevices;
  }

  public UpdateSeriesRecording recordingDevices(List<RecordingDevices> recordingDevices) {
    this.recordingDevices = recordingDevices;
    return this;
  }

  /**
   * Appends to whatever list is held at the time, which after a setter call is the caller's list.
   * An unmodifiable list rejects the add.
   */
  public UpdateSeriesRecording addRecordingDevicesItem(RecordingDevices recordingDevicesItem) {
    this.recordingDevices.add(recordingDevicesItem);
    return this;
  }

  /**
   * Update Series Channel Info Entity
   *
   * @return updateSeriesChannelInfos
   **/
  @ApiModelProperty(required = true
      , value = "Update Series Channel Info Entity")
  public List<UpdateSeriesChannelInfo> getUpdateSeriesChannelInfos() {
    return updateSeriesChannelInfos;
  }

  public void setUpdateSeriesChannelInfos(List<UpdateSeriesChannelInfo> updateSeriesChannelInfos) {
    this.updateSeriesChannelInfos = updateSeriesChannelInfos;
  }

  public UpdateSeriesRecording updateSeriesChannelInfos(List<UpdateSeriesChannelInfo> updateSeriesChannelInfos) {
    this.updateSeriesChannelInfos = updateSeriesChannelInfos;
    return this;
  }

  /**
   * For example, seriesId(s).addUpdateSeriesChannelInfosItem(a).addUpdateSeriesChannelInfosItem(b)
   * produces one series with two channel entries, a then b.
   */
  public UpdateSeriesRecording addUpdateSeriesChannelInfosItem(UpdateSeriesChannelInfo updateSeriesChannelInfosItem) {
    this.updateSeriesChannelInfos.add(updateSeriesChannelInfosItem);
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || UpdateSeriesRecording.class != o.getClass()) {
      return false;
    }
    UpdateSeriesRecording updateSeriesRecording = (UpdateSeriesRecording) o;
    // List equality compares elements pairwise in order, so the same channel entries in a
    // different order make two requests unequal.
    return Objects.equals(this.seriesId, updateSeriesRecording.seriesId) &&
        Objects.equals(this.recordingDevices, updateSeriesRecording.recordingDevices) &&
        Objects.equals(this.updateSeriesChannelInfos, updateSeriesRecording.updateSeriesChannelInfos);
  }

  @Override
  public int hashCode() {
    return Objects.hash(seriesId, recordingDevices, updateSeriesChannelInfos);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UpdateSeriesRecording {\n");

    sb.append("    seriesId: ").append(toIndentedString(seriesId)).append("\n");
    // A list's text contains its elements' multi-line toString output, such as
    // UpdateSeriesChannelInfo's. toIndentedString shifts those inner lines four spaces right.
    sb.append("    recordingDevices: ").append(toIndentedString(recordingDevices)).append("\n");
    sb.append("    updateSeriesChannelInfos: ").append(toIndentedString(updateSeriesChannelInfos)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public UpdateSeriesRecording() {
  }

  static public final Parcelable.Creator<UpdateSeriesRecording> CREATOR = new Parcelable.Creator<UpdateSeriesRecording>() {
    @Override
    public UpdateSeriesRecording createFromParcel(Parcel source) {
      return new UpdateSeriesRecording(source);
    }

    @Override
    public UpdateSeriesRecording[] newArray(int size) {
      return new UpdateSeriesRecording[size];
    }
  };

  public UpdateSeriesRecording(Parcel source) {
    this.seriesId = (String) source.readValue(null);
    // The element class's loader lets readValue rebuild Parcelable elements inside the list. The
    // unchecked cast relies on this slot having been written as that list.
    this.recordingDevices = (List<RecordingDevices>) source.readValue(RecordingDevices.class.getClassLoader());
    this.updateSeriesChannelInfos = (List<UpdateSeriesChannelInfo>) source
        .readValue(UpdateSeriesChannelInfo.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(this.seriesId);
    // Each list is written element by element, so reading restores the same order, and a null list
    // comes back as null.
    dest.writeValue(this.recordingDevices);
    dest.writeValue(this.updateSeriesChannelInfos);
  }
}
