/*
 * Holds one search result as rank and type strings plus a nested SharedResult. Gson maps these
 * from the JSON keys in @SerializedName, and the object can be passed in a Parcel. writeToParcel
 * and the Parcel constructor must use the same order, because values are read back in sequence.
 * equals, hashCode and toString cover all three fields, so they rely on SharedResult's own
 * versions of those methods.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * SearchSharedHitDetail
 */
@ApiModel(description = "Array of search hits each with detailed attributes")
public class SearchSharedHitDetail implements Parcelable {
  @SerializedName("rank")
  public String rank = "";

  @SerializedName("type")
  public String type = "";

  /**
   * Starts as null, unlike the string fields, so getResult can return null unless a value was set
   * or read in.
   */
  @SerializedName("result")
  public SharedResult result = null;

  public SearchSharedHitDetail() { }

  /**
   * Reads rank, type and result in writeToParcel's order. Only result needs SharedResult's class
   * loader, because the strings are framework types.
   */
  public SearchSharedHitDetail(Parcel in) {
    rank =  (String) in.readValue(null);
    type =  (String) in.readValue(null);
    result =  (SharedResult) in.readValue(SharedResult.class.getClassLoader());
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
  public SearchSharedHitDetail rank(String rank) {
    this.rank = rank;
    return this;
  }
  public SearchSharedHitDetail result(SharedResult result) {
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

  public SearchSharedHitDetail type(String type) {
    this.type = type;
    return this;
  }

    @Override
  public boolean equals(Object arg) {
    if (this == arg) {
      return true;
    }
    // Compares exact classes, so a subclass instance never equals a plain SearchSharedHitDetail.
    if (arg == null || SearchSharedHitDetail.class != arg.getClass()) {
      return false;
    }
    SearchSharedHitDetail obj = (SearchSharedHitDetail) arg;
    return Objects.equals(this.rank, obj.rank) &&
        Objects.equals(this.type, obj.type) &&
        Objects.equals(this.result, obj.result);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, so equal objects share a hash code; a null result is
    // allowed.
    return Objects.hash(rank, type, result);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SearchSharedHitDetail {\n");

    sb.append("    rank: ").append(toIndentedString(rank)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    result: ").append(toIndentedString(result)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // Indents every line after the first by four spaces so a multi-line SharedResult nests under
    // its label; null prints as null.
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
    // result must be a type Parcel.writeValue supports, and it is written last to match the
    // constructor's last read.
    dest.writeValue(result);
  }

  /**
   * Android finds this CREATOR field by name to recreate instances and arrays from a Parcel.
   */
  public static final Parcelable.Creator<SearchSharedHitDetail>CREATOR = new Parcelable.Creator<SearchSharedHitDetail>() {
    @Override
    public SearchSharedHitDetail createFromParcel(Parcel in) {
      return new SearchSharedHitDetail(in);
    }

    @Override
    public SearchSharedHitDetail[] newArray(int size) {
      return new SearchSharedHitDetail[size];
    }
  };
}
