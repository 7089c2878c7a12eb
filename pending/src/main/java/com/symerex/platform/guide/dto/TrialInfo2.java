/*
 * Holds six text fields that describe a trial offer. Each field maps to a snake_case JSON key for
 * Gson, and the object travels between Android components as a Parcelable. Values go in through
 * plain setters or through chained methods that return the same instance. They come out through
 * getters or straight from the public fields. equals, hashCode and toString all cover the same six
 * fields. writeToParcel and the Parcel constructor must handle those fields in one matching order,
 * because a Parcel stores no field names.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "trailinfo object")
public class TrialInfo2 implements Parcelable {

	/**
	 * Each field starts as an empty string, so an instance built with the no-arg constructor
	 * reports "" rather than null until something is assigned. Being public, the fields can also
	 * be written without the setters.
	 */
	@SerializedName("trial_type")
	public String trialType = "";
	@SerializedName("trial_billing_period")
	public String trialBillingPeriod = "";
	@SerializedName("trial_billing_cycle")
	public String trialBillingCycle = "";
	@SerializedName("trial_description")
	public String trialDescription = "";
	/**
	 * Price and billing cycle are kept as text, so nothing here parses, validates or rounds them.
	 */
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
	 * Stores the value and returns this same object, so new
	 * TrialInfo2().trialType(a).trialPrice(b) sets both fields on one instance.
	 */
	public TrialInfo2 trialType(String trialType) {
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

	public TrialInfo2 trialBillingPeriod(String trialBillingPeriod) {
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

	public TrialInfo2 trialBillingCycle(String trialBillingCycle) {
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

	public TrialInfo2 trialDescription(String trialDescription) {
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

	public TrialInfo2 trialPrice(String trialPrice) {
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

	public TrialInfo2 trialCurrencyCode(String trialCurrencyCode) {
		this.trialCurrencyCode = trialCurrencyCode;
		return this;
	}

	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// The exact class test means a subclass, or a TrialInfo holding identical values, never
		// equals a TrialInfo2.
		if (o == null || TrialInfo2.class != o.getClass()) {
			return false;
		}
		TrialInfo2 trialInfo = (TrialInfo2) o;
		// Objects.equals counts two null fields as equal, so fields cleared by a setter or read
		// back as null from a Parcel still compare without error.
		return Objects.equals(this.trialType, trialInfo.trialType) &&
				Objects.equals(this.trialBillingPeriod, trialInfo.trialBillingPeriod) &&
				Objects.equals(this.trialBillingCycle, trialInfo.trialBillingCycle) &&
				Objects.equals(this.trialDescription, trialInfo.trialDescription) &&
				Objects.equals(this.trialPrice, trialInfo.trialPrice) &&
				Objects.equals(this.trialCurrencyCode, trialInfo.trialCurrencyCode);
	}

	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal objects share a hash code. Changing
		// a field while the object is a HashMap key or HashSet member changes its hash.
		return Objects.hash(trialType, trialBillingPeriod, trialBillingCycle, trialDescription, trialPrice,
				trialCurrencyCode);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class TrialInfo2 {\n");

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
		// Adds four spaces after every line break, so "a\nb" becomes "a\n    b" and multi-line
		// values stay under their label.
		return o.toString().replace("\n", "\n    ");
	}

	public TrialInfo2() {
	}

	/**
	 * Android finds this static field by the name CREATOR when rebuilding instances. newArray
	 * returns an array of nulls of the requested size.
	 */
	static public final Parcelable.Creator<TrialInfo2> CREATOR = new Parcelable.Creator<TrialInfo2>() {
		@Override
		public TrialInfo2 createFromParcel(Parcel source) {
			return new TrialInfo2(source);
		}

		@Override
		public TrialInfo2[] newArray(int size) {
			return new TrialInfo2[size];
		}
	};

	/**
	 * Reads values in the same order writeToParcel wrote them. Reordering one side only would, for
	 * example, load the price into trialType. A null class loader is enough for Strings. A field
	 * written as null returns as null, not "".
	 */
	public TrialInfo2(Parcel source) {
		this.trialType = (String) source.readValue(null);
		this.trialBillingPeriod = (String) source.readValue(null);
		this.trialBillingCycle = (String) source.readValue(null);
		this.trialDescription = (String) source.readValue(null);
		this.trialPrice = (String) source.readValue(null);
		this.trialCurrencyCode = (String) source.readValue(null);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeValue records a type tag before each value, which lets it accept null and lets
		// readValue restore the right type.
		dest.writeValue(this.trialType);
		dest.writeValue(this.trialBillingPeriod);
		dest.writeValue(this.trialBillingCycle);
		dest.writeValue(this.trialDescription);
		dest.writeValue(this.trialPrice);
		dest.writeValue(this.trialCurrencyCode);
	}
}
