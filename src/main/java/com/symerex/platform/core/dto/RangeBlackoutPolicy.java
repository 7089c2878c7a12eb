/*
 * A parcelable data object for a blackout over a time range: what to show, the device types it
 * covers, and when it starts and ends. Equality and hashing cover all four fields, null included,
 * with the actions compared through BlackoutActions.equals and the list compared element by
 * element. The parcel holds the four values in field order, and the parcel constructor reads them
 * back in the same order.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Objects;

/**
 * Blackout policy for a time range
 */
@ApiModel(description = "Blackout policy for a time range")
public class RangeBlackoutPolicy implements Parcelable {
  @SerializedName("actions")
  public BlackoutActions actions = null;

  @SerializedName("device_types")
  public List<String> deviceTypes = new ArrayList<>();

  /**
   * Null when no start time was given.
   */
  @SerializedName("apply_policy_at")
  public Date applyPolicyAt = null;

  @SerializedName("remove_policy_at")
  public Date removePolicyAt = null;

  public RangeBlackoutPolicy() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || RangeBlackoutPolicy.class != o.getClass()) {
      return false;
    }
    RangeBlackoutPolicy other = (RangeBlackoutPolicy) o;
    // Lists are equal only when they hold the same device types in the same order.
    return Objects.equals(actions, other.actions)
        && Objects.equals(deviceTypes, other.deviceTypes)
        && Objects.equals(applyPolicyAt, other.applyPolicyAt)
        && Objects.equals(removePolicyAt, other.removePolicyAt);
  }

  @Override
  public int hashCode() {
    return Objects.hash(actions, deviceTypes, applyPolicyAt, removePolicyAt);
  }

  RangeBlackoutPolicy(Parcel in) {
    // The class loader of BlackoutActions is passed so that the nested parcelable's creator can be
    // found.
    actions = (BlackoutActions) in.readValue(BlackoutActions.class.getClassLoader());
    // The cast is unchecked: the elements are not checked to be strings at this point.
    deviceTypes = (List<String>) in.readValue(null);
    // A Date is Serializable, so the parcel stores it by serialization and returns it as a Date.
    applyPolicyAt = (Date) in.readValue(null);
    removePolicyAt = (Date) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(actions);
    dest.writeValue(deviceTypes);
    dest.writeValue(applyPolicyAt);
    dest.writeValue(removePolicyAt);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<RangeBlackoutPolicy> CREATOR = new Parcelable.Creator<RangeBlackoutPolicy>() {
    @Override
    public RangeBlackoutPolicy createFromParcel(Parcel in) {
      return new RangeBlackoutPolicy(in);
    }

    @Override
    public RangeBlackoutPolicy[] newArray(int size) {
      return new RangeBlackoutPolicy[size];
    }
  };
}
