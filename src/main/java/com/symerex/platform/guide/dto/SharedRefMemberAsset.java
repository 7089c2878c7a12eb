/*
 * Wraps a single SharedRefAsset under the JSON key asset, with equality, hashing and text output
 * based only on that one reference. Parcel support writes the asset with writeValue and reads it
 * back using SharedRefAsset's class loader, so the nested type can be rebuilt on the receiving
 * side.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * SharedRefMemberAsset
 */
@ApiModel(description = "Shared Ref Member Asset")
public class SharedRefMemberAsset implements Parcelable {

  /**
   * Null by default, so an instance from the no-arg constructor, or from JSON without this key,
   * holds no asset.
   */
  @SerializedName("asset")
  public SharedRefAsset asset = null;

  public SharedRefMemberAsset() {
  }

  /**
   * Converts the given object to string with each line indented by 4 spaces (except the first
   * line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents the asset's multi-line toString output so it nests under the asset label.
    return o.toString().replace("\n", "\n    ");
  }

  public SharedRefMemberAsset asset(SharedRefAsset asset) {

    this.asset = asset;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || SharedRefMemberAsset.class != o.getClass()) {
      return false;
    }
    SharedRefMemberAsset sharedRefMemberAsset = (SharedRefMemberAsset) o;
    // Two wrappers are equal when both assets are null or the assets are equal by SharedRefAsset's
    // own equals.
    return Objects.equals(this.asset, sharedRefMemberAsset.asset);
  }

  /**
   * Asset can be one of program or vod
   *
   * @return asset
   **/
  @ApiModelProperty(value = "Asset can be one of program or vod")
  public SharedRefAsset getAsset() {
    return asset;
  }

  @Override
  public int hashCode() {
    return Objects.hash(asset);
  }

  public void setAsset(SharedRefAsset asset) {
    this.asset = asset;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharedRefMemberAsset {\n");

    sb.append("    asset: ").append(toIndentedString(asset)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  @Override
  public void writeToParcel(android.os.Parcel out, int flags) {
    // The single value written here is the single value the Parcel constructor reads; any added
    // field needs a matching write and read in the same position.
    out.writeValue(asset);
  }

  /**
   * SharedRefMemberAsset
   *
   * @param in struct to init from
   */
  public SharedRefMemberAsset(android.os.Parcel in) {
    // Passes SharedRefAsset's class loader so Parcel can resolve that type while reading; a null
    // written earlier reads back as null.
    asset = (SharedRefAsset) in.readValue(SharedRefAsset.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<SharedRefMemberAsset> CREATOR = new Creator<SharedRefMemberAsset>() {
    @Override
    public SharedRefMemberAsset createFromParcel(android.os.Parcel in) {
      return new SharedRefMemberAsset(in);
    }

    @Override
    public SharedRefMemberAsset[] newArray(int size) {
      return new SharedRefMemberAsset[size];
    }
  };

}
