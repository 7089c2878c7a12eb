/*
 * Describes an image by an id, a name and a list of format strings. Gson binds these from JSON,
 * and they travel between Android components as a Parcelable. Fields start as an empty list and
 * empty strings. equals and hashCode cover all three fields. The Parcel constructor reads them in
 * exactly the order writeToParcel writes them.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@ApiModel(description = "Image Entity")
public class Image2 implements Parcelable {

  @SerializedName("formats")
  public List<String> formats = new ArrayList<String>();

  @SerializedName("id")
  public String id = "";

  @SerializedName("name")
  public String name = "";

  public Image2() {
  }

  /**
   * Prints "null" for a null field. Otherwise it adds four spaces after every newline, so a nested
   * multi-line value such as "x\ny" becomes "x\n    y" and keeps its indent.
   */
  private String indentValue(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

   /**
   * image formats
   * @return formats
  **/
  @ApiModelProperty(required = true, value = "image formats")
  public List<String> getFormats() {
    return formats;
  }

  /**
   * Id
   * @return id
  **/
  @ApiModelProperty(value = "Id")
  public String getId() {
    return id;
  }

  /**
   * Name
   * @return name
  **/
  @ApiModelProperty(value = "Name")
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Demands the exact class, so an Image with the same formats, id and name is still never equal
    // to an Image2.
    if (o == null || Image2.class != o.getClass()) {
      return false;
    }
    Image2 image = (Image2) o;
    return Objects.equals(this.formats, image.formats) &&
        Objects.equals(this.id, image.id) &&
        Objects.equals(this.name, image.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(formats, id, name);
  }

  /**
   * Stores the caller's list itself rather than a copy. Later changes to that list show up here,
   * and addFormatsItem also changes the caller's list.
   */
  public Image2 formats(List<String> formats) {
    this.formats = formats;
    return this;
  }

  /**
   * Appends to whatever list is current and requires it to be non-null. After setFormats(null), or
   * after a Parcel read that returned null, add throws NullPointerException.
   */
  public Image2 addFormatsItem(String formatsItem) {
    this.formats.add(formatsItem);
    return this;
  }

  public void setFormats(List<String> formats) {
    this.formats = formats;
  }

  public Image2 id(String id) {
    this.id = id;
    return this;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Image2 name(String name) {
    this.name = name;
    return this;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Image2 {\n");

    // The list prints through its own toString, so an ArrayList holding a and b appears as [a, b].
    sb.append("    formats: ").append(indentValue(formats)).append("\n");
    sb.append("    id: ").append(indentValue(id)).append("\n");
    sb.append("    name: ").append(indentValue(name)).append("\n");
    sb.append("}");
    return sb.toString();
  }


  public Image2(Parcel in) {
    // The cast of the rebuilt list is unchecked, so this line does not verify that the elements
    // are strings. The order of formats, id, name must match writeToParcel or the casts fail.
    formats = (List<String>) in.readValue(null);
    id = (String) in.readValue(null);;
    name = (String) in.readValue(null);;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(formats);
    dest.writeValue(id);
    dest.writeValue(name);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android finds this field by name to recreate an Image2; newArray returns an array of the
   * requested size holding nulls.
   */
  public static final Parcelable.Creator<Image2> CREATOR = new Parcelable.Creator<Image2>() {
    @Override
    public Image2 createFromParcel(Parcel in) {
      return new Image2(in);
    }

    @Override
    public Image2[] newArray(int size) {
      return new Image2[size];
    }
  };
}
