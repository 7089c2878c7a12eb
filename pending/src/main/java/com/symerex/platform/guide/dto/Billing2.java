/*
 * Holds one billing offer (type, price, currency, period, cycle count, description and optional
 * trial details) as a Gson-mapped, Parcelable value object that nests TrialInfo2. The snake_case
 * JSON keys come from @SerializedName, so Java names can change while the keys must stay. Fluent
 * methods and setters write the same public fields. equals, hashCode and toString cover the same
 * seven fields, and writeToParcel and the Parcel constructor must agree on field order for a round
 * trip to work.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(
  description = "billing object"
)
public class Billing2
  implements Parcelable
{
  /**
   * String fields start as empty strings, so an object made with the no-arg constructor and never
   * filled reads as blank. Values set explicitly or restored from a Parcel may still be null.
   */
  @SerializedName("billing_type")
  public String billingType = "";
  @SerializedName("price")
  public String price = "";
  @SerializedName("currency_code")
  public String currencyCode = "";
  @SerializedName("billing_period")
  public String billingPeriod = "";
  @SerializedName("billing_cycle")
  public String billingCycle = "";
  @SerializedName("billing_description")
  public String billingDescription = "";
  @SerializedName("trial_info")
  public TrialInfo2 trialInfo = null;
  
  public Billing2()
  {
  }
  
  /**
   * Assigns the field and returns this so calls chain, e.g. new
   * Billing2().billingType("fixed").price("4.99").
   */
  public Billing2 billingType(String billingType)
  {
    this.billingType = billingType;
    return this;
  }
  
  @ApiModelProperty("The type of billing, one of 'recurring' or 'fixed'")
  public String getBillingType()
  {
    return this.billingType;
  }
  
  public void setBillingType(String billingType)
  {
    this.billingType = billingType;
  }
  
  public Billing2 price(String price)
  {
    this.price = price;
    return this;
  }
  
  @ApiModelProperty("A price value of the offer")
  public String getPrice()
  {
    return this.price;
  }
  
  public void setPrice(String price)
  {
    this.price = price;
  }
  
  public Billing2 currencyCode(String currencyCode)
  {
    this.currencyCode = currencyCode;
    return this;
  }
  
  @ApiModelProperty("ISO4217 currency code")
  public String getCurrencyCode()
  {
    return this.currencyCode;
  }
  
  public void setCurrencyCode(String currencyCode)
  {
    this.currencyCode = currencyCode;
  }
  
  public Billing2 billingPeriod(String billingPeriod)
  {
    this.billingPeriod = billingPeriod;
    return this;
  }
  
  @ApiModelProperty("A period entity, one of year, month, day, hour, minute or second")
  public String getBillingPeriod()
  {
    return this.billingPeriod;
  }
  
  public void setBillingPeriod(String billingPeriod)
  {
    this.billingPeriod = billingPeriod;
  }
  
  public Billing2 billingCycle(String billingCycle)
  {
    this.billingCycle = billingCycle;
    return this;
  }
  
  @ApiModelProperty("The number of billing periods")
  public String getBillingCycle()
  {
    return this.billingCycle;
  }
  
  public void setBillingCycle(String billingCycle)
  {
    this.billingCycle = billingCycle;
  }
  
  public Billing2 billingDescription(String billingDescription)
  {
    this.billingDescription = billingDescription;
    return this;
  }
  
  @ApiModelProperty("A specific billing description")
  public String getBillingDescription()
  {
    return this.billingDescription;
  }
  
  public void setBillingDescription(String billingDescription)
  {
    this.billingDescription = billingDescription;
  }
  
  public Billing2 trialInfo(TrialInfo2 trialInfo)
  {
    this.trialInfo = trialInfo;
    return this;
  }
  
  @ApiModelProperty("")
  public TrialInfo2 getTrialInfo()
  {
    return this.trialInfo;
  }
  
  public void setTrialInfo(TrialInfo2 trialInfo)
  {
    this.trialInfo = trialInfo;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    // Comparing exact classes rather than using instanceof means a subclass instance never equals
    // a Billing2, which keeps equals symmetric.
    if ((o == null) || (Billing2.class != o.getClass())) {
      return false;
    }
    Billing2 billing = (Billing2)o;
    // Objects.equals counts two nulls as equal. The nested trialInfo comparison defers to
    // TrialInfo2's own equals.
    return (Objects.equals(this.billingType, billing.billingType)) && (Objects.equals(this.price, billing.price)) && (Objects.equals(this.currencyCode, billing.currencyCode)) && (Objects.equals(this.billingPeriod, billing.billingPeriod)) && (Objects.equals(this.billingCycle, billing.billingCycle)) && (Objects.equals(this.billingDescription, billing.billingDescription)) && (Objects.equals(this.trialInfo, billing.trialInfo));
  }
  
  public int hashCode()
  {
    // Hashes exactly the fields equals compares, so equal objects share a hash code. Changing one
    // method without the other breaks hash-based collections.
    return Objects.hash(new Object[] { this.billingType, this.price, this.currencyCode, this.billingPeriod, this.billingCycle, this.billingDescription, this.trialInfo });
  }
  
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class Billing2 {\n");
    sb.append("    billingType: ").append(toIndentedString(this.billingType)).append("\n");
    sb.append("    price: ").append(toIndentedString(this.price)).append("\n");
    sb.append("    currencyCode: ").append(toIndentedString(this.currencyCode)).append("\n");
    sb.append("    billingPeriod: ").append(toIndentedString(this.billingPeriod)).append("\n");
    sb.append("    billingCycle: ").append(toIndentedString(this.billingCycle)).append("\n");
    sb.append("    billingDescription: ").append(toIndentedString(this.billingDescription)).append("\n");
    sb.append("    trialInfo: ").append(toIndentedString(this.trialInfo)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Indents every line after the first of a nested value by four spaces so it sits under its
   * label, e.g. "a {\n  x\n}" becomes "a {\n      x\n    }".
   */
  private String toIndentedString(Object o)
  {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * writeValue tags each value's type before its data, so nulls survive the trip. This order is
   * the contract that Billing2(Parcel) reads back.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeValue(this.billingType);
    dest.writeValue(this.price);
    dest.writeValue(this.currencyCode);
    dest.writeValue(this.billingPeriod);
    dest.writeValue(this.billingCycle);
    dest.writeValue(this.billingDescription);
    dest.writeValue(this.trialInfo);
  }
  
  /**
   * Android looks up this static field by the name CREATOR to rebuild single objects and arrays
   * from a Parcel.
   */
  public static final Parcelable.Creator<Billing2> CREATOR = new Parcelable.Creator<Billing2>()
  {
    
    public Billing2 createFromParcel(Parcel source)
    {
      return new Billing2(source);
    }
    
    
    public Billing2[] newArray(int size)
    {
      return new Billing2[size];
    }
  };
  
  /**
   * Reads in the exact order writeToParcel wrote. Swapping two lines would put values in the wrong
   * fields or fail a cast. Strings need no class loader, but the nested trial object is resolved
   * with TrialInfo2's loader.
   */
  public Billing2(Parcel in)
  {
    this.billingType = ((String)in.readValue(null));
    this.price = ((String)in.readValue(null));
    this.currencyCode = ((String)in.readValue(null));
    this.billingPeriod = ((String)in.readValue(null));
    this.billingCycle = ((String)in.readValue(null));
    this.billingDescription = ((String)in.readValue(null));
    this.trialInfo = ((TrialInfo2)in.readValue(TrialInfo2.class.getClassLoader()));
  }
}
