/*
 * A parcelable data object for one profile setting: a name and a raw byte value. The fluent
 * methods name() and value() set a field and return the same object, so a setting can be built in
 * one chain. Equality and hashing compare the bytes by content, and the parcel holds the name
 * followed by the bytes.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Arrays;
import java.util.Objects;

/**
 * Profile setting; the value is Base64 text
 */
@ApiModel(description = "Profile setting; the value is Base64 text")
public class Setting implements Parcelable {
  @SerializedName("name")
  public String name = "";

  @SerializedName("value")
  public byte[] value = null;

  public Setting() {
  }

  public Setting name(String name) {
    this.name = name;
    return this;
  }

  public String getName() {
    return name;
  }

  /**
   * Stores the given array itself, so later changes to that array show in the setting.
   */
  public Setting value(byte[] value) {
    this.value = value;
    return this;
  }

  public byte[] getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Setting.class != o.getClass()) {
      return false;
    }
    Setting other = (Setting) o;
    // Arrays.equals compares by content: two settings named "a" holding separate arrays of {1, 2}
    // are equal, and two null values are also equal.
    return Objects.equals(name, other.name)
        && Arrays.equals(value, other.value);
  }

  @Override
  public int hashCode() {
    // Hashes the array contents, which keeps the hash in line with equals.
    return Objects.hash(name, Arrays.hashCode(value));
  }

  Setting(Parcel in) {
    name = (String) in.readValue(null);
    value = (byte[]) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(name);
    dest.writeValue(value);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Setting> CREATOR = new Parcelable.Creator<Setting>() {
    @Override
    public Setting createFromParcel(Parcel in) {
      return new Setting(in);
    }

    @Override
    public Setting[] newArray(int size) {
      return new Setting[size];
    }
  };
}
