/*
 * Carries the outcome of one series-recording action on one channel: the channel ID, the resulting
 * recording, an HTTP status and an optional error. Gson fills the public fields by their JSON
 * keys, or callers can chain the fluent setters, each of which assigns a field and returns this.
 * All four fields drive equality, hashing and the indented text form. The Parcel round trip writes
 * and reads them in one fixed order.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.symerex.platform.core.dto.ErrorWrapper;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Series Recording response for given actions (create or update)")
public class SeriesRecordingInfo implements Parcelable {

  /**
   * Defaults to an empty string, not null. When Gson builds the object through the no-arg
   * constructor, keys missing from the JSON keep these defaults.
   */
  @SerializedName("channel_id")
  public String channelId = "";

  @SerializedName("series_recording")
  public SeriesRecording seriesRecording = null;

  /**
   * Stays 0 when no status is set or parsed.
   */
  @SerializedName("http_status")
  public Integer httpStatus = 0;

  @SerializedName("error")
  public ErrorWrapper error = null;

  public SeriesRecordingInfo() {
  }

  /**
   * Fluent form of setChannelId that returns this so calls can be chained, e.g. new
   * SeriesRecordingInfo().channelId("7").httpStatus(200).
   */
  public SeriesRecordingInfo channelId(String channelId) {
    this.channelId = channelId;
    return this;
  }

  /**
   * Channel ID corresponding to given response.
   * @return channelId
   **/
  @ApiModelProperty(required = true, value = "Channel ID corresponding to given response.")
  public String getChannelId() {
    return channelId;
  }

  public void setChannelId(String channelId) {
    this.channelId = channelId;
  }

  public SeriesRecordingInfo seriesRecording(SeriesRecording seriesRecording) {
    this.seriesRecording = seriesRecording;
    return this;
  }

  /**
   * Complete Series Recording object corresponding to one series ID and channel ID combination.
   * @return seriesRecording
   **/
  @ApiModelProperty(value = "Complete Series Recording object corresponding to one series ID and channel ID combination.")
  public SeriesRecording getSeriesRecording() {
    return seriesRecording;
  }

  public void setSeriesRecording(SeriesRecording seriesRecording) {
    this.seriesRecording = seriesRecording;
  }

  public SeriesRecordingInfo httpStatus(Integer httpStatus) {
    this.httpStatus = httpStatus;
    return this;
  }

  /**
   * Http status code indicating the status for given series recording.
   * @return httpStatus
   **/
  @ApiModelProperty(required = true, value = "Http status code indicating the status for given series recording.")
  public Integer getHttpStatus() {
    return httpStatus;
  }

  public void setHttpStatus(Integer httpStatus) {
    this.httpStatus = httpStatus;
  }

  public SeriesRecordingInfo error(ErrorWrapper error) {
    this.error = error;
    return this;
  }

  /**
   * Error object for this response section.
   * @return error
   **/
  @ApiModelProperty(value = "Error object for this response section.")
  public ErrorWrapper getError() {
    return error;
  }

  public void setError(ErrorWrapper error) {
    this.error = error;
  }


  /**
   * Compares exact runtime classes, so a subclass instance never equals this one. Objects.equals
   * treats two null fields as equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SeriesRecordingInfo.class != o.getClass()) {
      return false;
    }
    SeriesRecordingInfo seriesRecordingInfo = (SeriesRecordingInfo) o;
    return Objects.equals(this.channelId, seriesRecordingInfo.channelId) &&
        Objects.equals(this.seriesRecording, seriesRecordingInfo.seriesRecording) &&
        Objects.equals(this.httpStatus, seriesRecordingInfo.httpStatus) &&
        Objects.equals(this.error, seriesRecordingInfo.error);
  }

  /**
   * Hashes the same four fields that equals compares, so equal objects get equal hashes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(channelId, seriesRecording, httpStatus, error);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SeriesRecordingInfo {\n");
    
    sb.append("    channelId: ").append(toIndentedString(channelId)).append("\n");
    sb.append("    seriesRecording: ").append(toIndentedString(seriesRecording)).append("\n");
    sb.append("    httpStatus: ").append(toIndentedString(httpStatus)).append("\n");
    sb.append("    error: ").append(toIndentedString(error)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Pushes every line after the first four spaces right so a nested object's multi-line text
    // sits under its label. A value "a", newline, "b" becomes "a", newline, four spaces, "b".
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public int describeContents() {
    // Returning 0 declares no special contents such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type, so the Parcel constructor must read the four
    // values back in exactly this order.
    dest.writeValue(channelId);
    dest.writeValue(seriesRecording);
    dest.writeValue(httpStatus);
    dest.writeValue(error);
  }

  public SeriesRecordingInfo(Parcel in) {
    // A null class loader is enough for String and Integer, which Parcel handles as built-in
    // types. The two custom types get their own class's loader so their contents can be rebuilt.
    channelId = (String) in.readValue(null);
    seriesRecording = (SeriesRecording) in.readValue(SeriesRecording.class.getClassLoader());
    httpStatus = (Integer) in.readValue(null);
    error = (ErrorWrapper) in.readValue(ErrorWrapper.class.getClassLoader());
  }

  /**
   * Android calls this creator to rebuild instances, and arrays of them, from a Parcel.
   */
  public static final Parcelable.Creator<SeriesRecordingInfo> CREATOR = new Parcelable.Creator<SeriesRecordingInfo>() {
    @Override
    public SeriesRecordingInfo createFromParcel(Parcel in) {
      return new SeriesRecordingInfo(in);
    }

    @Override
    public SeriesRecordingInfo[] newArray(int size) {
      return new SeriesRecordingInfo[size];
    }
  };
}
