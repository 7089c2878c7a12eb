/*
 * Holds one SKU of an offer: offer, SKU and vid identifiers, an offer type, a Quality value and a
 * list of OfferSkuBillingTerm entries. Gson fills it from snake_case keys, and Android passes it
 * between components as a Parcelable. Each field has a getter, a void setter and a fluent setter
 * returning this, and addBillingTermItem appends to the list in place. equals, hashCode and
 * toString cover all six fields, and writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Offer Sku
 */
@ApiModel(description = "Offer Sku")

public class OfferSku  implements Parcelable {

  @SerializedName("offer_id")
  public String offerId = "";

  @SerializedName("sku_id")
  public String skuId = "";

  @SerializedName("vid")
  public String vid = "";

  @SerializedName("offer_type")
  public String offerType = "";

  /**
   * quality is a nested Quality object that stays null until set, unlike the string fields, which
   * default to "".
   */
  @SerializedName("quality")
  public Quality quality = null;

  /**
   * Starts as an empty mutable ArrayList so addBillingTermItem works on a fresh object. A JSON
   * array or either setter replaces this list with the one given.
   */
  @SerializedName("billing_term")
  public List<OfferSkuBillingTerm> billingTerm  = new ArrayList<>();

  public OfferSku() {}


  /**
   * Offer Id of Offer Sku
   * @return offerId
  **/
  @ApiModelProperty(required = true, value = "Offer Id of Offer Sku")
  public String getOfferId() {
    return offerId;
  }


  /**
   * Sku Id of Offer Sku
   * @return skuId
  **/
  @ApiModelProperty(required = true, value = "Sku Id of Offer Sku")
  public String getSkuId() {
    return skuId;
  }


  /**
   * Vid of Offer Sku
   * @return vid
  **/
  @ApiModelProperty(required = true, value = "Vid of Offer Sku")
  public String getVid() {
    return vid;
  }


  /**
   * Offer Type of Offer Sku
   * @return offerType
  **/
  @ApiModelProperty(value = "Offer Type of Offer Sku")
  public String getOfferType() {
    return offerType;
  }


  /**
   * Get quality
   * @return quality
  **/
  @ApiModelProperty(value = "")
  public Quality getQuality() {
    return quality;
  }


  /**
   * Get billingTerm
   * @return billingTerm
  **/
  @ApiModelProperty(required = true, value = "")
  public List<OfferSkuBillingTerm> getBillingTerm() {
    // Returns the live list, not a copy, so a caller that adds or removes terms changes this SKU,
    // including its equals and hashCode results.
    return billingTerm;
  }


  public void setOfferId(String offerId) {
    this.offerId = offerId;
  }

  public void setSkuId(String skuId) {
    this.skuId = skuId;
  }

  public void setVid(String vid) {
    this.vid = vid;
  }

  public void setOfferType(String offerType) {
    this.offerType = offerType;
  }

  public void setQuality(Quality quality) {
    this.quality = quality;
  }

  /**
   * Stores the caller's list by reference, so later addBillingTermItem calls modify that same
   * list. After null is passed, addBillingTermItem throws NullPointerException; after an
   * unmodifiable list is passed, it throws UnsupportedOperationException.
   */
  public void setBillingTerm(List<OfferSkuBillingTerm> billingTerm) {
    this.billingTerm = billingTerm;
  }

  public OfferSku offerId(String offerId) {
    this.offerId = offerId;
    return this;
  }

  public OfferSku skuId(String skuId) {
    this.skuId = skuId;
    return this;
  }

  public OfferSku vid(String vid) {
    this.vid = vid;
    return this;
  }

  public OfferSku offerType(String offerType) {
    this.offerType = offerType;
    return this;
  }

  public OfferSku quality(Quality quality) {
    this.quality = quality;
    return this;
  }

  public OfferSku billingTerm(List<OfferSkuBillingTerm> billingTerm) {
    this.billingTerm = billingTerm;
    return this;
  }

  public OfferSku addBillingTermItem(OfferSkuBillingTerm billingTermItem) {
    // Appends in place with no duplicate check, and order follows call order: adding terms A then
    // B gives [A, B].
    this.billingTerm.add(billingTermItem);
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class match, so a subclass instance never equals an OfferSku.
    if (o == null || OfferSku.class != o.getClass()) {
      return false;
    }
    OfferSku offerSku = (OfferSku) o;
    // billingTerm compares with List.equals, which needs the same elements in the same order, so
    // [A, B] and [B, A] are unequal.
    return Objects.equals(this.offerId, offerSku.offerId) &&
        Objects.equals(this.skuId, offerSku.skuId) &&
        Objects.equals(this.vid, offerSku.vid) &&
        Objects.equals(this.offerType, offerSku.offerType) &&
        Objects.equals(this.quality, offerSku.quality) &&
        Objects.equals(this.billingTerm, offerSku.billingTerm);
  }

  @Override
  public int hashCode() {
    // Uses the same six fields as equals. The list's hash depends on its elements, so adding a
    // term after storing the SKU in a hash-based collection changes its hash code.
    return Objects.hash(offerId, skuId, vid, offerType, quality, billingTerm);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OfferSku {\n");
    
    sb.append("    offerId: ").append(toIndentedString(offerId)).append("\n");
    sb.append("    skuId: ").append(toIndentedString(skuId)).append("\n");
    sb.append("    vid: ").append(toIndentedString(vid)).append("\n");
    sb.append("    offerType: ").append(toIndentedString(offerType)).append("\n");
    sb.append("    quality: ").append(toIndentedString(quality)).append("\n");
    // The list prints through its own toString, and each element's multi-line text is indented by
    // toIndentedString.
    sb.append("    billingTerm: ").append(toIndentedString(billingTerm)).append("\n");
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
    return o.toString().replace("\n", "\n    ");
  }

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<OfferSku> CREATOR = new Parcelable.Creator<OfferSku>()
	{
		public OfferSku createFromParcel(Parcel in)
		{
			return new OfferSku(in);
		}

		public OfferSku[] newArray(int size)
		{
			return new OfferSku[size];
		}
	};
	@Override
	public void writeToParcel(Parcel dest, int flags) {

      dest.writeValue(offerId);
      dest.writeValue(skuId);
      dest.writeValue(vid);
      dest.writeValue(offerType);
      dest.writeValue(quality);
      // The list is written as one value: Parcel writes its size and then each element through
      // writeValue, so each element must be a type Parcel can write.
      dest.writeValue(billingTerm);
	}

	public OfferSku(Parcel in) {

      this.offerId = (String) in.readValue(null);
      this.skuId = (String) in.readValue(null);
      this.vid = (String) in.readValue(null);
      this.offerType = (String) in.readValue(null);
      this.quality = (Quality) in.readValue(Quality.class.getClassLoader());
      // Parcel rebuilds the list as an ArrayList and loads each element with OfferSkuBillingTerm's
      // class loader. The raw List cast is unchecked, so element types are not verified here.
      this.billingTerm = (List) in.readValue(OfferSkuBillingTerm.class.getClassLoader());
	}

}
