/*
 * Holds one search suggestion: seven strings and two Long timestamps. Gson fills them from the
 * JSON keys in @SerializedName, and the object can pass between Android components as a
 * Parcelable. The JSON keys mix styles, sub_title in snake case but rowKey, createDateTime and
 * lastModifiedDateTime in camel case, and each must match the payload exactly. writeToParcel and
 * the Parcel constructor walk all nine fields in the same order. equals, hashCode and toString
 * also cover all nine fields.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * SearchSuggestion
 */
@ApiModel(description = "Search Suggestion")
public class SearchSuggestion implements Parcelable {
  /**
   * The string fields start empty on objects built with the no-arg constructor; the Parcel
   * constructor replaces them with whatever was written, null included.
   */
  @SerializedName("id")
  public String id = "";

  @SerializedName("name")
  public String name = "";

  @SerializedName("sub_title")
  public String subTitle = "";

  @SerializedName("description")
  public String description = "";

  @SerializedName("key")
  public String key = "";

  @SerializedName("rowKey")
  public String rowKey = "";

  /**
   * A boxed Long that starts at 0L but can hold null after a setter call or a parcel read.
   * Unboxing a null from the getter into a long throws NullPointerException.
   */
  @SerializedName("createDateTime")
  public Long createDateTime = 0L;

  @SerializedName("lastModifiedDateTime")
  public Long lastModifiedDateTime = 0L;

  @SerializedName("type")
  public String type = "";

  public SearchSuggestion() {
  }

  /**
   * Reads nine values in exactly the order writeToParcel writes them. Each cast expects the type
   * written at that slot, so a read placed at a Long slot fails with ClassCastException, while
   * swapped string reads silently mix up fields.
   */
  public SearchSuggestion(Parcel in) {
    this.id = (String) in.readValue(null);
    this.name = (String) in.readValue(null);
    this.subTitle = (String) in.readValue(null);
    this.description = (String) in.readValue(null);
    this.key = (String) in.readValue(null);
    this.rowKey = (String) in.readValue(null);
    this.createDateTime = (Long) in.readValue(null);
    this.lastModifiedDateTime = (Long) in.readValue(null);
    this.type = (String) in.readValue(null);
  }

  /**
   * Creation data time
   * @return createDateTime
   */
  @ApiModelProperty(value = "Creation data time")
  public Long getCreateDateTime() {
    return createDateTime;
  }

  /**
   * Description
   * @return description
   */
  @ApiModelProperty(value = "Description")
  public String getDescription() {
    return description;
  }

  /**
   * ID of the object
   * @return id
   */
  @ApiModelProperty(value = "ID of the object")
  public String getId() {
    return id;
  }

  /**
   * Key
   * @return key
   */
  @ApiModelProperty(value = "Key")
  public String getKey() {
    return key;
  }

  /**
   * Last modified date time
   * @return lastModifiedDateTime
   */
  @ApiModelProperty(value = "Last modified date time")
  public Long getLastModifiedDateTime() {
    return lastModifiedDateTime;
  }

  /**
   * Name
   * @return name
   */
  @ApiModelProperty(value = "Name")
  public String getName() {
    return name;
  }

  /**
   * Rowkey
   * @return rowKey
   */
  @ApiModelProperty(value = "Rowkey")
  public String getRowKey() {
    return rowKey;
  }

  /**
   * String value representing the sub-title
   * @return subTitle
   */
  @ApiModelProperty(value = "String value representing the sub-title")
  public String getSubTitle() {
    return subTitle;
  }

  /**
   * type of the asset
   * @return type
   */
  @ApiModelProperty(value = "type of the asset")
  public String getType() {
    return type;
  }

  /**
   * Chainable setter that returns this, e.g. new SearchSuggestion().id("s1").createDateTime(0L).
   */
  public SearchSuggestion createDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
    return this;
  }

  public SearchSuggestion description(String description) {
    this.description = description;
    return this;
  }

  public SearchSuggestion id(String id) {
    this.id = id;
    return this;
  }

  public SearchSuggestion key(String key) {
    this.key = key;
    return this;
  }

  public SearchSuggestion lastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
    return this;
  }

  public SearchSuggestion name(String name) {
    this.name = name;
    return this;
  }

  public SearchSuggestion rowKey(String rowKey) {
    this.rowKey = rowKey;
    return this;
  }

  public void setCreateDateTime(Long createDateTime) {
    this.createDateTime = createDateTime;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public void setLastModifiedDateTime(Long lastModifiedDateTime) {
    this.lastModifiedDateTime = lastModifiedDateTime;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRowKey(String rowKey) {
    this.rowKey = rowKey;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public void setType(String type) {
    this.type = type;
  }

  public SearchSuggestion subTitle(String subTitle) {
    this.subTitle = subTitle;
    return this;
  }

  public SearchSuggestion type(String type) {
    this.type = type;
    return this;
  }

    @Override
  public boolean equals(Object arg) {
    if (this == arg) {
      return true;
    }
    // Compares exact classes, so a subclass instance never equals a plain SearchSuggestion.
    if (arg == null || SearchSuggestion.class != arg.getClass()) {
      return false;
    }
    SearchSuggestion obj = (SearchSuggestion) arg;
    // Objects.equals compares the Long timestamps by value, so two separately boxed equal numbers
    // match, which == on the boxes would not guarantee.
    return Objects.equals(this.id, obj.id) &&
        Objects.equals(this.name, obj.name) &&
        Objects.equals(this.subTitle, obj.subTitle) &&
        Objects.equals(this.description, obj.description) &&
        Objects.equals(this.key, obj.key) &&
        Objects.equals(this.rowKey, obj.rowKey) &&
        Objects.equals(this.createDateTime, obj.createDateTime) &&
        Objects.equals(this.lastModifiedDateTime, obj.lastModifiedDateTime) &&
        Objects.equals(this.type, obj.type);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, keeping equal suggestions on the same hash
    // code; Objects.hash accepts nulls.
    return Objects.hash(id, name, subTitle, description, key, rowKey, createDateTime, lastModifiedDateTime, type);
  }

  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SearchSuggestion {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    subTitle: ").append(toIndentedString(subTitle)).append("\n");
    sb.append("    description: ").append(toIndentedString(description)).append("\n");
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
    sb.append("    rowKey: ").append(toIndentedString(rowKey)).append("\n");
    // A Long has no line breaks, so toIndentedString just yields its decimal digits, or null.
    sb.append("    createDateTime: ").append(toIndentedString(createDateTime)).append("\n");
    sb.append("    lastModifiedDateTime: ").append(toIndentedString(lastModifiedDateTime)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(Object o) {
    // Indents every line after the first by four spaces so a multi-line description nests under
    // its label; "a\nb" becomes "a\n    b".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public int describeContents() {
    // Zero, since the object holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order must match the reads in SearchSuggestion(Parcel), so put any new field at the
    // same position in both.
    dest.writeValue(id);
    dest.writeValue(name);
    dest.writeValue(subTitle);
    dest.writeValue(description);
    dest.writeValue(key);
    dest.writeValue(rowKey);
    dest.writeValue(createDateTime);
    dest.writeValue(lastModifiedDateTime);
    dest.writeValue(type);
  }

  /**
   * Android looks up this CREATOR field by name to rebuild SearchSuggestion objects and arrays
   * from a Parcel, so it must stay public, static and final.
   */
  public static final Parcelable.Creator<SearchSuggestion>CREATOR = new Parcelable.Creator<SearchSuggestion>() {
    @Override
    public SearchSuggestion createFromParcel(Parcel in) {
      return new SearchSuggestion(in);
    }

    @Override
    public SearchSuggestion[] newArray(int size) {
      return new SearchSuggestion[size];
    }
  };

}
