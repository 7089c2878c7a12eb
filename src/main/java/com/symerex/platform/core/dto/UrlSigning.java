/*
 * Wraps the single salt string that a stream action reply carries for signing stream URLs, read
 * through getSalt. The salt starts as an empty string, so a reply without the key still leaves a
 * non-null value. It parcels as one value through writeValue and readValue.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * Key for signing stream URLs
 */
@ApiModel(description = "Key for signing stream URLs")
public class UrlSigning implements Parcelable {
  @SerializedName("salt")
  public String salt = "";

  public UrlSigning() {
  }

  public String getSalt() {
    return salt;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || UrlSigning.class != o.getClass()) {
      return false;
    }
    UrlSigning other = (UrlSigning) o;
    // Compares salts with Objects.equals, so two null salts count as equal.
    return Objects.equals(salt, other.salt);
  }

  @Override
  public int hashCode() {
    return Objects.hash(salt);
  }

  UrlSigning(Parcel in) {
    // A String needs no class loader, so readValue is given null.
    salt = (String) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(salt);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<UrlSigning> CREATOR = new Parcelable.Creator<UrlSigning>() {
    @Override
    public UrlSigning createFromParcel(Parcel in) {
      return new UrlSigning(in);
    }

    @Override
    public UrlSigning[] newArray(int size) {
      return new UrlSigning[size];
    }
  };
}
