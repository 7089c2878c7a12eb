/*
 * Describes an image by id, name and a list of format strings, bound from JSON by Gson and passed
 * across Android components as a Parcelable. The three fields default to an empty list and empty
 * strings, and equality and hashing use all three. writeToParcel fixes the order formats, id,
 * name, and the Parcel constructor must read them back in that same order. Image2 carries the same
 * data, but the exact-class check in equals keeps the two types from ever comparing equal.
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
public class Image implements Parcelable {

  @SerializedName("formats")
  public List<String> formats = new ArrayList<String>();

  @SerializedName("id")
  public String id = "";

  @SerializedName("name")
  public String name = "";

  public Image() {
  }

  /**
   * A null field prints as "null". Otherwise four spaces follow every newline, so a multi-line
   * value like "p\nq" becomes "p\n    q" and lines up under its label.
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
    // Comparing exact classes rejects subclasses and Image2 alike, even when every field matches.
    if (o == null || Image.class != o.getClass()) {
      return false;
    }
    Image image = (Image) o;
    return Objects.equals(this.formats, image.formats) &&
        Objects.equals(this.id, image.id) &&
        Objects.equals(this.name, image.name);
  }

  @Override
  public int hashCode() {
    return Objects.hash(formats, id, name);
  }

  /**
   * Keeps the passed list itself, so the caller and this object share it; later edits on either
   * side are seen by both.
   */
  public Image formats(List<String> formats) {
    this.formats = formats;
    return this;
  }

  /**
   * Requires formats to be non-null. If null was stored through setFormats or came from a Parcel,
   * add throws NullPointerException.
   */
  public Image addFormatsItem(String formatsItem) {
    this.formats.add(formatsItem);
    return this;
  }

  public void setFormats(List<String> formats) {
    this.formats = formats;
  }

  public Image id(String id) {
    this.id = id;
    return this;
  }

  public void setId(String id) {
    this.id = id;
  }

  public Image name(String name) {
    this.name = name;
    return this;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Image {\n");

    // Prints the list through its own toString; an ArrayList of a and b shows as [a, b].
    sb.append("    formats: ").append(indentValue(formats)).append("\n");
    sb.append("    id: ").append(indentValue(id)).append("\n");
    sb.append("    name: ").append(indentValue(name)).append("\n");
    sb.append("}");
    return sb.toString();
  }


  public Image(Parcel in) {
    // Must mirror writeToParcel's order of formats, id, name. The unchecked cast does not check
    // element types, and a field written as null replaces its default with null.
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
   * Android reads this static field by name to rebuild an Image from a Parcel. newArray supplies
   * an array of the requested size holding nulls.
   */
  public static final Parcelable.Creator<Image> CREATOR = new Parcelable.Creator<Image>() {
    @Override
    public Image createFromParcel(Parcel in) {
      return new Image(in);
    }

    @Override
    public Image[] newArray(int size) {
      return new Image[size];
    }
  };
}
