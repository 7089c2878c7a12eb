/*
 * Groups the per-channel results of one series-recording action under a series ID, holding one
 * SeriesRecordingInfo per channel in a list. Gson fills the fields by JSON key, while the fluent
 * methods assign or append and return this for chaining. Equality, hashing, the text form and the
 * Parcel round trip all use the series ID and the list, in that order.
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

@ApiModel(description = "Contains multiple responses for series recording for given actions (create or update)")
public class SeriesRecordingResponse implements Parcelable {

  /**
   * Starts as an empty string, and the list as an empty ArrayList, so a Gson-built response
   * without these keys yields those values rather than null.
   */
  @SerializedName("series_id")
  public String seriesId = "";

  @SerializedName("series_recording_info")
  public List<SeriesRecordingInfo> seriesRecordingInfos = new ArrayList<>();

  public SeriesRecordingResponse() {
  }

  public SeriesRecordingResponse seriesId(String seriesId) {
    this.seriesId = seriesId;
    return this;
  }

  /**
   * Series ID corresponding to given response.
   * @return seriesId
   **/
  @ApiModelProperty(required = true, value = "Series ID corresponding to given response.")
  public String getSeriesId() {
    return seriesId;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId = seriesId;
  }

  /**
   * Stores the caller's list by reference, not a copy, so later changes to that list show through
   * here.
   */
  public SeriesRecordingResponse seriesRecordingInfos(List<SeriesRecordingInfo> seriesRecordingInfos) {
    this.seriesRecordingInfos = seriesRecordingInfos;
    return this;
  }

  /**
   * Appends to whatever list is currently held. It throws NullPointerException if a setter
   * installed null, and fails on a list that does not support add.
   */
  public SeriesRecordingResponse addSeriesRecordingInfosItem(SeriesRecordingInfo seriesRecordingInfosItem) {
    this.seriesRecordingInfos.add(seriesRecordingInfosItem);
    return this;
  }

  /**
   * response for series recording for given chanel
   * @return seriesRecordingInfos
   **/
  @ApiModelProperty(required = true, value = "response for series recording for given chanel")
  public List<SeriesRecordingInfo> getSeriesRecordingInfos() {
    return seriesRecordingInfos;
  }

  public void setSeriesRecordingInfos(List<SeriesRecordingInfo> seriesRecordingInfos) {
    this.seriesRecordingInfos = seriesRecordingInfos;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SeriesRecordingResponse.class != o.getClass()) {
      return false;
    }
    SeriesRecordingResponse seriesRecordingResponse = (SeriesRecordingResponse) o;
    // List equality compares elements pairwise in order, using SeriesRecordingInfo.equals for each
    // pair.
    return Objects.equals(this.seriesId, seriesRecordingResponse.seriesId) &&
        Objects.equals(this.seriesRecordingInfos, seriesRecordingResponse.seriesRecordingInfos);
  }

  @Override
  public int hashCode() {
    return Objects.hash(seriesId, seriesRecordingInfos);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SeriesRecordingResponse {\n");
    
    sb.append("    seriesId: ").append(toIndentedString(seriesId)).append("\n");
    sb.append("    seriesRecordingInfos: ").append(toIndentedString(seriesRecordingInfos)).append("\n");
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
    // Indents every line after the first of the list's text so it nests under its label.
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(seriesId);
    // The list is written as one tagged list value after the series ID, so the Parcel constructor
    // must read seriesId first and then the list.
    dest.writeValue(seriesRecordingInfos);
  }

  public SeriesRecordingResponse(Parcel in) {
    seriesId = (String) in.readValue(null);
    // Passing SeriesRecordingInfo's class loader lets readValue locate that type when rebuilding
    // each element of the list.
    seriesRecordingInfos = (List<SeriesRecordingInfo>) in.readValue(SeriesRecordingInfo.class.getClassLoader());
  }

  /**
   * Android uses this creator to recreate responses, and arrays of them, from a Parcel.
   */
  public static final Parcelable.Creator<SeriesRecordingResponse> CREATOR = new Parcelable.Creator<SeriesRecordingResponse>() {
    @Override
    public SeriesRecordingResponse createFromParcel(Parcel in) {
      return new SeriesRecordingResponse(in);
    }

    @Override
    public SeriesRecordingResponse[] newArray(int size) {
      return new SeriesRecordingResponse[size];
    }
  };
}
