/*
 * A parcelable data object for one device of an account, holding its id and name. Equality and
 * hashing use both fields, null included, and need the exact same class. The parcel holds the id
 * followed by the name.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * Device of an account
 */
@ApiModel(description = "Device of an account")
public class Device implements Parcelable {
  @SerializedName("device_id")
  public String deviceId = "";

  @SerializedName("name")
  public String name = "";

  public Device() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Device.class != o.getClass()) {
      return false;
    }
    Device other = (Device) o;
    // Devices with the same id but different names are not equal.
    return Objects.equals(deviceId, other.deviceId)
        && Objects.equals(name, other.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(deviceId, name);
  }

  Device(Parcel in) {
    // The read order must match writeToParcel: id first, then name; if the order were swapped, the
    // two values would be exchanged.
    deviceId = (String) in.readValue(null);
    name = (String) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(deviceId);
    dest.writeValue(name);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
    @Override
    public Device createFromParcel(Parcel in) {
      return new Device(in);
    }

    @Override
    public Device[] newArray(int size) {
      return new Device[size];
    }
  };
}
