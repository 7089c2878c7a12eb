/*
 * Holds one search result as four strings: rank, type, ref_id and ref_type. Gson fills them from
 * the JSON keys named in @SerializedName, and the object can pass between Android components as a
 * Parcelable. Values can be set by direct field access, by setters, or by chainable methods that
 * return this. writeToParcel and the Parcel constructor must keep the same field order, because a
 * Parcel is read back strictly in sequence.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * SearchHit
 */
@ApiModel(description = "Array of search hits each with detailed attributes")
public class SearchHit implements Parcelable {
  /**
   * Every field starts as an empty string on objects built with the no-arg constructor. The Parcel
   * constructor replaces each one with whatever was written, null included.
   */
  @SerializedName("rank")
  public String rank = "";

  @SerializedName("type")
  public String type = "";

  @SerializedName("ref_id")
  public String refId = "";

  @SerializedName("ref_type")
  public String refType = "";

  public SearchHit() {
  }

  /**
   * Reads the four values in writeToParcel's order: rank, type, refId, refType. A null class
   * loader is enough because each value is a String. Swapping two reads would silently put, for
   * example, the type text into rank.
   */
  public SearchHit(Parcel in) {
    this.rank = (String) in.readValue(null);
    this.type = (String) in.readValue(null);
    this.refId = (String) in.readValue(null);
    this.refType = (String) in.readValue(null);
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

  /**
   * Chainable setter that returns this, so calls can be strung, e.g. new
   * SearchHit().rank("1").refId("abc").
   */
  public SearchHit rank(String rank) {
    this.rank = rank;
    return this;
  }

  public SearchHit refId(String refId) {
    this.refId = refId;
    return this;
  }

  public SearchHit refType(String refType) {
    this.refType = refType;
    return this;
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

  public void setType(String type) {
    this.type = type;
  }

  public SearchHit type(String type) {
    this.type = type;
    return this;
  }

    @Override
  public boolean equals(Object arg) {
    if (this == arg) {
      return true;
    }
    // Compares exact classes rather than using instanceof, so a subclass instance never equals a
    // plain SearchHit.
    if (arg == null || SearchHit.class != arg.getClass()) {
      return false;
    }
    SearchHit obj = (SearchHit) arg;
    return Objects.equals(this.rank, obj.rank) &&
        Objects.equals(this.type, obj.type) &&
        Objects.equals(this.refId, obj.refId) &&
        Objects.equals(this.refType, obj.refType);
  }

  @Override
  public int hashCode() {
    // Hashes the same four fields that equals compares, so equal hits share a hash code;
    // Objects.hash accepts null fields.
    return Objects.hash(rank, type, refId, refType);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SearchHit {\n");

    sb.append("    rank: ").append(toIndentedString(rank)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    refId: ").append(toIndentedString(refId)).append("\n");
    sb.append("    refType: ").append(toIndentedString(refType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // Shifts every line after the first by four spaces so a multi-line value nests under its
    // label; "a\nb" becomes "a\n    b". Null prints as the word null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order fixes the read order in SearchHit(Parcel), so add any new field at the same
    // position in both.
    dest.writeValue(rank);
    dest.writeValue(type);
    dest.writeValue(refId);
    dest.writeValue(refType);
  }

  /**
   * Android finds this field by the name CREATOR to rebuild instances from a Parcel, so it must
   * stay public, static and final.
   */
  public static final Parcelable.Creator<SearchHit>CREATOR = new Parcelable.Creator<SearchHit>() {
    @Override
    public SearchHit createFromParcel(Parcel in) {
      return new SearchHit(in);
    }

    @Override
    public SearchHit[] newArray(int size) {
      return new SearchHit[size];
    }
  };

}
