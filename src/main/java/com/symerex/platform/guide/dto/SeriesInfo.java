/*
 * Holds a series id and name taken from the "series_id" and "series_name" JSON keys. Both start as
 * empty strings, so a missing key leaves a non-null field. There are no accessors, so callers use
 * the public fields. Two instances are equal when both strings match, and parcelling writes the id
 * and then the name.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * Series of a recording
 */
@ApiModel(description = "Series of a recording")
public class SeriesInfo implements Parcelable {
  @SerializedName("series_id")
  public String seriesId = "";

  @SerializedName("series_name")
  public String seriesName = "";

  public SeriesInfo() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SeriesInfo.class != o.getClass()) {
      return false;
    }
    SeriesInfo other = (SeriesInfo) o;
    // Both fields must match; two objects with the same id but different names are unequal.
    return Objects.equals(seriesId, other.seriesId)
        && Objects.equals(seriesName, other.seriesName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(seriesId, seriesName);
  }

  /**
   * Both fields are strings, so reading them in the wrong order would swap them without any error;
   * the order must match writeToParcel.
   */
  SeriesInfo(Parcel in) {
    seriesId = (String) in.readValue(null);
    seriesName = (String) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(seriesId);
    dest.writeValue(seriesName);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<SeriesInfo> CREATOR = new Parcelable.Creator<SeriesInfo>() {
    @Override
    public SeriesInfo createFromParcel(Parcel in) {
      return new SeriesInfo(in);
    }

    @Override
    public SeriesInfo[] newArray(int size) {
      return new SeriesInfo[size];
    }
  };
}
