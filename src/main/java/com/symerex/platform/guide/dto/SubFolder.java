/*
 * Holds one sub-folder record with the same six fields and JSON keys as SubFolder2: inventory id
 * strings, a numbered-list flag, a name, and length, total and count integers. Values arrive
 * through Gson reflection, through chainable methods that set one field and return this, or
 * through void setters. equals, hashCode and toString all use the six fields, and equals checks
 * the exact class, so a SubFolder and a SubFolder2 holding identical values are not equal. The
 * Parcel methods write and read the fields in one fixed order that both must keep.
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
 * SubFolder
 */
@ApiModel(description = "Sub Folder Entity")
public class SubFolder implements Parcelable {

  /**
   * Initialized to an empty mutable list so items can be appended right after construction; the
   * setters may later swap in another list or null.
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
   * With this constructor in place, Gson keeps the initializer defaults (empty list, false, empty
   * name, zero counters) for any key absent from the JSON.
   */
  public SubFolder() {
  }

  /**
   * Converts the given object to string with each line indented by 4 spaces (except the first
   * line).
   */
  private String toIndentedString(Object o) {
    // Prints null as text so toString works with unset fields.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each line break so nested output lines up; "x\ny" turns into "x\n
    // y".
    return o.toString().replace("\n", "\n    ");
  }

  public SubFolder addInventoryIdsListsItem(String inventoryIdsListsItem) {
    // Mutates the held list directly; a list previously set to null causes NullPointerException
    // here.
    this.inventoryIdsLists.add(inventoryIdsListsItem);
    return this;
  }

  public SubFolder count(Integer count) {

    this.count = count;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact runtime class check rules out subclasses and sibling types with the same fields.
    if (o == null || SubFolder.class != o.getClass()) {
      return false;
    }
    SubFolder subFolder = (SubFolder) o;
    // Two null fields count as equal, and inventory ids are compared element by element in order.
    return Objects.equals(this.inventoryIdsLists, subFolder.inventoryIdsLists) &&
        Objects.equals(this.isNumberedList, subFolder.isNumberedList) &&
        Objects.equals(this.name, subFolder.name) &&
        Objects.equals(this.length, subFolder.length) &&
        Objects.equals(this.total, subFolder.total) &&
        Objects.equals(this.count, subFolder.count);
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
    // Uses exactly the fields equals compares, so equal folders share a hash code.
    return Objects.hash(inventoryIdsLists, isNumberedList, name, length, total, count);
  }

  /**
   * Assigns the given list reference without copying, so the caller and this folder share one
   * list.
   */
  public SubFolder inventoryIdsLists(List<String> inventoryIdsLists) {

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

  public SubFolder isNumberedList(Boolean isNumberedList) {

    this.isNumberedList = isNumberedList;
    return this;
  }

  public SubFolder length(Integer length) {

    this.length = length;
    return this;
  }

  public SubFolder name(String name) {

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
    sb.append("class SubFolder {\n");

    sb.append("    inventoryIdsLists: ").append(toIndentedString(inventoryIdsLists)).append("\n");
    sb.append("    isNumberedList: ").append(toIndentedString(isNumberedList)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    length: ").append(toIndentedString(length)).append("\n");
    sb.append("    total: ").append(toIndentedString(total)).append("\n");
    sb.append("    count: ").append(toIndentedString(count)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public SubFolder total(Integer total) {

    this.total = total;
    return this;
  }

  @Override
  public void writeToParcel(android.os.Parcel out, int flags) {
    // Six writes in a set order that the Parcel constructor reads back by position; reordering
    // either side mismatches the casts.
    out.writeValue(inventoryIdsLists);
    out.writeValue(isNumberedList);
    out.writeValue(name);
    out.writeValue(length);
    out.writeValue(total);
    out.writeValue(count);
  }

  /**
   * SubFolder
   *
   * @param in struct to init from
   */
  public SubFolder(android.os.Parcel in) {
    // Reads in the write order and overwrites all initializer values, with null where null was
    // written; only Parcel-native types are read, so the class loader argument is null.
    inventoryIdsLists = (List<String>) in.readValue(null);
    isNumberedList = (Boolean) in.readValue(null);
    name = (String) in.readValue(null);
    length = (Integer) in.readValue(null);
    total = (Integer) in.readValue(null);
    count = (Integer) in.readValue(null);
  }

  @Override
  public int describeContents() {
    // Returns zero because the contents hold no file descriptors.
    return 0;
  }

  /**
   * Static CREATOR that Android requires to recreate SubFolder objects from a Parcel; newArray
   * yields an array of null slots.
   */
  public static final Creator<SubFolder> CREATOR = new Creator<SubFolder>() {
    @Override
    public SubFolder createFromParcel(android.os.Parcel in) {
      return new SubFolder(in);
    }

    @Override
    public SubFolder[] newArray(int size) {
      return new SubFolder[size];
    }
  };

}
