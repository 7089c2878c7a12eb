/*
 * Holds one purchasable offer as a mutable data object that Gson maps from JSON keys and that
 * Android passes between components as a Parcelable. Each of the twenty-two fields has a fluent
 * method that assigns it and returns this, a plain setter and a getter, and all three touch the
 * same public field. writeToParcel and the Parcel constructor list the fields in one shared order,
 * which must stay identical in both. equals and hashCode compare and hash all twenty-two fields,
 * and toString prints them one per line.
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
 * Offer
 */
@ApiModel(description = "Offer Entity")
public class Offer implements Parcelable {


	/**
	 * String fields default to empty strings, so reads on a new or partly filled offer do not
	 * return null. Gson uses the no-argument constructor, so keys absent from the JSON keep the
	 * empty value, while an explicit JSON null stores null.
	 */
	@SerializedName("offer_id")
    public String offerId = "";

	@SerializedName("offer_type")
    public String offerType = "";

	@SerializedName("quality")
    public String quality = "";

	/**
	 * The price is kept as text exactly as received, with the currency held separately in
	 * currencyCode. Nothing here parses the price, so comparing or adding prices needs a
	 * conversion first.
	 */
	@SerializedName("price")
    public String price = "";

	@SerializedName("currency_code")
    public String currencyCode = "";

	/**
	 * Unlike the string fields, nested objects start as null, so callers must check billing and
	 * extendedPropertiesList before using them.
	 */
	@SerializedName("billing")
    public Billing billing = null;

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
	 * The three dates default to null, so an offer whose JSON has no dates has no bounds set at
	 * all.
	 */
	@SerializedName("availability_start_date")
    public Date availabilityStartDate = null;

	/**
	 * Nothing in this class checks that the start date comes before the end or expiry date, so
	 * dates are kept as received even when they conflict.
	 */
	@SerializedName("availability_end_date")
    public Date availabilityEndDate = null;

	@SerializedName("expires_date")
    public Date expiresDate = null;

	/**
	 * A boxed Boolean that defaults to false. An explicit JSON null leaves it null, and using
	 * isTrialEnabled() directly in an if would then throw NullPointerException while unboxing.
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

	@SerializedName("extendedPropertiesList")
    public ExtendedPropertiesList extendedPropertiesList = null;
	
	public Offer () {};

	/**
	 * Each fluent method assigns its argument without copying or checking it and returns the same
	 * instance, so calls chain as new Offer().offerId("o1").price("4.99").
	 */
	public Offer offerId(String offerId) {
		this.offerId = offerId;
		return this;
	}

	
	/**
	 * Offer Id
	 * @return offerId
	**/
    @ApiModelProperty(value = "Offer Id")
    public String getOfferId() {
		return offerId;
	}

	public void setOfferId(String offerId) {
		this.offerId = offerId;
	}

	/**
	 * Any text is accepted here: no code in this class checks offerType against the values listed
	 * in its documentation.
	 */
	public Offer offerType(String offerType) {
		this.offerType = offerType;
		return this;
	}

	
	/**
	 * buy, rent, free, subscription
	 * @return offerType
	**/
    @ApiModelProperty(value = "buy, rent, free, subscription")
    public String getOfferType() {
		return offerType;
	}

	public void setOfferType(String offerType) {
		this.offerType = offerType;
	}

	public Offer quality(String quality) {
		this.quality = quality;
		return this;
	}

	
	/**
	 * SD, HD
	 * @return quality
	**/
    @ApiModelProperty(value = "SD, HD")
    public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public Offer price(String price) {
		this.price = price;
		return this;
	}

	
	/**
	 * Price
	 * @return price
	**/
    @ApiModelProperty(value = "Price")
    public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public Offer currencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
		return this;
	}

	
	/**
	 * Currency Code
	 * @return currencyCode
	**/
    @ApiModelProperty(value = "Currency Code")
    public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	/**
	 * Stores the given Billing reference as is, so later changes to that object show through this
	 * offer and its hashCode.
	 */
	public Offer billing(Billing billing) {
		this.billing = billing;
		return this;
	}

	
	/**
	 * Billing attribtes of the offer
	 * @return billing
	**/
    @ApiModelProperty(value = "Billing attribtes of the offer")
    public Billing getBilling() {
		return billing;
	}

	public void setBilling(Billing billing) {
		this.billing = billing;
	}

	public Offer vid(String vid) {
		this.vid = vid;
		return this;
	}

	
	/**
	 * The VID for the offer
	 * @return vid
	**/
    @ApiModelProperty(value = "The VID for the offer")
    public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public Offer purchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
		return this;
	}

	
	/**
	 * The purchase type
	 * @return purchaseType
	**/
    @ApiModelProperty(value = "The purchase type")
    public String getPurchaseType() {
		return purchaseType;
	}

	public void setPurchaseType(String purchaseType) {
		this.purchaseType = purchaseType;
	}

	public Offer name(String name) {
		this.name = name;
		return this;
	}

	
	/**
	 * A name for the offer
	 * @return name
	**/
    @ApiModelProperty(value = "A name for the offer")
    public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Offer description(String description) {
		this.description = description;
		return this;
	}

	
	/**
	 * A complete description of the offer
	 * @return description
	**/
    @ApiModelProperty(value = "A complete description of the offer")
    public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Offer shortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
		return this;
	}

	
	/**
	 * A short description for the offer
	 * @return shortDescription
	**/
    @ApiModelProperty(value = "A short description for the offer")
    public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public Offer termsAndCondition(String termsAndCondition) {
		this.termsAndCondition = termsAndCondition;
		return this;
	}

	
	/**
	 * The terms and condition for the offer
	 * @return termsAndCondition
	**/
    @ApiModelProperty(value = "The terms and condition for the offer")
    public String getTermsAndCondition() {
		return termsAndCondition;
	}

	public void setTermsAndCondition(String termsAndCondition) {
		this.termsAndCondition = termsAndCondition;
	}

	/**
	 * Keeps the caller's Date object rather than a copy, so calling setTime on it afterwards also
	 * moves this offer's start date.
	 */
	public Offer availabilityStartDate(Date availabilityStartDate) {
		this.availabilityStartDate = availabilityStartDate;
		return this;
	}

	
	/**
	 * Time and date for the offer when it becomes available for purchase and playback.
	 * @return availabilityStartDate
	**/
    @ApiModelProperty(value = "Time and date for the offer when it becomes available for purchase and playback.")
    public Date getAvailabilityStartDate() {
		return availabilityStartDate;
	}

	public void setAvailabilityStartDate(Date availabilityStartDate) {
		this.availabilityStartDate = availabilityStartDate;
	}

	public Offer availabilityEndDate(Date availabilityEndDate) {
		this.availabilityEndDate = availabilityEndDate;
		return this;
	}

	
	/**
	 * Time and date for the offer when it is not available for purchase. Existing users will be able to playback.
	 * @return availabilityEndDate
	**/
    @ApiModelProperty(value = "Time and date for the offer when it is not available for purchase. Existing users will be able to playback.")
    public Date getAvailabilityEndDate() {
		return availabilityEndDate;
	}

	public void setAvailabilityEndDate(Date availabilityEndDate) {
		this.availabilityEndDate = availabilityEndDate;
	}

	public Offer expiresDate(Date expiresDate) {
		this.expiresDate = expiresDate;
		return this;
	}

	
	/**
	 * Time and date for the offer when it is not available for purchase and playback. The offer is effectively decommissioned as of this date and time.
	 * @return expiresDate
	**/
    @ApiModelProperty(value = "Time and date for the offer when it is not available for purchase and playback. The offer is effectively decommissioned as of this date and time.")
    public Date getExpiresDate() {
		return expiresDate;
	}

	public void setExpiresDate(Date expiresDate) {
		this.expiresDate = expiresDate;
	}

	public Offer trialEnabled(Boolean trialEnabled) {
		this.trialEnabled = trialEnabled;
		return this;
	}

	
	/**
	 * Indicates if trial is enabled for the offer
	 * @return trialEnabled
	**/
    @ApiModelProperty(value = "Indicates if trial is enabled for the offer")
    public Boolean isTrialEnabled() {
		// Returns the boxed value, so a null reaches the caller unchanged.
		// Boolean.TRUE.equals(isTrialEnabled()) tests it without unboxing.
		return trialEnabled;
	}

	public void setTrialEnabled(Boolean trialEnabled) {
		this.trialEnabled = trialEnabled;
	}

	public Offer externalProductId(String externalProductId) {
		this.externalProductId = externalProductId;
		return this;
	}

	
	/**
	 * A product identifer for the offer billing termfrom the external billing system
	 * @return externalProductId
	**/
    @ApiModelProperty(value = "A product identifer for the offer billing termfrom the external billing system")
    public String getExternalProductId() {
		return externalProductId;
	}

	public void setExternalProductId(String externalProductId) {
		this.externalProductId = externalProductId;
	}

	public Offer externalCampaignId(String externalCampaignId) {
		this.externalCampaignId = externalCampaignId;
		return this;
	}

	
	/**
	 * A campaign (also group) identifier for the offer billing term from the external billing system
	 * @return externalCampaignId
	**/
    @ApiModelProperty(value = "A campaign (also group) identifier for the offer billing term from the external billing system")
    public String getExternalCampaignId() {
		return externalCampaignId;
	}

	public void setExternalCampaignId(String externalCampaignId) {
		this.externalCampaignId = externalCampaignId;
	}

	/**
	 * Assigned exactly as given. The only value this class supplies is the empty-string
	 * initializer, so any other default has to arrive in the JSON.
	 */
	public Offer rightsDestination(String rightsDestination) {
		this.rightsDestination = rightsDestination;
		return this;
	}

	
	/**
	 * Field indicating whether the purchase rights associated with the offer are to be stored in the platform or externally e.g. cinemanow.
	 * @return rightsDestination
	**/
    @ApiModelProperty(value = "Field indicating whether the purchase rights associated with the offer are to be stored in the Acme platform or externally e.g. cinemanow. Default value is \"acme\"")
    public String getRightsDestination() {
		return rightsDestination;
	}

	public void setRightsDestination(String rightsDestination) {
		this.rightsDestination = rightsDestination;
	}

	public Offer thirdpartyCatalogId(String thirdpartyCatalogId) {
		this.thirdpartyCatalogId = thirdpartyCatalogId;
		return this;
	}

	
	/**
	 * ID of this offer in the third party catalog. This is the unique selling code for the offer.
	 * @return thirdpartyCatalogId
	**/
    @ApiModelProperty(value = "ID of this offer in the third party catalog. This is the unique selling code for the offer.")
    public String getThirdpartyCatalogId() {
		return thirdpartyCatalogId;
	}

	public void setThirdpartyCatalogId(String thirdpartyCatalogId) {
		this.thirdpartyCatalogId = thirdpartyCatalogId;
	}

	public Offer thirdpartyCatalogName(String thirdpartyCatalogName) {
		this.thirdpartyCatalogName = thirdpartyCatalogName;
		return this;
	}

	
	/**
	 * Name of the provider for the offer. e.g. cinemanow
	 * @return thirdpartyCatalogName
	**/
    @ApiModelProperty(value = "Name of the provider for the offer. e.g. cinemanow")
    public String getThirdpartyCatalogName() {
		return thirdpartyCatalogName;
	}

	public void setThirdpartyCatalogName(String thirdpartyCatalogName) {
		this.thirdpartyCatalogName = thirdpartyCatalogName;
	}

	public Offer extendedPropertiesList(ExtendedPropertiesList extendedPropertiesList) {
		this.extendedPropertiesList = extendedPropertiesList;
		return this;
	}

	
	/**
	 * Additional properties of the offer, specific to a deployment
	 * @return extendedPropertiesList
	**/
    @ApiModelProperty(value = "Additional properties of the offer, specific to a deployment")
    public ExtendedPropertiesList getExtendedPropertiesList() {
		return extendedPropertiesList;
	}

	public void setExtendedPropertiesList(ExtendedPropertiesList extendedPropertiesList) {
		this.extendedPropertiesList = extendedPropertiesList;
	}


	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Compares exact classes, so an instance of a subclass of Offer is never equal to an
		// Offer, even when every field matches.
		if (o == null || Offer.class != o.getClass()) {
			return false;
		}
		Offer offer = (Offer) o;
		// Fields are compared with Objects.equals, so null matches only null. billing and
		// extendedPropertiesList use their own equals, and the three Date fields compare by
		// millisecond value.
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
	    // Objects.hash covers the same twenty-two fields as equals, so equal offers hash alike.
	    // Mutating any field after using an offer as a HashMap key or HashSet element leaves it
	    // stored under its old hash.
	    return Objects.hash(offerId, offerType, quality, price, currencyCode, billing, vid, purchaseType, name, description, shortDescription, termsAndCondition, availabilityStartDate, availabilityEndDate, expiresDate, trialEnabled, externalProductId, externalCampaignId, rightsDestination, thirdpartyCatalogId, thirdpartyCatalogName, extendedPropertiesList);
	}


	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Builds a multi-line dump with one indented line per field. Nested billing and
		// extendedPropertiesList output passes through toIndentedString, so its inner lines shift
		// right by four spaces. Dates print through Date.toString, which uses the JVM default time
		// zone.
		sb.append("class Offer {\n");
		sb.append("    offerId: ");
		sb.append(toIndentedString(offerId));
		sb.append("\n");
		sb.append("    offerType: ");
		sb.append(toIndentedString(offerType));
		sb.append("\n");
		sb.append("    quality: ");
		sb.append(toIndentedString(quality));
		sb.append("\n");
		sb.append("    price: ");
		sb.append(toIndentedString(price));
		sb.append("\n");
		sb.append("    currencyCode: ");
		sb.append(toIndentedString(currencyCode));
		sb.append("\n");
		sb.append("    billing: ");
		sb.append(toIndentedString(billing));
		sb.append("\n");
		sb.append("    vid: ");
		sb.append(toIndentedString(vid));
		sb.append("\n");
		sb.append("    purchaseType: ");
		sb.append(toIndentedString(purchaseType));
		sb.append("\n");
		sb.append("    name: ");
		sb.append(toIndentedString(name));
		sb.append("\n");
		sb.append("    description: ");
		sb.append(toIndentedString(description));
		sb.append("\n");
		sb.append("    shortDescription: ");
		sb.append(toIndentedString(shortDescription));
		sb.append("\n");
		sb.append("    termsAndCondition: ");
		sb.append(toIndentedString(termsAndCondition));
		sb.append("\n");
		sb.append("    availabilityStartDate: ");
		sb.append(toIndentedString(availabilityStartDate));
		sb.append("\n");
		sb.append("    availabilityEndDate: ");
		sb.append(toIndentedString(availabilityEndDate));
		sb.append("\n");
		sb.append("    expiresDate: ");
		sb.append(toIndentedString(expiresDate));
		sb.append("\n");
		sb.append("    trialEnabled: ");
		sb.append(toIndentedString(trialEnabled));
		sb.append("\n");
		sb.append("    externalProductId: ");
		sb.append(toIndentedString(externalProductId));
		sb.append("\n");
		sb.append("    externalCampaignId: ");
		sb.append(toIndentedString(externalCampaignId));
		sb.append("\n");
		sb.append("    rightsDestination: ");
		sb.append(toIndentedString(rightsDestination));
		sb.append("\n");
		sb.append("    thirdpartyCatalogId: ");
		sb.append(toIndentedString(thirdpartyCatalogId));
		sb.append("\n");
		sb.append("    thirdpartyCatalogName: ");
		sb.append(toIndentedString(thirdpartyCatalogName));
		sb.append("\n");
		sb.append("    extendedPropertiesList: ");
		sb.append(toIndentedString(extendedPropertiesList));
		sb.append("\n");
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Convert the given object to string with each line indented by 4 spaces
	 * (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		// A null field prints as the word null. Otherwise every newline in the value's text gains
		// four spaces after it, so "a\nb" becomes "a\n    b".
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
// Parcelling part
	public Offer(Parcel in) {    
		// Reads in the exact order that writeToParcel writes. A new field has to be inserted at
		// the same position in both methods; otherwise every later field shifts by one and the
		// casts throw ClassCastException or fill the wrong fields.
		this.offerId = (String)in.readValue(null);
	    this.offerType = (String)in.readValue(null);
	    this.quality = (String)in.readValue(null);
	    this.price = (String)in.readValue(null);
	    this.currencyCode = (String)in.readValue(null);
	    // Billing and ExtendedPropertiesList are read with their own class loaders so that the
	    // Parcel can load their classes. A null that was written is read back as null.
	    this.billing = (Billing)in.readValue(Billing.class.getClassLoader());
	    this.vid = (String)in.readValue(null);
	    this.purchaseType = (String)in.readValue(null);
	    this.name = (String)in.readValue(null);
	    this.description = (String)in.readValue(null);
	    this.shortDescription = (String)in.readValue(null);
	    this.termsAndCondition = (String)in.readValue(null);
	    // Date is not Parcelable, so writeValue stores it through Java serialization, and
	    // readValue restores it using the class loader passed here.
	    this.availabilityStartDate = (Date)in.readValue(Date.class.getClassLoader());
	    this.availabilityEndDate = (Date)in.readValue(Date.class.getClassLoader());
	    this.expiresDate = (Date)in.readValue(Date.class.getClassLoader());
	    // A null trialEnabled survives the round trip as null rather than turning into false.
	    this.trialEnabled = (Boolean)in.readValue(null);
	    this.externalProductId = (String)in.readValue(null);
	    this.externalCampaignId = (String)in.readValue(null);
	    this.rightsDestination = (String)in.readValue(null);
	    this.thirdpartyCatalogId = (String)in.readValue(null);
	    this.thirdpartyCatalogName = (String)in.readValue(null);
		this.extendedPropertiesList= (ExtendedPropertiesList)in.readValue(ExtendedPropertiesList.class.getClassLoader());
	}
	
	@Override
	public int describeContents() {
	    // Zero tells Android that the parcel carries no file descriptors.
	    return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    // The write order here defines the parcel layout that the Parcel constructor reads back.
	    // writeValue tags each entry with its type, which is what lets the reader cast each
	    // readValue result.
	    dest.writeValue(offerId);
	    dest.writeValue(offerType);
	    dest.writeValue(quality);
	    dest.writeValue(price);
	    dest.writeValue(currencyCode);
	    dest.writeValue(billing);
	    dest.writeValue(vid);
	    dest.writeValue(purchaseType);
	    dest.writeValue(name);
	    dest.writeValue(description);
	    dest.writeValue(shortDescription);
	    dest.writeValue(termsAndCondition);
	    dest.writeValue(availabilityStartDate);
	    dest.writeValue(availabilityEndDate);
	    dest.writeValue(expiresDate);
	    // Boolean is written with its own type tag, so null, true and false each come back as they
	    // were.
	    dest.writeValue(trialEnabled);
	    dest.writeValue(externalProductId);
	    dest.writeValue(externalCampaignId);
	    dest.writeValue(rightsDestination);
	    dest.writeValue(thirdpartyCatalogId);
	    dest.writeValue(thirdpartyCatalogName);
		dest.writeValue(extendedPropertiesList);
	}
	
	/**
	 * Android finds this static field by its exact name, CREATOR. createFromParcel hands the
	 * parcel to the Parcel constructor, and newArray returns an array of nulls of the requested
	 * length.
	 */
	public static final Parcelable.Creator<Offer> CREATOR = new Parcelable.Creator<Offer>() {
	    @Override
	    public Offer createFromParcel(Parcel in ) {
	        return new Offer(in);
	    }
	
	    @Override
	    public Offer[] newArray(int size) {
	        return new Offer[size];
	    }
	};
}
