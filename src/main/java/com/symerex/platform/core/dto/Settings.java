/*
 * Holds a profile's settings as one list that Gson reads from and writes to the "settings" key and
 * that Android parcels as a single value. Callers build it by chaining addSettingsItem, which
 * appends to the list the object starts with, and read it through getSettings, which returns that
 * same list rather than a copy.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * List of profile settings
 */
@ApiModel(description = "List of profile settings")
public class Settings implements Parcelable {
  @SerializedName("settings")
  public List<Setting> settings = new ArrayList<>();

  public Settings() {
  }

  public List<Setting> getSettings() {
    return settings;
  }

  /**
   * Appends even when an equal item is already present, so duplicates are kept; returns this so
   * calls can be chained.
   */
  public Settings addSettingsItem(Setting item) {
    this.settings.add(item);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || Settings.class != o.getClass()) {
      return false;
    }
    Settings other = (Settings) o;
    // Lists compare element by element in order, so the same items in another order make two
    // Settings unequal.
    return Objects.equals(settings, other.settings);
  }

  @Override
  public int hashCode() {
    return Objects.hash(settings);
  }

  Settings(Parcel in) {
    // Setting's class loader lets readValue load that class while rebuilding each element that
    // writeToParcel wrote; the cast is unchecked.
    settings = (List<Setting>) in.readValue(Setting.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(settings);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
    @Override
    public Settings createFromParcel(Parcel in) {
      return new Settings(in);
    }

    @Override
    public Settings[] newArray(int size) {
      return new Settings[size];
    }
  };
}
