/*
 * Wraps one search result whose detail sits in a nested SharedResult rather than in reference
 * strings. Gson maps rank, type and result from JSON, and the object can travel in a Parcel.
 * writeToParcel and the Parcel constructor must stay in step, since values come back in the order
 * written. equals, hashCode and toString cover all three fields, so their results also depend on
 * SharedResult's own equals, hashCode and toString.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * SearchHitDetail
 */
@ApiModel(description = "Array of search hits each with detailed attributes")
public class SearchHitDetail implements Parcelable {
  @SerializedName("rank")
  public String rank = "";

  @SerializedName("type")
  public String type = "";

  /**
   * Unlike the string fields, result starts as null, so callers of getResult must allow for null
   * unless a value was set or read in.
   */
  @SerializedName("result")
  public SharedResult result = null;

  public SearchHitDetail() {
  }

  /**
   * Reads in the order writeToParcel writes: rank, type, result. result is read with SharedResult's
   * class loader so that its non-framework type can be recreated; the strings need no loader.
   */
  public SearchHitDetail(Parcel in) {
    this.rank = (String) in.readValue(null);
    this.type = (String) in.readValue(null);
    this.result = (SharedResult) in.readValue(SharedResult.class.getClassLoader());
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
   * Search Hit Result Details
   * @return result
   */
  @ApiModelProperty(value = "Search Hit Result Details")
  public SharedResult getResult() {
    return result;
  }

  /**
   * search_hit
   * @return type
   */
  @ApiModelProperty(value = "search_hit")
  public String getType() {
    return type;
  }

  public SearchHitDetail rank(String rank) {
    this.rank = rank;
    return this;
  }

  /**
   * Chainable setter that stores the reference it is given and returns this.
   */
  public SearchHitDetail result(SharedResult result) {
    this.result = result;
    return this;
  }

  public void setRank(String rank) {
    this.rank = rank;
  }

  public void setResult(SharedResult result) {
    this.result = result;
  }

  public void setType(String type) {
    this.type = type;
  }

  public SearchHitDetail type(String type) {
    this.type = type;
    return this;
  }

    @Override
  public boolean equals(Object arg) {
    if (this == arg) {
      return true;
    }
    // Compares exact classes, so a subclass instance never equals a plain SearchHitDetail.
    if (arg == null || SearchHitDetail.class != arg.getClass()) {
      return false;
    }
    SearchHitDetail obj = (SearchHitDetail) arg;
    return Objects.equals(this.rank, obj.rank) &&
        Objects.equals(this.type, obj.type) &&
        Objects.equals(this.result, obj.result);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal details hash alike even when result is null.
    return Objects.hash(rank, type, result);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SearchHitDetail {\n");

    sb.append("    rank: ").append(toIndentedString(rank)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    // toIndentedString pushes every line of SharedResult's output after the first four spaces
    // right, so it nests under the "result:" label.
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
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

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(rank);
    dest.writeValue(type);
    // The value must be of a type Parcel.writeValue supports; the constructor then reads it back
    // with SharedResult's class loader.
    dest.writeValue(result);
  }

  /**
   * Android looks up this CREATOR field by name to rebuild SearchHitDetail objects and arrays of
   * them from a Parcel.
   */
  public static final Parcelable.Creator<SearchHitDetail>CREATOR = new Parcelable.Creator<SearchHitDetail>() {
    @Override
    public SearchHitDetail createFromParcel(Parcel in) {
      return new SearchHitDetail(in);
    }

    @Override
    public SearchHitDetail[] newArray(int size) {
      return new SearchHitDetail[size];
    }
  };

}
