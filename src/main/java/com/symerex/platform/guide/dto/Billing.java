/*
 * Carries the same billing offer fields as Billing2, but its trial details are a TrialInfo. Gson
 * maps it to and from JSON by the @SerializedName keys, and Android moves it between components as
 * a Parcelable. Callers fill it either with chained fluent methods or with plain setters, since
 * both write the same public fields. Value semantics come from equals and hashCode over all seven
 * fields, and writeToParcel and Billing(Parcel) share one fixed field order.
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
public class Billing implements Parcelable {

    /**
     * Empty-string defaults mean a freshly constructed Billing shows blanks rather than nulls
     * until something assigns a value. A Parcel or a setter can still put null here.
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
    public TrialInfo trialInfo = null;

    public Billing() {}

    /**
     * Fluent form of setBillingType. Because it returns this, several fields can be set in one
     * expression.
     */
    public Billing billingType(String billingType) {
        this.billingType = billingType;
        return this;
    }

    @ApiModelProperty("The type of billing, one of 'recurring' or 'fixed'")
    public String getBillingType() {
        return billingType;
    }

    public void setBillingType(String billingType) {
        this.billingType = billingType;
    }

    public Billing price(String price) {
        this.price = price;
        return this;
    }

    @ApiModelProperty("A price value of the offer")
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Billing currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    @ApiModelProperty("ISO4217 currency code")
    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Billing billingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
        return this;
    }

    @ApiModelProperty("A period entity, one of year, month, day, hour, minute or second")
    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public Billing billingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
        return this;
    }

    /**
     * Both the cycle count and the price are held as Strings, exactly as given. Nothing in this
     * class parses or range-checks them.
     */
    @ApiModelProperty("The number of billing periods")
    public String getBillingCycle() {
        return billingCycle;
    }

    public void setBillingCycle(String billingCycle) {
        this.billingCycle = billingCycle;
    }

    public Billing billingDescription(String billingDescription) {
        this.billingDescription = billingDescription;
        return this;
    }

    @ApiModelProperty("A specific billing description")
    public String getBillingDescription() {
        return billingDescription;
    }

    public void setBillingDescription(String billingDescription) {
        this.billingDescription = billingDescription;
    }

    public Billing trialInfo(TrialInfo trialInfo) {
        this.trialInfo = trialInfo;
        return this;
    }

    @ApiModelProperty("")
    public TrialInfo getTrialInfo() {
        return trialInfo;
    }

    public void setTrialInfo(TrialInfo trialInfo) {
        this.trialInfo = trialInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check makes a subclass of Billing never equal to a Billing, even with
        // matching fields.
        if (o == null || Billing.class != o.getClass()) {
            return false;
        }
        Billing other = (Billing) o;

        // Compares field by field with null-tolerant Objects.equals. Two offers that both lack
        // trial info are therefore equal if the rest matches.
        return Objects.equals(this.billingType, other.billingType) &&
                Objects.equals(this.price, other.price) &&
                Objects.equals(this.currencyCode, other.currencyCode) &&
                Objects.equals(this.billingPeriod, other.billingPeriod) &&
                Objects.equals(this.billingCycle, other.billingCycle) &&
                Objects.equals(this.billingDescription, other.billingDescription) &&
                Objects.equals(this.trialInfo, other.trialInfo);
    }

    @Override
    public int hashCode() {
        // Covers the same seven fields as equals, so two equal Billing objects always produce the
        // same hash.
        return Objects.hash(billingType, price, currencyCode, billingPeriod, billingCycle, billingDescription, trialInfo);
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("class Billing {\n");

        sb.append("    billingType: ").append(toIndentedString(billingType)).append("\n");
        sb.append("    price: ").append(toIndentedString(price)).append("\n");
        sb.append("    currencyCode: ").append(toIndentedString(currencyCode)).append("\n");
        sb.append("    billingPeriod: ").append(toIndentedString(billingPeriod)).append("\n");
        sb.append("    billingCycle: ").append(toIndentedString(billingCycle)).append("\n");
        sb.append("    billingDescription: ").append(toIndentedString(billingDescription)).append("\n");
        sb.append("    trialInfo: ").append(toIndentedString(trialInfo)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns "null" for a missing value. Otherwise it shifts each line after the first four
     * spaces right, so a multi-line TrialInfo dump nests inside this object's block.
     */
    private String toIndentedString(Object o) {

        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }


    @Override
    public int describeContents() {
        // Zero signals that the parceled content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Written in this order and read back in the same order by Billing(Parcel). Adding a field
        // means adding it at the same position in both places.
        dest.writeValue(billingType);
        dest.writeValue(price);
        dest.writeValue(currencyCode);
        dest.writeValue(billingPeriod);
        dest.writeValue(billingCycle);
        dest.writeValue(billingDescription);
        dest.writeValue(trialInfo);
    }

    /**
     * Android locates this field by the name CREATOR when it unparcels a Billing or allocates an
     * array of them.
     */
    public static final Parcelable.Creator<Billing> CREATOR =
            new Parcelable.Creator<Billing>() {
                @Override
                public Billing createFromParcel(Parcel source) {
                    return new Billing(source);
                }

                @Override
                public Billing[] newArray(int size) {
                    return new Billing[size];
                }
            };

    /**
     * Rebuilds a Billing by reading values in writeToParcel's order. The nested trial object is
     * resolved with TrialInfo's class loader, while strings need none.
     */
    public Billing(Parcel in) {

        this.billingType = (String) in.readValue(null);
        this.price = (String) in.readValue(null);
        this.currencyCode = (String) in.readValue(null);
        this.billingPeriod = (String) in.readValue(null);
        this.billingCycle = (String) in.readValue(null);
        this.billingDescription = (String) in.readValue(null);
        this.trialInfo = (TrialInfo) in.readValue(TrialInfo.class.getClassLoader());
    }

}
