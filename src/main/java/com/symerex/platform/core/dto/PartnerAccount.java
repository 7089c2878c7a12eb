/*
 * A parcelable data object for the user's account with one partner: the partner's name and the
 * account id there. Equality and hashing cover both strings and need the exact same class. The
 * parcel holds name then id, and the parcel constructor reads them in that order.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * Account of the user with a partner
 */
@ApiModel(description = "Account of the user with a partner")
public class PartnerAccount implements Parcelable {
  /**
   * An empty string by default, but null when a null value was written to the parcel.
   */
  @SerializedName("partner_name")
  public String partnerName = "";

  @SerializedName("partner_account_id")
  public String partnerAccountId = "";

  public PartnerAccount() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || PartnerAccount.class != o.getClass()) {
      return false;
    }
    PartnerAccount other = (PartnerAccount) o;
    // Both fields must match, so the same account id under another partner name is a different
    // account.
    return Objects.equals(partnerName, other.partnerName)
        && Objects.equals(partnerAccountId, other.partnerAccountId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(partnerName, partnerAccountId);
  }

  PartnerAccount(Parcel in) {
    // Same order as writeToParcel; a different order would put the name into the id field and the
    // id into the name field.
    partnerName = (String) in.readValue(null);
    partnerAccountId = (String) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(partnerName);
    dest.writeValue(partnerAccountId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<PartnerAccount> CREATOR = new Parcelable.Creator<PartnerAccount>() {
    @Override
    public PartnerAccount createFromParcel(Parcel in) {
      return new PartnerAccount(in);
    }

    @Override
    public PartnerAccount[] newArray(int size) {
      return new PartnerAccount[size];
    }
  };
}
