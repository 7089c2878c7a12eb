/*
 * Describes a blackout policy: the BlackoutActions to apply and the list of device types it
 * covers. It is built with two fluent setters. Parcelling writes actions and then deviceTypes, and
 * the Parcel constructor reads them back in the same order.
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
 * Blackout policy in effect at a time
 */
@ApiModel(description = "Blackout policy in effect at a time")
public class TsBlackoutPolicy implements Parcelable {
  @SerializedName("actions")
  public BlackoutActions actions = null;

  @SerializedName("device_types")
  public List<String> deviceTypes = new ArrayList<>();

  public TsBlackoutPolicy() {
  }

  public TsBlackoutPolicy actions(BlackoutActions actions) {
    this.actions = actions;
    return this;
  }

  /**
   * Stores the caller's list itself rather than a copy, so later changes to that list show here;
   * null is accepted and parcels as null.
   */
  public TsBlackoutPolicy deviceTypes(List<String> deviceTypes) {
    this.deviceTypes = deviceTypes;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || TsBlackoutPolicy.class != o.getClass()) {
      return false;
    }
    TsBlackoutPolicy other = (TsBlackoutPolicy) o;
    // Device types are compared as ordered lists, so the same types listed in another order make
    // two policies unequal.
    return Objects.equals(actions, other.actions)
        && Objects.equals(deviceTypes, other.deviceTypes);
  }

  @Override
  public int hashCode() {
    return Objects.hash(actions, deviceTypes);
  }

  TsBlackoutPolicy(Parcel in) {
    // BlackoutActions needs its own class loader to be rebuilt, while the device-type strings need
    // none, so deviceTypes is read with null.
    actions = (BlackoutActions) in.readValue(BlackoutActions.class.getClassLoader());
    deviceTypes = (List<String>) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(actions);
    dest.writeValue(deviceTypes);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<TsBlackoutPolicy> CREATOR = new Parcelable.Creator<TsBlackoutPolicy>() {
    @Override
    public TsBlackoutPolicy createFromParcel(Parcel in) {
      return new TsBlackoutPolicy(in);
    }

    @Override
    public TsBlackoutPolicy[] newArray(int size) {
      return new TsBlackoutPolicy[size];
    }
  };
}
