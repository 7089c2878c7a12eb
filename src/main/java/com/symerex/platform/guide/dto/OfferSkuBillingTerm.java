/*
 * Holds one billing term of an offer SKU: a numeric price with its currency code, a trial flag, a
 * term type, and a billing period and cycle count. All of these are kept as text except the price
 * and the flag. Gson fills it from snake_case keys, and Android passes it as a Parcelable, which
 * lets OfferSku carry a list of these terms. Each field has a getter, a void setter and a fluent
 * setter returning this, and equals, hashCode and toString cover all six fields.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Offer SKU Billing term
 */
@ApiModel(description = "Offer SKU Billing term")

public class OfferSkuBillingTerm  implements Parcelable {

  /**
   * Boxed Double starting at 0.0, so an unset price reads as zero rather than null. equals
   * compares Doubles by bit pattern, so 0.0 and -0.0 are unequal while NaN equals NaN.
   */
  @SerializedName("price")
  public Double price = 0.0;

  @SerializedName("currency_code")
  public String currencyCode = "";

  /**
   * Boxed flag that defaults to false. A JSON null or setIsTrial(null) stores null, and isIsTrial
   * then returns null.
   */
  @SerializedName("is_trial")
  public Boolean isTrial = false;

  @SerializedName("billing_term_type")
  public String billingTermType = "";

  /**
   * billingPeriod and billingCycle are both plain strings, and nothing here checks the unit or
   * that the cycle is a number. A term billed every 3 months would be held as "month" and "3",
   * leaving callers to parse the count.
   */
  @SerializedName("billing_period")
  public String billingPeriod = "";

  @SerializedName("billing_cycle")
  public String billingCycle = "";

  public OfferSkuBillingTerm() {}


  /**
   * Billing Price.
   * @return price
  **/
  @ApiModelProperty(value = "Billing Price.")
  public Double getPrice() {
    return price;
  }


  /**
   * Currency code for billing.
   * @return currencyCode
  **/
  @ApiModelProperty(value = "Currency code for billing.")
  public String getCurrencyCode() {
    return currencyCode;
  }


  /**
   * identifies trial/non-trial billing term.
   * @return isTrial
  **/
  @ApiModelProperty(required = true, value = "identifies trial/non-trial billing term.")
  public Boolean isIsTrial() {
    // The getter's name joins the is prefix to the field name isTrial. JSON still uses the
    // is_trial key from the field annotation, because Gson reads the field, not this method.
    return isTrial;
  }


  /**
   * identifies billing term type
   * @return billingTermType
  **/
  @ApiModelProperty(required = true, value = "identifies billing term type")
  public String getBillingTermType() {
    return billingTermType;
  }


  /**
   * A period entity, one of year, month, day, hour, minute or second
   * @return billingPeriod
  **/
  @ApiModelProperty(value = "A period entity, one of year, month, day, hour, minute or second")
  public String getBillingPeriod() {
    return billingPeriod;
  }


  /**
   * The number of billing periods
   * @return billingCycle
  **/
  @ApiModelProperty(value = "The number of billing periods")
  public String getBillingCycle() {
    return billingCycle;
  }


  public void setPrice(Double price) {
    this.price = price;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  /**
   * Stores the value as given, including null, with no validation; the fluent isTrial method below
   * writes the same field.
   */
  public void setIsTrial(Boolean isTrial) {
    this.isTrial = isTrial;
  }

  public void setBillingTermType(String billingTermType) {
    this.billingTermType = billingTermType;
  }

  public void setBillingPeriod(String billingPeriod) {
    this.billingPeriod = billingPeriod;
  }

  public void setBillingCycle(String billingCycle) {
    this.billingCycle = billingCycle;
  }

  public OfferSkuBillingTerm price(Double price) {
    this.price = price;
    return this;
  }

  public OfferSkuBillingTerm currencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
    return this;
  }

  public OfferSkuBillingTerm isTrial(Boolean isTrial) {
    this.isTrial = isTrial;
    return this;
  }

  public OfferSkuBillingTerm billingTermType(String billingTermType) {
    this.billingTermType = billingTermType;
    return this;
  }

  public OfferSkuBillingTerm billingPeriod(String billingPeriod) {
    this.billingPeriod = billingPeriod;
    return this;
  }

  public OfferSkuBillingTerm billingCycle(String billingCycle) {
    this.billingCycle = billingCycle;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so a subclass instance never equals an OfferSkuBillingTerm.
    if (o == null || OfferSkuBillingTerm.class != o.getClass()) {
      return false;
    }
    OfferSkuBillingTerm offerSkuBillingTerm = (OfferSkuBillingTerm) o;
    // Fields compare with Objects.equals, so two nulls match. A price of 4.99 matches only another
    // Double with exactly the same value, not a value that was rounded differently.
    return Objects.equals(this.price, offerSkuBillingTerm.price) &&
        Objects.equals(this.currencyCode, offerSkuBillingTerm.currencyCode) &&
        Objects.equals(this.isTrial, offerSkuBillingTerm.isTrial) &&
        Objects.equals(this.billingTermType, offerSkuBillingTerm.billingTermType) &&
        Objects.equals(this.billingPeriod, offerSkuBillingTerm.billingPeriod) &&
        Objects.equals(this.billingCycle, offerSkuBillingTerm.billingCycle);
  }

  @Override
  public int hashCode() {
    // Hashes the six fields that equals compares, so equal terms always produce equal hash codes.
    return Objects.hash(price, currencyCode, isTrial, billingTermType, billingPeriod, billingCycle);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OfferSkuBillingTerm {\n");
    
    // The price prints through Double.toString, so a price of 5 appears as "5.0" and 4.99 as
    // "4.99".
    sb.append("    price: ").append(toIndentedString(price)).append("\n");
    sb.append("    currencyCode: ").append(toIndentedString(currencyCode)).append("\n");
    sb.append("    isTrial: ").append(toIndentedString(isTrial)).append("\n");
    sb.append("    billingTermType: ").append(toIndentedString(billingTermType)).append("\n");
    sb.append("    billingPeriod: ").append(toIndentedString(billingPeriod)).append("\n");
    sb.append("    billingCycle: ").append(toIndentedString(billingCycle)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four spaces; a null value prints as "null" above
    // instead.
    return o.toString().replace("\n", "\n    ");
  }

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<OfferSkuBillingTerm> CREATOR = new Parcelable.Creator<OfferSkuBillingTerm>()
	{
		public OfferSkuBillingTerm createFromParcel(Parcel in)
		{
			return new OfferSkuBillingTerm(in);
		}

		public OfferSkuBillingTerm[] newArray(int size)
		{
			return new OfferSkuBillingTerm[size];
		}
	};
	@Override
	public void writeToParcel(Parcel dest, int flags) {

      // A null price writes a null tag and comes back as null, not as the 0.0 default.
      dest.writeValue(price);
      dest.writeValue(currencyCode);
      dest.writeValue(isTrial);
      dest.writeValue(billingTermType);
      dest.writeValue(billingPeriod);
      dest.writeValue(billingCycle);
	}

	public OfferSkuBillingTerm(Parcel in) {

      // Reads in write order: price, currencyCode, isTrial, billingTermType, billingPeriod,
      // billingCycle. If the two orders ever differ, these casts throw ClassCastException.
      this.price = (Double) in.readValue(null);
      this.currencyCode = (String) in.readValue(null);
      this.isTrial = (Boolean) in.readValue(null);
      this.billingTermType = (String) in.readValue(null);
      this.billingPeriod = (String) in.readValue(null);
      this.billingCycle = (String) in.readValue(null);
	}

}
