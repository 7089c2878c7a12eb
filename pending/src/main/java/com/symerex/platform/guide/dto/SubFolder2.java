/*
 * Holds one sub-folder record: a list of inventory id strings, a numbered-list flag, a name and
 * three integer counters (length, total, count), each mapped to a JSON key through Gson
 * annotations and described for Swagger. Fields can be filled by Gson reflection, by the chainable
 * methods that set one field and return the same instance, or by the void setters. The same six
 * fields drive equals, hashCode and toString, so instances with matching values compare equal and
 * hash alike. writeToParcel and the Parcel constructor move the six fields through an Android
 * Parcel in one fixed order that both sides must keep.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * SubFolder2
 */
@ApiModel(description = "Sub Folder Entity")
public class SubFolder2 implements Parcelable {

  /**
   * Starts as an empty mutable list so addInventoryIdsListsItem can append at once; the setter and
   * chainable method can replace it with any list, including null.
   */
  @SerializedName("inventory_ids_list")
  public List<String> inventoryIdsLists = new ArrayList<>();

  @SerializedName("is_numbered_list")
  public Boolean isNumberedList = false;

  @SerializedName("name")
  public String name = "";

  @SerializedName("length")
  public Integer length = 0;

  @SerializedName("total")
  public Integer total = 0;

  @SerializedName("count")
  public Integer count = 0;

  /**
   * No-arg constructor; the field initializers give an empty list, false, an empty name and zero
   * counters, and these stay for any key missing from the JSON when Gson builds the object through
   * this constructor.
   */
  public SubFolder2() {
  }

  /**
   * Converts the given object to string with each line indented by 4 spaces (except the first
   * line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null instead of throwing on toString.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first so a nested multi-line value sits under its field label;
    // for example "a\nb" becomes "a\n    b".
    return o.toString().replace("\n", "\n    ");
  }

  public SubFolder2 addInventoryIdsListsItem(String inventoryIdsListsItem) {
    // Appends to whatever list is held now, in place; if the list was set to null this throws
    // NullPointerException.
    this.inventoryIdsLists.add(inventoryIdsListsItem);
    return this;
  }

  public SubFolder2 count(Integer count) {

    this.count = count;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes, so an instance of a subclass is never equal to a SubFolder2.
    if (o == null || SubFolder2.class != o.getClass()) {
      return false;
    }
    SubFolder2 subFolder2 = (SubFolder2) o;
    // Objects.equals counts two nulls as equal, and the list comparison goes element by element in
    // order, so the same ids in another order make two folders unequal.
    return Objects.equals(this.inventoryIdsLists, subFolder2.inventoryIdsLists) &&
        Objects.equals(this.isNumberedList, subFolder2.isNumberedList) &&
        Objects.equals(this.name, subFolder2.name) &&
        Objects.equals(this.length, subFolder2.length) &&
        Objects.equals(this.total, subFolder2.total) &&
        Objects.equals(this.count, subFolder2.count);
  }

  /**
   * Count
   *
   * @return count
   **/
  @ApiModelProperty(value = "Count")
  public Integer getCount() {
    return count;
  }

  /**
   * List of inventory ids
   *
   * @return inventoryIdsLists
   **/
  @ApiModelProperty(required = true, value = "List of inventory ids")
  public List<String> getInventoryIdsLists() {
    return inventoryIdsLists;
  }

  /**
   * Length
   *
   * @return length
   **/
  @ApiModelProperty(value = "Length")
  public Integer getLength() {
    return length;
  }

  /**
   * Format Name
   *
   * @return name
   **/
  @ApiModelProperty(value = "Format Name")
  public String getName() {
    return name;
  }

  /**
   * Total count
   *
   * @return total
   **/
  @ApiModelProperty(value = "Total count")
  public Integer getTotal() {
    return total;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal objects get equal hash codes.
    return Objects.hash(inventoryIdsLists, isNumberedList, name, length, total, count);
  }

  public SubFolder2 inventoryIdsLists(List<String> inventoryIdsLists) {

    // Keeps the caller's list reference rather than a copy, so later changes the caller makes to
    // that list show up here.
    this.inventoryIdsLists = inventoryIdsLists;
    return this;
  }

  /**
   * Numbered list flag
   *
   * @return isNumberedList
   **/
  @ApiModelProperty(value = "Numbered list flag")
  public Boolean isIsNumberedList() {
    return isNumberedList;
  }

  public SubFolder2 isNumberedList(Boolean isNumberedList) {

    this.isNumberedList = isNumberedList;
    return this;
  }

  public SubFolder2 length(Integer length) {

    this.length = length;
    return this;
  }

  public SubFolder2 name(String name) {

    this.name = name;
    return this;
  }

  public void setCount(Integer count) {
    this.count = count;
  }

  public void setInventoryIdsLists(List<String> inventoryIdsLists) {
    this.inventoryIdsLists = inventoryIdsLists;
  }

  public void setIsNumberedList(Boolean isNumberedList) {
    this.isNumberedList = isNumberedList;
  }

  public void setLength(Integer length) {
    this.length = length;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTotal(Integer total) {
    this.total = total;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SubFolder2 {\n");

    sb.append("    inventoryIdsLists: ").append(toIndentedString(inventoryIdsLists)).append("\n");
    sb.append("    isNumberedList: ").append(toIndentedString(isNumberedList)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    length: ").append(toIndentedString(length)).append("\n");
    sb.append("    total: ").append(toIndentedString(total)).append("\n");
    sb.append("    count: ").append(toIndentedString(count)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public SubFolder2 total(Integer total) {

    this.total = total;
    return this;
  }

  @Override
  public void writeToParcel(android.os.Parcel out, int flags) {
    // Writes in a fixed order that the Parcel constructor reads back positionally; swapping two
    // writes would cast values into the wrong fields.
    out.writeValue(inventoryIdsLists);
    out.writeValue(isNumberedList);
    out.writeValue(name);
    out.writeValue(length);
    out.writeValue(total);
    out.writeValue(count);
  }

  /**
   * SubFolder2
   *
   * @param in struct to init from
   */
  public SubFolder2(android.os.Parcel in) {
    // Reads in the write order, replacing every initializer value, with null where null was
    // written; the values are a list of strings, a Boolean, a String and Integers, all types
    // Parcel handles itself, so no class loader is passed.
    inventoryIdsLists = (List<String>) in.readValue(null);
    isNumberedList = (Boolean) in.readValue(null);
    name = (String) in.readValue(null);
    length = (Integer) in.readValue(null);
    total = (Integer) in.readValue(null);
    count = (Integer) in.readValue(null);
  }

  @Override
  public int describeContents() {
    // Zero means the parcelled contents carry no file descriptors.
    return 0;
  }

  /**
   * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray
   * returns an array whose slots are all null.
   */
  public static final Creator<SubFolder2> CREATOR = new Creator<SubFolder2>() {
    @Override
    public SubFolder2 createFromParcel(android.os.Parcel in) {
      return new SubFolder2(in);
    }

    @Override
    public SubFolder2[] newArray(int size) {
      return new SubFolder2[size];
    }
  };

}
