/*
 * Wraps a list of SeriesRecording entries read from the JSON key series_recording, with fluent and
 * plain setters over that one list. Equality, hashing, the indented text form and the Parcel round
 * trip all depend solely on the list.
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

@ApiModel(description = "List of Series Recordings Entities.")
public class SeriesRecordings implements Parcelable  {

  /**
   * Starts as an empty mutable list, so addSeriesRecordingsItem works without a prior set call,
   * and JSON lacking the key yields an empty list.
   */
  @SerializedName("series_recording")
  public List<SeriesRecording> seriesRecordings = new ArrayList<>();

  public SeriesRecordings() {
  }

  /**
   * Sets the list of Series Recording Entities.
   **/
  public SeriesRecordings seriesRecordings(List<SeriesRecording> seriesRecordings) {
    // Keeps the caller's list by reference. Passing null makes a later addSeriesRecordingsItem
    // throw NullPointerException.
    this.seriesRecordings = seriesRecordings;
    return this;
  }

  public SeriesRecordings addSeriesRecordingsItem(SeriesRecording seriesRecordingsItem) {
    this.seriesRecordings.add(seriesRecordingsItem);
    return this;
  }

  /**
   * Gets a list of Series Recording Entities.
   * @return seriesRecordings
   **/
  @ApiModelProperty(required = true, value = "")
  public List<SeriesRecording> getSeriesRecordings() {
    return seriesRecordings;
  }

  public void setSeriesRecordings(List<SeriesRecording> seriesRecordings) {
    this.seriesRecordings = seriesRecordings;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SeriesRecordings.class != o.getClass()) {
      return false;
    }
    SeriesRecordings seriesRecordings = (SeriesRecordings) o;
    // Two wrappers are equal when their lists hold equal items in the same order, or when both
    // lists are null.
    return Objects.equals(this.seriesRecordings, seriesRecordings.seriesRecordings);
  }

  @Override
  public int hashCode() {
    return Objects.hash(seriesRecordings);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SeriesRecordings {\n");
    
    sb.append("    seriesRecordings: ").append(toIndentedString(seriesRecordings)).append("\n");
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
    // Shifts each line after the first four spaces right so the list's output nests under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }

  @Override public int describeContents() { return 0; }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The list is the only value in the parcel, so the Parcel constructor reads it back as its
    // first and only value.
    dest.writeValue(seriesRecordings);
  }

  public SeriesRecordings(Parcel in) {
    // SeriesRecording's class loader lets readValue locate that type when rebuilding each element.
    seriesRecordings = (List<SeriesRecording>) in.readValue(SeriesRecording.class.getClassLoader());
  }

  /**
   * Android's entry point for rebuilding wrappers, and arrays of them, from a Parcel.
   */
  public static final Parcelable.Creator<SeriesRecordings> CREATOR = new Parcelable.Creator<SeriesRecordings>() {
    @Override public SeriesRecordings createFromParcel(Parcel source) {return new SeriesRecordings(source);}

    @Override public SeriesRecordings[] newArray(int size) {return new SeriesRecordings[size];}
    };
}
