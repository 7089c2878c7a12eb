/*
 * Holds a root record of shared refs: an id string, a total count and a list of SharedRef items,
 * each mapped to a JSON key through Gson. total is stored as given and never computed from the
 * list, so the two can differ, and addSharedRefsItem appends without touching total. Equality,
 * hashing and text output use all three fields, and the Parcel methods move them in the order id,
 * total, list.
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
 * SharedrefsRoot
 */
@ApiModel(description = "Shared Refs Root Entity")
public class SharedrefsRoot implements Parcelable {

  /**
   * Defaults of an empty id, zero total and empty list remain for any key the JSON omits when Gson
   * uses the no-arg constructor.
   */
  @SerializedName("id")
  public String id = "";

  @SerializedName("total")
  public Integer total = 0;

  @SerializedName("shared_refs")
  public List<SharedRef> sharedRefs = new ArrayList<>();

  public SharedrefsRoot() {
  }

  /**
   * Converts the given object to string with each line indented by 4 spaces (except the first
   * line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public SharedrefsRoot addSharedRefsItem(SharedRef sharedRefsItem) {
    // Appends in place to the list held now; after the list is set to null this throws
    // NullPointerException.
    this.sharedRefs.add(sharedRefsItem);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SharedrefsRoot.class != o.getClass()) {
      return false;
    }
    SharedrefsRoot sharedrefsRoot = (SharedrefsRoot) o;
    // List equality is order-sensitive, so the same refs in a different order make two roots
    // unequal.
    return Objects.equals(this.id, sharedrefsRoot.id) &&
        Objects.equals(this.total, sharedrefsRoot.total) &&
        Objects.equals(this.sharedRefs, sharedrefsRoot.sharedRefs);
  }

  /**
   * Id
   *
   * @return id
   **/
  @ApiModelProperty(value = "Id")
  public String getId() {
    return id;
  }

  /**
   * List of shared refs
   *
   * @return sharedRefs
   **/
  @ApiModelProperty(required = true, value = "List of shared refs")
  public List<SharedRef> getSharedRefs() {
    return sharedRefs;
  }

  /**
   * Total count of the shared refs
   *
   * @return total
   **/
  @ApiModelProperty(value = "Total count of the shared refs")
  public Integer getTotal() {
    return total;
  }

  @Override
  public int hashCode() {
    return Objects.hash(id, total, sharedRefs);
  }

  public SharedrefsRoot id(String id) {

    this.id = id;
    return this;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setSharedRefs(List<SharedRef> sharedRefs) {
    this.sharedRefs = sharedRefs;
  }

  public void setTotal(Integer total) {
    this.total = total;
  }

  public SharedrefsRoot sharedRefs(List<SharedRef> sharedRefs) {

    // Stores the caller's list reference, so later changes to that list appear in this root as
    // well.
    this.sharedRefs = sharedRefs;
    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharedrefsRoot {\n");

    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    total: ").append(toIndentedString(total)).append("\n");
    // The list's toString output is indented under the sharedRefs label by toIndentedString.
    sb.append("    sharedRefs: ").append(toIndentedString(sharedRefs)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public SharedrefsRoot total(Integer total) {

    this.total = total;
    return this;
  }

  @Override
  public void writeToParcel(android.os.Parcel out, int flags) {
    // This order must match the three reads in the Parcel constructor, which takes values by
    // position.
    out.writeValue(id);
    out.writeValue(total);
    out.writeValue(sharedRefs);
  }

  /**
   * SharedrefsRoot
   *
   * @param in struct to init from
   */
  public SharedrefsRoot(android.os.Parcel in) {
    id = (String) in.readValue(null);
    total = (Integer) in.readValue(null);
    // Passes SharedRef's class loader so the list elements can be rebuilt; id and total are
    // platform types and are read with a null loader.
    sharedRefs = (List<SharedRef>) in.readValue(SharedRef.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android uses this static CREATOR to rebuild SharedrefsRoot objects and arrays when
   * unparcelling.
   */
  public static final Creator<SharedrefsRoot> CREATOR = new Creator<SharedrefsRoot>() {
    @Override
    public SharedrefsRoot createFromParcel(android.os.Parcel in) {
      return new SharedrefsRoot(in);
    }

    @Override
    public SharedrefsRoot[] newArray(int size) {
      return new SharedrefsRoot[size];
    }
  };

}
