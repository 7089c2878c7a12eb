/*
 * A parcelable data object holding the single content string of a blackout. Two objects are equal
 * when they are of exactly this class and their content strings match, null included. The parcel
 * holds only that string, so the constructor that reads it mirrors writeToParcel.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * What a blackout shows
 */
@ApiModel(description = "What a blackout shows")
public class BlackoutActions implements Parcelable {
  @SerializedName("content")
  public String content = "";

  public BlackoutActions() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The exact class is compared, so a subclass instance is never equal to this one.
    if (o == null || BlackoutActions.class != o.getClass()) {
      return false;
    }
    BlackoutActions other = (BlackoutActions) o;
    return Objects.equals(content, other.content);
  }

  @Override
  public int hashCode() {
    return Objects.hash(content);
  }

  BlackoutActions(Parcel in) {
    // Must read the same values in the same order as writeToParcel writes them.
    content = (String) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(content);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<BlackoutActions> CREATOR = new Parcelable.Creator<BlackoutActions>() {
    @Override
    public BlackoutActions createFromParcel(Parcel in) {
      return new BlackoutActions(in);
    }

    @Override
    public BlackoutActions[] newArray(int size) {
      return new BlackoutActions[size];
    }
  };
}
