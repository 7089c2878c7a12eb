/*
 * Holds one name/value pair of strings. Gson fills it from the JSON keys "name" and "value", and
 * Android can pass it between components as a Parcelable. Both fields start as empty strings,
 * equality and hashing use both, and the Parcel constructor reads them in the order writeToParcel
 * writes them.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(description = "Extended Property Entity")
public class ExtendedProperty2 implements Parcelable {

  @SerializedName("name")
  public String name = "";

  @SerializedName("value")
  public String value = "";

  public ExtendedProperty2() {
  }

  /**
   * Renders a field for toString. A null field prints as "null", and each newline gains four
   * spaces after it, so "a\nb" becomes "a\n    b" and stays inside the braces.
   */
  private String indentValue(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

   /**
   * Name of the extended property
   * @return name
  **/
  @ApiModelProperty(value = "Name of the extended property")
  public String getName() {
    return name;
  }

  /**
   * Value for the extended property
   * @return value
  **/
  @ApiModelProperty(value = "Value for the extended property")
  public String getValue() {
    return value;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Only the exact same class can match, so a subclass instance with identical fields is never
    // equal to one of these.
    if (o == null || ExtendedProperty2.class != o.getClass()) {
      return false;
    }
    ExtendedProperty2 extendedProperty = (ExtendedProperty2) o;
    return Objects.equals(this.name, extendedProperty.name) &&
        Objects.equals(this.value, extendedProperty.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, value);
  }

  /**
   * Assigns and returns this so calls chain, as in new ExtendedProperty2().name("k").value("v").
   * setName does the same assignment without returning.
   */
  public ExtendedProperty2 name(String name) {
    this.name = name;
    return this;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExtendedProperty2 {\n");

    sb.append("    name: ").append(indentValue(name)).append("\n");
    sb.append("    value: ").append(indentValue(value)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public ExtendedProperty2 value(String value) {
    this.value = value;
    return this;
  }


  public ExtendedProperty2(Parcel in) {
    // Reads must follow the write order, name then value; swapping either side swaps the two
    // strings after a round trip. A null that was written comes back as null, replacing the
    // empty-string default.
    name = (String) in.readValue(null);;
    value = (String) in.readValue(null);;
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

  /**
   * Android looks up this static field by name to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<ExtendedProperty2> CREATOR = new Parcelable.Creator<ExtendedProperty2>() {
    @Override
    public ExtendedProperty2 createFromParcel(Parcel in) {
      return new ExtendedProperty2(in);
    }

    @Override
    public ExtendedProperty2[] newArray(int size) {
      return new ExtendedProperty2[size];
    }
  };
}
