/*
 * Models a trial offer as six strings: type, billing period, cycle count, description, price and
 * currency code. Gson reads and writes these under snake_case JSON keys, and Android passes them
 * between components as a Parcelable. Each field has a getter, a void setter and a chaining method
 * that returns this, so several values can be set in one expression. Equality, hashing and the
 * text form all use the same six fields. The Parcel round trip depends on writeToParcel and the
 * Parcel constructor keeping one identical field order.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "trailinfo object")
public class TrialInfo implements Parcelable {

  /**
   * Initialized to "" like its siblings, so a freshly constructed instance has no null fields.
   * Later assignment through a setter, a public field or a Parcel can still leave null.
   */
  @SerializedName("trial_type")
  public String trialType = "";
  @SerializedName("trial_billing_period")
  public String trialBillingPeriod = "";
  @SerializedName("trial_billing_cycle")
  public String trialBillingCycle = "";
  @SerializedName("trial_description")
  public String trialDescription = "";
  @SerializedName("trial_price")
  public String trialPrice = "";
  @SerializedName("trial_currency_code")
  public String trialCurrencyCode = "";

  /**
   * The trial type, one of opt-out or opt-in
   *
   * @return trialType
   **/
  @ApiModelProperty("The trial type, one of opt-out or opt-in")
  public String getTrialType() {
    return trialType;
  }

  public void setTrialType(String trialType) {
    this.trialType = trialType;
  }

  /**
   * Chaining form of the setter: new TrialInfo().trialType(x).trialCurrencyCode(y) yields one
   * object with both values, because each call returns the receiver.
   */
  public TrialInfo trialType(String trialType) {
    this.trialType = trialType;
    return this;
  }

  /**
   * A period entity, one of year, month, day, hour, mintue or second
   *
   * @return trialBillingPeriod
   **/
  @ApiModelProperty("A period entity, one of year, month, day, hour, mintue or second")
  public String getTrialBillingPeriod() {
    return trialBillingPeriod;
  }

  public void setTrialBillingPeriod(String trialBillingPeriod) {
    this.trialBillingPeriod = trialBillingPeriod;
  }

  public TrialInfo trialBillingPeriod(String trialBillingPeriod) {
    this.trialBillingPeriod = trialBillingPeriod;
    return this;
  }

  /**
   * The number of trial billing periods
   *
   * @return trialBillingCycle
   **/
  @ApiModelProperty("The number of trial billing periods")
  public String getTrialBillingCycle() {
    return trialBillingCycle;
  }

  public void setTrialBillingCycle(String trialBillingCycle) {
    this.trialBillingCycle = trialBillingCycle;
  }

  /**
   * Stores the count as text exactly as given, so "3" and "03" are different values for equals.
   */
  public TrialInfo trialBillingCycle(String trialBillingCycle) {
    this.trialBillingCycle = trialBillingCycle;
    return this;
  }

  /**
   * A specific billing description of the trial offer
   *
   * @return trialDescription
   **/
  @ApiModelProperty("A specific billing description of the trial offer")
  public String getTrialDescription() {
    return trialDescription;
  }

  public void setTrialDescription(String trialDescription) {
    this.trialDescription = trialDescription;
  }

  public TrialInfo trialDescription(String trialDescription) {
    this.trialDescription = trialDescription;
    return this;
  }

  /**
   * A price for the trial offer
   *
   * @return trialPrice
   **/
  @ApiModelProperty("A price for the trial offer")
  public String getTrialPrice() {
    return trialPrice;
  }

  public void setTrialPrice(String trialPrice) {
    this.trialPrice = trialPrice;
  }

  public TrialInfo trialPrice(String trialPrice) {
    this.trialPrice = trialPrice;
    return this;
  }

  /**
   * ISO4217 currency code
   *
   * @return trialCurrencyCode
   **/
  @ApiModelProperty("ISO4217 currency code")
  public String getTrialCurrencyCode() {
    return trialCurrencyCode;
  }

  public void setTrialCurrencyCode(String trialCurrencyCode) {
    this.trialCurrencyCode = trialCurrencyCode;
  }

  public TrialInfo trialCurrencyCode(String trialCurrencyCode) {
    this.trialCurrencyCode = trialCurrencyCode;
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so only objects of exactly this class can match. A
    // TrialInfo2 with the same field values is never equal to this object.
    if (o == null || TrialInfo.class != o.getClass()) {
      return false;
    }
    TrialInfo trialInfo = (TrialInfo) o;
    // Objects.equals accepts null on either side, so comparing instances with null fields never
    // throws.
    return Objects.equals(this.trialType, trialInfo.trialType) &&
        Objects.equals(this.trialBillingPeriod, trialInfo.trialBillingPeriod) &&
        Objects.equals(this.trialBillingCycle, trialInfo.trialBillingCycle) &&
        Objects.equals(this.trialDescription, trialInfo.trialDescription) &&
        Objects.equals(this.trialPrice, trialInfo.trialPrice) &&
        Objects.equals(this.trialCurrencyCode, trialInfo.trialCurrencyCode);
  }

  @Override
  public int hashCode() {
    // Objects.hash over the same six fields that equals compares keeps equal instances at equal
    // hash codes. An instance with all fields at "" hashes the same as any other untouched
    // instance.
    return Objects.hash(trialType, trialBillingPeriod, trialBillingCycle, trialDescription, trialPrice,
        trialCurrencyCode);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TrialInfo {\n");

    sb.append("    trialType: ").append(toIndentedString(trialType)).append("\n");
    sb.append("    trialBillingPeriod: ").append(toIndentedString(trialBillingPeriod)).append("\n");
    sb.append("    trialBillingCycle: ").append(toIndentedString(trialBillingCycle)).append("\n");
    sb.append("    trialDescription: ").append(toIndentedString(trialDescription)).append("\n");
    sb.append("    trialPrice: ").append(toIndentedString(trialPrice)).append("\n");
    sb.append("    trialCurrencyCode: ").append(toIndentedString(trialCurrencyCode)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents continuation lines by four spaces, so "x\ny" comes out as "x\n    y" inside the
    // class block. A null value prints as the text null.
    return o.toString().replace("\n", "\n    ");
  }

  public TrialInfo() {
  }

  static public final Parcelable.Creator<TrialInfo> CREATOR = new Parcelable.Creator<TrialInfo>() {
    @Override
    public TrialInfo createFromParcel(Parcel source) {
      // Delegates to the Parcel constructor, which must consume values in write order.
      return new TrialInfo(source);
    }

    @Override
    public TrialInfo[] newArray(int size) {
      return new TrialInfo[size];
    }
  };

  /**
   * Restores the fields in write order: type, billing period, cycle, description, price, currency
   * code. Any added field must be appended at the same position here and in writeToParcel.
   */
  public TrialInfo(Parcel source) {
    this.trialType = (String) source.readValue(null);
    this.trialBillingPeriod = (String) source.readValue(null);
    this.trialBillingCycle = (String) source.readValue(null);
    this.trialDescription = (String) source.readValue(null);
    this.trialPrice = (String) source.readValue(null);
    this.trialCurrencyCode = (String) source.readValue(null);
  }

  @Override
  public int describeContents() {
    // Returns 0 because the parcelled content carries no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Writes with a type tag per value, so null fields survive the round trip as null.
    dest.writeValue(this.trialType);
    dest.writeValue(this.trialBillingPeriod);
    dest.writeValue(this.trialBillingCycle);
    dest.writeValue(this.trialDescription);
    dest.writeValue(this.trialPrice);
    dest.writeValue(this.trialCurrencyCode);
  }
}
