/*
 * Holds one search result with rank, type and reference strings, plus a metadata root id and a
 * list of HintedAssetRef entries. Gson fills the fields from the JSON keys in @SerializedName, and
 * the object can cross Android components as a Parcelable. The asset list can be replaced whole
 * through setAssets or assets(), or grown one item at a time through addAssetsItem, which appends
 * to whichever list the field currently holds. writeToParcel and the Parcel constructor must list
 * the six fields in the same order. equals, hashCode and toString cover all six fields, and the
 * list is compared element by element in order.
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
 * SearchSharedHit
 */
@ApiModel(description = "Array of search hits each with detailed attributes")
public class SearchSharedHit implements Parcelable {
  /**
   * The string fields start empty on objects built with the no-arg constructor, and the Parcel
   * constructor overwrites them with whatever was written, null included.
   */
  @SerializedName("rank")
  public String rank = "";

  @SerializedName("type")
  public String type = "";

  @SerializedName("ref_id")
  public String refId = "";

  @SerializedName("ref_type")
  public String refType = "";

  @SerializedName("metadata_root_id")
  public String metadataRootId = "";

  /**
   * Starts as an empty ArrayList so addAssetsItem works on a freshly built object.
   */
  @SerializedName("assets")
  public List<HintedAssetRef> assets = new ArrayList<HintedAssetRef>();

  public SearchSharedHit() { }

  /**
   * Reads in writeToParcel order. The elements of assets are rebuilt with HintedAssetRef's class loader.
   * The cast to a raw List is unchecked, so the element types are whatever was written; they are
   * not checked here.
   */
  public SearchSharedHit(Parcel in) {
    rank =  (String) in.readValue(null);
    type =  (String) in.readValue(null);
    refId =  (String) in.readValue(null);
    refType =  (String) in.readValue(null);
    metadataRootId =  (String) in.readValue(null);
    assets =  (List) in.readValue(HintedAssetRef.class.getClassLoader());
  }

  /**
   * Array of references to member assets if ref_type is 'shared_ref'
   * @return assets
   */
  @ApiModelProperty(required = true, value = "Array of references to member assets if ref_type is 'shared_ref'")
  public List<HintedAssetRef> getAssets() {
    // Returns the live list, not a copy, so a caller's changes to it show up in this object's
    // equals, hashCode and parcel output.
    return assets;
  }
  /**
   * Root Id of the reference
   * @return metadataRootId
   */
  @ApiModelProperty(value = "Root Id of the reference")
  public String getMetadataRootId() {
    return metadataRootId;
  }

  /**
   * Search relevance ranking
   * @return rank
   */
  @ApiModelProperty(value = "Search relevance ranking")
  public String getRank() {
    return rank;
  }

  /**
   * Identifier of the item returned by the search.
   * @return refId
   */
  @ApiModelProperty(value = "Identifier of the item returned by the search.")
  public String getRefId() {
    return refId;
  }

  /**
   * One of program, vod, series, channel and shared_ref. Identifier of the type of the item returned in the search.
   * @return refType
   */
  @ApiModelProperty(value = "One of program, vod, series, channel and shared_ref. Identifier of the type of the item returned in the search.")
  public String getRefType() {
    return refType;
  }

  /**
   * search_hit
   * @return type
   */
  @ApiModelProperty(value = "search_hit")
  public String getType() {
    return type;
  }

  public SearchSharedHit metadataRootId(String rootId) {
    this.metadataRootId = rootId;
    return this;
  }

  public SearchSharedHit rank(String rank) {
    this.rank = rank;
    return this;
  }

  public SearchSharedHit refId(String refId) {
    this.refId = refId;
    return this;
  }

  public SearchSharedHit refType(String refType) {
    this.refType = refType;
    return this;
  }

  /**
   * Stores the given list itself rather than a copy. Passing null makes a later addAssetsItem
   * throw NullPointerException, and an unmodifiable list makes it throw
   * UnsupportedOperationException.
   */
  public SearchSharedHit assets(List<HintedAssetRef> assets) {
    this.assets = assets;
    return this;
  }

  public void setMetadataRootId(String rootId) {
    this.metadataRootId = rootId;
  }

  public void setRank(String rank) {
    this.rank = rank;
  }

  public void setRefId(String refId) {
    this.refId = refId;
  }

  public void setRefType(String refType) {
    this.refType = refType;
  }

  public void setAssets(List<HintedAssetRef> assets) {
    this.assets = assets;
  }

  public void setType(String type) {
    this.type = type;
  }

  public SearchSharedHit type(String type) {
    this.type = type;
    return this;
  }

    @Override
  public boolean equals(Object arg) {
    if (this == arg) {
      return true;
    }
    // Compares exact classes, so a subclass instance never equals a plain SearchSharedHit.
    if (arg == null || SearchSharedHit.class != arg.getClass()) {
      return false;
    }
    SearchSharedHit obj = (SearchSharedHit) arg;
    return Objects.equals(this.rank, obj.rank) &&
        Objects.equals(this.type, obj.type) &&
        Objects.equals(this.refId, obj.refId) &&
        Objects.equals(this.refType, obj.refType) && Objects.equals(this.metadataRootId, obj.metadataRootId) &&
        Objects.equals(this.assets, obj.assets);
  }

  @Override
  public int hashCode() {
    // Includes the asset list, so the hash changes whenever the list's contents change. A hit used
    // as a HashSet element or map key must not have its list altered while stored.
    return Objects.hash(rank, type, refId, refType, metadataRootId, assets);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SearchSharedHit {\n");

    sb.append("    rank: ").append(toIndentedString(rank)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    refType: ").append(toIndentedString(refType)).append("\n");
    sb.append("    metadataRootId: ").append(toIndentedString(metadataRootId)).append("\n");
    // The list's own toString prints each HintedAssetRef's toString, and any line breaks in it are
    // indented under "assets:".
    sb.append("    assets: ").append(toIndentedString(assets)).append("\n");

    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Appends to the current list and returns this. Two calls on a new object leave assets with two
   * elements in call order. Requires assets to be non-null and modifiable.
   */
  public SearchSharedHit addAssetsItem(HintedAssetRef assetsItem) {
    this.assets.add(assetsItem);
    return this;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(rank);
    dest.writeValue(type);
    dest.writeValue(refId);
    dest.writeValue(refType);
    dest.writeValue(metadataRootId);
    // Written last, matching the final read in the Parcel constructor, which rebuilds the elements
    // with HintedAssetRef's class loader.
    dest.writeValue(assets);
  }

  /**
   * Android finds this CREATOR field by name to rebuild SearchSharedHit objects and arrays of them
   * from a Parcel.
   */
  public static final Parcelable.Creator<SearchSharedHit>CREATOR = new Parcelable.Creator<SearchSharedHit>() {
    @Override
    public SearchSharedHit createFromParcel(Parcel in) {
      return new SearchSharedHit(in);
    }

    @Override
    public SearchSharedHit[] newArray(int size) {
      return new SearchSharedHit[size];
    }
  };
}
