/*
 * Groups the possible entities of one search hit, a program, vod, series, channel and shared ref,
 * as five separate nullable references keyed by their JSON names. Nothing in the class requires
 * exactly one of them to be set; callers fill them through the chainable methods, the setters or
 * Gson, and read them through the getters. equals, hashCode and toString walk the five references
 * in the same order, and the Parcel methods write and read them in that order too, passing each
 * type's class loader on read.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * SharedResult
 */
@ApiModel(description = "Search Hit Result Details")
public class SharedResult implements Parcelable {

  /**
   * All five references start as null, so a hit that carries one entity in its JSON leaves the
   * other four null after parsing.
   */
  @SerializedName("program")
  public ProgramRoot program = null;

  @SerializedName("vod")
  public Vod vod = null;

  @SerializedName("series")
  public Series series = null;

  @SerializedName("channel")
  public Channel channel = null;

  @SerializedName("shared_ref")
  public SharedRefSearchHit sharedRef = null;

  public SharedResult() {
  }

  /**
   * Converts the given object to string with each line indented by 4 spaces (except the first
   * line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Indents the nested lines of an entity's toString so the whole result reads as one nested
    // block.
    return o.toString().replace("\n", "\n    ");
  }

  public SharedResult channel(Channel channel) {

    this.channel = channel;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison, so a subclass instance is never equal to a SharedResult.
    if (o == null || SharedResult.class != o.getClass()) {
      return false;
    }
    SharedResult sharedResult = (SharedResult) o;
    // Null-safe per field: two results are equal when each of the five pairs is null on both sides
    // or equal by that entity's own equals.
    return Objects.equals(this.program, sharedResult.program) &&
        Objects.equals(this.vod, sharedResult.vod) &&
        Objects.equals(this.series, sharedResult.series) &&
        Objects.equals(this.channel, sharedResult.channel) &&
        Objects.equals(this.sharedRef, sharedResult.sharedRef);
  }

  /**
   * Channel Entity
   *
   * @return channel
   **/
  @ApiModelProperty(value = "Channel Entity")
  public Channel getChannel() {
    return channel;
  }

  /**
   * Program Entity
   *
   * @return program
   **/
  @ApiModelProperty(value = "Program Entity")
  public ProgramRoot getProgram() {
    return program;
  }

  /**
   * Series Entity
   *
   * @return series
   **/
  @ApiModelProperty(value = "Series Entity")
  public Series getSeries() {
    return series;
  }

  /**
   * Shared Ref Entity
   *
   * @return sharedRef
   **/
  @ApiModelProperty(value = "Shared Ref Entity")
  public SharedRefSearchHit getSharedRef() {
    return sharedRef;
  }

  /**
   * Vod Entity
   *
   * @return vod
   **/
  @ApiModelProperty(value = "Vod Entity")
  public Vod getVod() {
    return vod;
  }

  @Override
  public int hashCode() {
    // Delegates to each entity's hashCode, with a null entity contributing zero, which keeps
    // hashing in line with equals.
    return Objects.hash(program, vod, series, channel, sharedRef);
  }

  public SharedResult program(ProgramRoot program) {

    this.program = program;
    return this;
  }

  public SharedResult series(Series series) {

    this.series = series;
    return this;
  }

  public void setChannel(Channel channel) {
    this.channel = channel;
  }

  public void setProgram(ProgramRoot program) {
    this.program = program;
  }

  public void setSeries(Series series) {
    this.series = series;
  }

  public void setSharedRef(SharedRefSearchHit sharedRef) {
    this.sharedRef = sharedRef;
  }

  public void setVod(Vod vod) {
    this.vod = vod;
  }

  public SharedResult sharedRef(SharedRefSearchHit sharedRef) {

    this.sharedRef = sharedRef;
    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharedResult {\n");

    sb.append("    program: ").append(toIndentedString(program)).append("\n");
    sb.append("    vod: ").append(toIndentedString(vod)).append("\n");
    sb.append("    series: ").append(toIndentedString(series)).append("\n");
    sb.append("    channel: ").append(toIndentedString(channel)).append("\n");
    sb.append("    sharedRef: ").append(toIndentedString(sharedRef)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  public SharedResult vod(Vod vod) {

    this.vod = vod;
    return this;
  }

  @Override
  public void writeToParcel(android.os.Parcel out, int flags) {
    // Five writes in a fixed order; the Parcel constructor reads by position, so this order and
    // the read order must change together.
    out.writeValue(program);
    out.writeValue(vod);
    out.writeValue(series);
    out.writeValue(channel);
    out.writeValue(sharedRef);
  }

  /**
   * SharedResult
   *
   * @param in struct to init from
   */
  public SharedResult(android.os.Parcel in) {
    // Each read passes the expected type's class loader so Parcel can rebuild that entity; a slot
    // written as null reads back as null before the cast.
    program = (ProgramRoot) in.readValue(ProgramRoot.class.getClassLoader());
    vod = (Vod) in.readValue(Vod.class.getClassLoader());
    series = (Series) in.readValue(Series.class.getClassLoader());
    channel = (Channel) in.readValue(Channel.class.getClassLoader());
    sharedRef = (SharedRefSearchHit) in.readValue(SharedRefSearchHit.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Static CREATOR that Android uses to recreate SharedResult objects and arrays from a Parcel;
   * arrays from newArray start with null slots.
   */
  public static final Creator<SharedResult> CREATOR = new Creator<SharedResult>() {
    @Override
    public SharedResult createFromParcel(android.os.Parcel in) {
      return new SharedResult(in);
    }

    @Override
    public SharedResult[] newArray(int size) {
      return new SharedResult[size];
    }
  };

}
