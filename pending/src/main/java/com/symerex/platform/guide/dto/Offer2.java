/*
 * Holds one purchasable offer as a data object. Gson fills it from the JSON keys named in the
 * @SerializedName annotations, Swagger annotations describe it, and Android passes it between
 * components as a Parcelable. Every field is public and can also be reached through a getter, a
 * void setter and a fluent setter that returns this for chaining. None of these check or copy
 * their input. equals and hashCode compare all twenty-two fields, and toString prints them in
 * declaration order. writeToParcel and the Parcel constructor share one fixed field order, so
 * adding, removing or moving a field means changing both in the same way.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;
import java.util.Objects;

/**
 * Offer Entity
 */
@ApiModel(description = "Offer Entity")

public class Offer2  implements Parcelable {

  /**
   * String fields start as the empty string rather than null, so a key missing from the JSON
   * leaves "" here when Gson builds the object through the no-arg constructor. A JSON null or a
   * setter call can still store null.
   */
  @SerializedName("offer_id")
  public String offerId = "";

  /**
   * offerType is free text; nothing in this class restricts it to the values listed in its Swagger
   * description.
   */
  @SerializedName("offer_type")
  public String offerType = "";

  @SerializedName("quality")
  public String quality = "";

  /**
   * The price is kept as text exactly as received and is not parsed or tied to currencyCode here,
   * so callers that compute with it must parse it themselves.
   */
  @SerializedName("price")
  public String price = "";

  @SerializedName("currency_code")
  public String currencyCode = "";

  /**
   * Nested object, null until set. equals, hashCode and toString delegate to its own methods, and
   * the parcel code writes it with writeValue and reads it back with Billing2's class loader.
   */
  @SerializedName("billing")
  public Billing2 billing = null;

  @SerializedName("vid")
  public String vid = "";

  @SerializedName("purchase_type")
  public String purchaseType = "";

  @SerializedName("name")
  public String name = "";

  @SerializedName("description")
  public String description = "";

  @SerializedName("short_description")
  public String shortDescription = "";

  @SerializedName("terms_and_condition")
  public String termsAndCondition = "";

  /**
   * The three Date fields start as null, not at any point in time. toString prints an unset one as
   * "null", and the parcel code carries them as java.util.Date values.
   */
  @SerializedName("availability_start_date")
  public Date availabilityStartDate = null;

  @SerializedName("availability_end_date")
  public Date availabilityEndDate = null;

  @SerializedName("expires_date")
  public Date expiresDate = null;

  /**
   * Boxed Boolean that defaults to false. Because it is boxed, the setters accept null,
   * isTrialEnabled then returns null, and unboxing that result to boolean throws
   * NullPointerException.
   */
  @SerializedName("trial_enabled")
  public Boolean trialEnabled = false;

  @SerializedName("external_product_id")
  public String externalProductId = "";

  @SerializedName("external_campaign_id")
  public String externalCampaignId = "";

  @SerializedName("rights_destination")
  public String rightsDestination = "";

  @SerializedName("thirdparty_catalog_id")
  public String thirdpartyCatalogId = "";

  @SerializedName("thirdparty_catalog_name")
  public String thirdpartyCatalogName = "";

  /**
   * Unlike the other keys, this JSON key is camelCase. Gson matches the annotated name exactly, so
   * a snake_case "extended_properties_list" key would leave the field null.
   */
  @SerializedName("extendedPropertiesList")
  public ExtendedPropertiesList2 extendedPropertiesList = null;

  /**
   * Leaves every field at its initializer value. JSON deserialization and code that fills the
   * object through setters or fluent calls both start from this state.
   */
  public Offer2() {}


  /**
   * Offer Id
   * @return offerId
  **/
  @ApiModelProperty(value = "Offer Id")
  public String getOfferId() {
    return offerId;
  }


  /**
   * buy, rent, free, subscription
   * @return offerType
  **/
  @ApiModelProperty(value = "buy, rent, free, subscription")
  public String getOfferType() {
    return offerType;
  }


  /**
   * SD, HD
   * @return quality
  **/
  @ApiModelProperty(value = "SD, HD")
  public String getQuality() {
    return quality;
  }


  /**
   * Price
   * @return price
  **/
  @ApiModelProperty(value = "Price")
  public String getPrice() {
    return price;
  }


  /**
   * Currency Code
   * @return currencyCode
  **/
  @ApiModelProperty(value = "Currency Code")
  public String getCurrencyCode() {
    return currencyCode;
  }


  /**
   * Billing attribtes of the offer
   * @return billing
  **/
  @ApiModelProperty(value = "Billing attribtes of the offer")
  public Billing2 getBilling() {
    // Returns the stored Billing2 reference itself, so changes a caller makes to it show up in
    // this offer and in its equals and hashCode results.
    return billing;
  }


  /**
   * The VID for the offer
   * @return vid
  **/
  @ApiModelProperty(value = "The VID for the offer")
  public String getVid() {
    return vid;
  }


  /**
   * The purchase type
   * @return purchaseType
  **/
  @ApiModelProperty(value = "The purchase type")
  public String getPurchaseType() {
    return purchaseType;
  }


  /**
   * A name for the offer
   * @return name
  **/
  @ApiModelProperty(value = "A name for the offer")
  public String getName() {
    return name;
  }


  /**
   * A complete description of the offer
   * @return description
  **/
  @ApiModelProperty(value = "A complete description of the offer")
  public String getDescription() {
    return description;
  }


  /**
   * A short description for the offer
   * @return shortDescription
  **/
  @ApiModelProperty(value = "A short description for the offer")
  public String getShortDescription() {
    return shortDescription;
  }


  /**
   * The terms and condition for the offer
   * @return termsAndCondition
  **/
  @ApiModelProperty(value = "The terms and condition for the offer")
  public String getTermsAndCondition() {
    return termsAndCondition;
  }


  /**
   * Time and date for the offer when it becomes available for purchase and playback.
   * @return availabilityStartDate
  **/
  @ApiModelProperty(value = "Time and date for the offer when it becomes available for purchase and playback.")
  public Date getAvailabilityStartDate() {
    // Date is mutable and this returns the field itself, not a copy; calling setTime on the result
    // changes this offer's start date too.
    return availabilityStartDate;
  }


  /**
   * Time and date for the offer when it is not available for purchase. Existing users will be able to playback.
   * @return availabilityEndDate
  **/
  @ApiModelProperty(value = "Time and date for the offer when it is not available for purchase. Existing users will be able to playback.")
  public Date getAvailabilityEndDate() {
    return availabilityEndDate;
  }


  /**
   * Time and date for the offer when it is not available for purchase and playback. The offer is effectively decommissioned as of this date and time.
   * @return expiresDate
  **/
  @ApiModelProperty(value = "Time and date for the offer when it is not available for purchase and playback. The offer is effectively decommissioned as of this date and time.")
  public Date getExpiresDate() {
    return expiresDate;
  }


  /**
   * Indicates if trial is enabled for the offer
   * @return trialEnabled
  **/
  @ApiModelProperty(value = "Indicates if trial is enabled for the offer")
  public Boolean isTrialEnabled() {
    // Returns the boxed value as stored, which is null after setTrialEnabled(null) or a JSON null.
    return trialEnabled;
  }


  /**
   * A product identifer for the offer billing termfrom the external billing system
   * @return externalProductId
  **/
  @ApiModelProperty(value = "A product identifer for the offer billing termfrom the external billing system")
  public String getExternalProductId() {
    return externalProductId;
  }


  /**
   * A campaign (also group) identifier for the offer billing term from the external billing system
   * @return externalCampaignId
  **/
  @ApiModelProperty(value = "A campaign (also group) identifier for the offer billing term from the external billing system")
  public String getExternalCampaignId() {
    return externalCampaignId;
  }


  /**
   * Field indicating whether the purchase rights associated with the offer are to be stored in the platform or externally e.g. cinemanow.
   * @return rightsDestination
  **/
  @ApiModelProperty(value = "Field indicating whether the purchase rights associated with the offer are to be stored in the Northwind platform or externally e.g. cinemanow. Default value is \"northwind\"")
  public String getRightsDestination() {
    return rightsDestination;
  }


  /**
   * ID of this offer in the third party catalog. This is the unique selling code for the offer.
   * @return thirdpartyCatalogId
  **/
  @ApiModelProperty(value = "ID of this offer in the third party catalog. This is the unique selling code for the offer.")
  public String getThirdpartyCatalogId() {
    return thirdpartyCatalogId;
  }


  /**
   * Name of the provider for the offer. e.g. cinemanow
   * @return thirdpartyCatalogName
  **/
  @ApiModelProperty(value = "Name of the provider for the offer. e.g. cinemanow")
  public String getThirdpartyCatalogName() {
    return thirdpartyCatalogName;
  }


  /**
   * Additional properties of the offer, specific to a deployment
   * @return extendedPropertiesList
  **/
  @ApiModelProperty(value = "Additional properties of the offer, specific to a deployment")
  public ExtendedPropertiesList2 getExtendedPropertiesList() {
    return extendedPropertiesList;
  }


  /**
   * Void setters store the argument as given, including null or "", with no validation. The fluent
   * setters below write the same fields, so mixing the two styles is allowed.
   */
  public void setOfferId(String offerId) {
    this.offerId = offerId;
  }

  public void setOfferType(String offerType) {
    this.offerType = offerType;
  }

  public void setQuality(String quality) {
    this.quality = quality;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setCurrencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
  }

  public void setBilling(Billing2 billing) {
    this.billing = billing;
  }

  public void setVid(String vid) {
    this.vid = vid;
  }

  public void setPurchaseType(String purchaseType) {
    this.purchaseType = purchaseType;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setShortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
  }

  public void setTermsAndCondition(String termsAndCondition) {
    this.termsAndCondition = termsAndCondition;
  }

  public void setAvailabilityStartDate(Date availabilityStartDate) {
    this.availabilityStartDate = availabilityStartDate;
  }

  public void setAvailabilityEndDate(Date availabilityEndDate) {
    this.availabilityEndDate = availabilityEndDate;
  }

  public void setExpiresDate(Date expiresDate) {
    this.expiresDate = expiresDate;
  }

  public void setTrialEnabled(Boolean trialEnabled) {
    this.trialEnabled = trialEnabled;
  }

  public void setExternalProductId(String externalProductId) {
    this.externalProductId = externalProductId;
  }

  public void setExternalCampaignId(String externalCampaignId) {
    this.externalCampaignId = externalCampaignId;
  }

  public void setRightsDestination(String rightsDestination) {
    this.rightsDestination = rightsDestination;
  }

  public void setThirdpartyCatalogId(String thirdpartyCatalogId) {
    this.thirdpartyCatalogId = thirdpartyCatalogId;
  }

  public void setThirdpartyCatalogName(String thirdpartyCatalogName) {
    this.thirdpartyCatalogName = thirdpartyCatalogName;
  }

  public void setExtendedPropertiesList(ExtendedPropertiesList2 extendedPropertiesList) {
    this.extendedPropertiesList = extendedPropertiesList;
  }

  /**
   * Fluent setters assign the same fields as the void setters but return this so calls can chain.
   * For example, new Offer2().offerId("o1").price("4.99") yields an offer with those two fields
   * set and all others at their defaults.
   */
  public Offer2 offerId(String offerId) {
    this.offerId = offerId;
    return this;
  }

  public Offer2 offerType(String offerType) {
    this.offerType = offerType;
    return this;
  }

  public Offer2 quality(String quality) {
    this.quality = quality;
    return this;
  }

  public Offer2 price(String price) {
    this.price = price;
    return this;
  }

  public Offer2 currencyCode(String currencyCode) {
    this.currencyCode = currencyCode;
    return this;
  }

  public Offer2 billing(Billing2 billing) {
    this.billing = billing;
    return this;
  }

  public Offer2 vid(String vid) {
    this.vid = vid;
    return this;
  }

  public Offer2 purchaseType(String purchaseType) {
    this.purchaseType = purchaseType;
    return this;
  }

  public Offer2 name(String name) {
    this.name = name;
    return this;
  }

  public Offer2 description(String description) {
    this.description = description;
    return this;
  }

  public Offer2 shortDescription(String shortDescription) {
    this.shortDescription = shortDescription;
    return this;
  }

  public Offer2 termsAndCondition(String termsAndCondition) {
    this.termsAndCondition = termsAndCondition;
    return this;
  }

  /**
   * Stores the caller's Date instance by reference, so later changes to that instance by the
   * caller also change this offer.
   */
  public Offer2 availabilityStartDate(Date availabilityStartDate) {
    this.availabilityStartDate = availabilityStartDate;
    return this;
  }

  public Offer2 availabilityEndDate(Date availabilityEndDate) {
    this.availabilityEndDate = availabilityEndDate;
    return this;
  }

  public Offer2 expiresDate(Date expiresDate) {
    this.expiresDate = expiresDate;
    return this;
  }

  public Offer2 trialEnabled(Boolean trialEnabled) {
    this.trialEnabled = trialEnabled;
    return this;
  }

  public Offer2 externalProductId(String externalProductId) {
    this.externalProductId = externalProductId;
    return this;
  }

  public Offer2 externalCampaignId(String externalCampaignId) {
    this.externalCampaignId = externalCampaignId;
    return this;
  }

  public Offer2 rightsDestination(String rightsDestination) {
    this.rightsDestination = rightsDestination;
    return this;
  }

  public Offer2 thirdpartyCatalogId(String thirdpartyCatalogId) {
    this.thirdpartyCatalogId = thirdpartyCatalogId;
    return this;
  }

  public Offer2 thirdpartyCatalogName(String thirdpartyCatalogName) {
    this.thirdpartyCatalogName = thirdpartyCatalogName;
    return this;
  }

  public Offer2 extendedPropertiesList(ExtendedPropertiesList2 extendedPropertiesList) {
    this.extendedPropertiesList = extendedPropertiesList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    // Identity shortcut: an object always equals itself without comparing fields.
    if (this == o) {
      return true;
    }
    // Requiring the exact runtime class instead of using instanceof means a subclass instance
    // never equals an Offer2, even with identical fields, which keeps equals symmetric.
    if (o == null || Offer2.class != o.getClass()) {
      return false;
    }
    // The cast cannot fail because the class check above has already passed.
    Offer2 offer = (Offer2) o;
    // Objects.equals treats two nulls as equal and otherwise calls equals on this side's value, so
    // a null field only matches a null field. Dates compare by millisecond value and nested
    // objects by their own equals. Note that "" and null differ, so a default offer does not equal
    // one whose strings were set to null.
    return Objects.equals(this.offerId, offer.offerId) &&
        Objects.equals(this.offerType, offer.offerType) &&
        Objects.equals(this.quality, offer.quality) &&
        Objects.equals(this.price, offer.price) &&
        Objects.equals(this.currencyCode, offer.currencyCode) &&
        Objects.equals(this.billing, offer.billing) &&
        Objects.equals(this.vid, offer.vid) &&
        Objects.equals(this.purchaseType, offer.purchaseType) &&
        Objects.equals(this.name, offer.name) &&
        Objects.equals(this.description, offer.description) &&
        Objects.equals(this.shortDescription, offer.shortDescription) &&
        Objects.equals(this.termsAndCondition, offer.termsAndCondition) &&
        Objects.equals(this.availabilityStartDate, offer.availabilityStartDate) &&
        Objects.equals(this.availabilityEndDate, offer.availabilityEndDate) &&
        Objects.equals(this.expiresDate, offer.expiresDate) &&
        Objects.equals(this.trialEnabled, offer.trialEnabled) &&
        Objects.equals(this.externalProductId, offer.externalProductId) &&
        Objects.equals(this.externalCampaignId, offer.externalCampaignId) &&
        Objects.equals(this.rightsDestination, offer.rightsDestination) &&
        Objects.equals(this.thirdpartyCatalogId, offer.thirdpartyCatalogId) &&
        Objects.equals(this.thirdpartyCatalogName, offer.thirdpartyCatalogName) &&
        Objects.equals(this.extendedPropertiesList, offer.extendedPropertiesList);
  }

  @Override
  public int hashCode() {
    // Hashes the same twenty-two fields that equals compares, so equal offers get equal hash
    // codes, and Objects.hash counts a null field as 0. Changing a field after the offer is stored
    // in a HashSet or used as a HashMap key leaves it under its old hash, where lookups no longer
    // find it.
    return Objects.hash(offerId, offerType, quality, price, currencyCode, billing, vid, purchaseType, name, description, shortDescription, termsAndCondition, availabilityStartDate, availabilityEndDate, expiresDate, trialEnabled, externalProductId, externalCampaignId, rightsDestination, thirdpartyCatalogId, thirdpartyCatalogName, extendedPropertiesList);
  }


  @Override
  public String toString() {
    // Builds a multi-line dump: a header, then one line per field in declaration order in the form
    // four spaces, name, colon, value, then a closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class Offer2 {\n");
    
    sb.append("    offerId: ").append(toIndentedString(offerId)).append("\n");
    sb.append("    offerType: ").append(toIndentedString(offerType)).append("\n");
    sb.append("    quality: ").append(toIndentedString(quality)).append("\n");
    sb.append("    price: ").append(toIndentedString(price)).append("\n");
    sb.append("    currencyCode: ").append(toIndentedString(currencyCode)).append("\n");
    // Nested objects print through toIndentedString, so their own multi-line output is shifted
    // right by four spaces to sit under this field's line.
    sb.append("    billing: ").append(toIndentedString(billing)).append("\n");
    sb.append("    vid: ").append(toIndentedString(vid)).append("\n");
    sb.append("    purchaseType: ").append(toIndentedString(purchaseType)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    shortDescription: ").append(toIndentedString(shortDescription)).append("\n");
    sb.append("    termsAndCondition: ").append(toIndentedString(termsAndCondition)).append("\n");
    // An unset Date prints as "null"; a set one prints through Date.toString in the default time
    // zone.
    sb.append("    availabilityStartDate: ").append(toIndentedString(availabilityStartDate)).append("\n");
    sb.append("    availabilityEndDate: ").append(toIndentedString(availabilityEndDate)).append("\n");
    sb.append("    expiresDate: ").append(toIndentedString(expiresDate)).append("\n");
    sb.append("    trialEnabled: ").append(toIndentedString(trialEnabled)).append("\n");
    sb.append("    externalProductId: ").append(toIndentedString(externalProductId)).append("\n");
    sb.append("    externalCampaignId: ").append(toIndentedString(externalCampaignId)).append("\n");
    sb.append("    rightsDestination: ").append(toIndentedString(rightsDestination)).append("\n");
    sb.append("    thirdpartyCatalogId: ").append(toIndentedString(thirdpartyCatalogId)).append("\n");
    sb.append("    thirdpartyCatalogName: ").append(toIndentedString(thirdpartyCatalogName)).append("\n");
    sb.append("    extendedPropertiesList: ").append(toIndentedString(extendedPropertiesList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" instead of throwing on the toString call below.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first. For example, "a\nb" becomes "a\n    b", so nested text
    // lines up inside the outer block.
    return o.toString().replace("\n", "\n    ");
  }

	@Override
	public int describeContents() {
		// Returning 0 reports that the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Android looks this static field up by name when rebuilding an Offer2 from a Parcel, so it
	 * must stay public, static, final and named CREATOR.
	 */
	public static final Parcelable.Creator<Offer2> CREATOR = new Parcelable.Creator<Offer2>()
	{
		public Offer2 createFromParcel(Parcel in)
		{
			// Delegates to the Parcel constructor, which reads the values back in the order
			// writeToParcel wrote them.
			return new Offer2(in);
		}

		public Offer2[] newArray(int size)
		{
			// Returns an array of the requested size holding only nulls, which Android fills when
			// it unpacks arrays of offers.
			return new Offer2[size];
		}
	};
	@Override
	public void writeToParcel(Parcel dest, int flags) {

      // Each writeValue call stores a type tag before the value, so null fields come back as null.
      // Parcel values carry no names, so this sequence must match the reads in the Parcel
      // constructor one for one.
      dest.writeValue(offerId);
      dest.writeValue(offerType);
      dest.writeValue(quality);
      dest.writeValue(price);
      dest.writeValue(currencyCode);
      // writeValue only accepts types Parcel knows how to write, such as Parcelable or
      // Serializable objects; Billing2 and ExtendedPropertiesList2 must be one of these or writing
      // throws a RuntimeException.
      dest.writeValue(billing);
      dest.writeValue(vid);
      dest.writeValue(purchaseType);
      dest.writeValue(name);
      dest.writeValue(description);
      dest.writeValue(shortDescription);
      dest.writeValue(termsAndCondition);
      // Date is neither Parcelable nor a primitive wrapper, so writeValue stores these through
      // Java serialization.
      dest.writeValue(availabilityStartDate);
      dest.writeValue(availabilityEndDate);
      dest.writeValue(expiresDate);
      dest.writeValue(trialEnabled);
      dest.writeValue(externalProductId);
      dest.writeValue(externalCampaignId);
      dest.writeValue(rightsDestination);
      dest.writeValue(thirdpartyCatalogId);
      dest.writeValue(thirdpartyCatalogName);
      dest.writeValue(extendedPropertiesList);
	}

	public Offer2(Parcel in) {

      // String and Boolean values need no application class loader to be read, so null is passed
      // for them.
      this.offerId = (String) in.readValue(null);
      this.offerType = (String) in.readValue(null);
      this.quality = (String) in.readValue(null);
      this.price = (String) in.readValue(null);
      this.currencyCode = (String) in.readValue(null);
      // Custom types are read with their own class's loader so readValue can find and create them.
      // If the read order ever drifts from the write order, these casts throw ClassCastException.
      this.billing = (Billing2) in.readValue(Billing2.class.getClassLoader());
      this.vid = (String) in.readValue(null);
      this.purchaseType = (String) in.readValue(null);
      this.name = (String) in.readValue(null);
      this.description = (String) in.readValue(null);
      this.shortDescription = (String) in.readValue(null);
      this.termsAndCondition = (String) in.readValue(null);
      this.availabilityStartDate = (Date) in.readValue(Date.class.getClassLoader());
      this.availabilityEndDate = (Date) in.readValue(Date.class.getClassLoader());
      this.expiresDate = (Date) in.readValue(Date.class.getClassLoader());
      // A null written for trialEnabled comes back as null here, not as the field's default of
      // false, because this assignment replaces the initializer value.
      this.trialEnabled = (Boolean) in.readValue(null);
      this.externalProductId = (String) in.readValue(null);
      this.externalCampaignId = (String) in.readValue(null);
      this.rightsDestination = (String) in.readValue(null);
      this.thirdpartyCatalogId = (String) in.readValue(null);
      this.thirdpartyCatalogName = (String) in.readValue(null);
      // This final read mirrors the final write. Reading more or fewer values than were written
      // would shift every later read for data that follows in the same Parcel.
      this.extendedPropertiesList = (ExtendedPropertiesList2) in.readValue(ExtendedPropertiesList2.class.getClassLoader());
	}

}
