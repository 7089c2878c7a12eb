/*
 * Pairs one attribute name with a list of string values, mapped by Gson to the "name" and "value"
 * keys. Both start non-null, as an empty string and an empty list, so an object missing either key
 * still leaves usable fields. There are no setters, so code assigns the public fields directly.
 * The Parcel constructor reads the name and then the list, matching the order in writeToParcel.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Extended metadata attribute
 */
@ApiModel(description = "Extended metadata attribute")
public class ExtendedMetadataAttribute implements Parcelable {
  @SerializedName("name")
  public String name = "";

  @SerializedName("value")
  public List<String> value = new ArrayList<>();

  public ExtendedMetadataAttribute() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ExtendedMetadataAttribute.class != o.getClass()) {
      return false;
    }
    ExtendedMetadataAttribute other = (ExtendedMetadataAttribute) o;
    // Value lists compare element by element in order.
    return Objects.equals(name, other.name)
        && Objects.equals(value, other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, value);
  }

  ExtendedMetadataAttribute(Parcel in) {
    name = (String) in.readValue(null);
    // Strings need no class loader, so null is passed; the cast is unchecked and does not check
    // the type of each element.
    value = (List<String>) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(name);
    dest.writeValue(value);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<ExtendedMetadataAttribute> CREATOR = new Parcelable.Creator<ExtendedMetadataAttribute>() {
    @Override
    public ExtendedMetadataAttribute createFromParcel(Parcel in) {
      return new ExtendedMetadataAttribute(in);
    }

    @Override
    public ExtendedMetadataAttribute[] newArray(int size) {
      return new ExtendedMetadataAttribute[size];
    }
  };
}
