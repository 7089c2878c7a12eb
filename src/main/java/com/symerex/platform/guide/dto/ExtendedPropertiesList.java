/*
 * Wraps a list of ExtendedProperty objects taken from the "extended_property" JSON key. The list
 * starts empty and has no accessors or setters, so callers use the public field. Parcelling writes
 * the whole list as one value and reads it back with ExtendedProperty's class loader so its
 * elements can be rebuilt.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import com.symerex.platform.core.dto.ExtendedProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * List of extended properties
 */
@ApiModel(description = "List of extended properties")
public class ExtendedPropertiesList implements Parcelable {
  @SerializedName("extended_property")
  public List<ExtendedProperty> extendedProperty = new ArrayList<>();

  public ExtendedPropertiesList() {
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ExtendedPropertiesList.class != o.getClass()) {
      return false;
    }
    ExtendedPropertiesList other = (ExtendedPropertiesList) o;
    // Two lists are equal only when they hold equal properties in the same order.
    return Objects.equals(extendedProperty, other.extendedProperty);
  }

  @Override
  public int hashCode() {
    return Objects.hash(extendedProperty);
  }

  ExtendedPropertiesList(Parcel in) {
    // readValue needs ExtendedProperty's loader to load that class for each element; a null list
    // that was written reads back as null.
    extendedProperty = (List<ExtendedProperty>) in.readValue(ExtendedProperty.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(extendedProperty);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<ExtendedPropertiesList> CREATOR = new Parcelable.Creator<ExtendedPropertiesList>() {
    @Override
    public ExtendedPropertiesList createFromParcel(Parcel in) {
      return new ExtendedPropertiesList(in);
    }

    @Override
    public ExtendedPropertiesList[] newArray(int size) {
      return new ExtendedPropertiesList[size];
    }
  };
}
