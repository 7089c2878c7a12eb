/*
 * Carries the stream and device details that a player sends with a stream action. Gson writes the
 * fields under snake_case keys, and Android parcels them between components. Every field starts as
 * an empty string or 0L, so an unset field is still sent, unless a setter has put null there,
 * since Gson by default drops nulls. Each fluent setter assigns one field and returns this, so a
 * request can be built in one chained expression. writeToParcel and the Parcel constructor move
 * all twelve fields in one fixed order and must be kept in step.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * Stream session action body
 */
@ApiModel(description = "Stream session action body")
public class StreamCounterRequest implements Parcelable {
  @SerializedName("native_device_id")
  public String nativeDeviceId = "";

  @SerializedName("device_name")
  public String deviceName = "";

  @SerializedName("firmware")
  public String firmware = "";

  @SerializedName("network_type")
  public String networkType = "";

  @SerializedName("ref_id")
  public String refId = "";

  @SerializedName("sku_id")
  public String skuId = "";

  /**
   * Position and duration are boxed Longs, so a setter can make them null; writeValue records that
   * null and readValue restores it.
   */
  @SerializedName("current_stream_position")
  public Long currentStreamPosition = 0L;

  @SerializedName("duration")
  public Long duration = 0L;

  @SerializedName("stream_url")
  public String streamUrl = "";

  @SerializedName("transport")
  public String transport = "";

  @SerializedName("device_type")
  public String deviceType = "";

  @SerializedName("stream_session_id")
  public String streamSessionId = "";

  public StreamCounterRequest() {
  }

  public StreamCounterRequest nativeDeviceId(String nativeDeviceId) {
    this.nativeDeviceId = nativeDeviceId;
    return this;
  }

  public StreamCounterRequest deviceName(String deviceName) {
    this.deviceName = deviceName;
    return this;
  }

  public StreamCounterRequest firmware(String firmware) {
    this.firmware = firmware;
    return this;
  }

  public StreamCounterRequest networkType(String networkType) {
    this.networkType = networkType;
    return this;
  }

  public StreamCounterRequest refId(String refId) {
    this.refId = refId;
    return this;
  }

  public StreamCounterRequest skuId(String skuId) {
    this.skuId = skuId;
    return this;
  }

  /**
   * Accepts null, which replaces the 0L default and makes Gson leave the key out by default.
   */
  public StreamCounterRequest currentStreamPosition(Long currentStreamPosition) {
    this.currentStreamPosition = currentStreamPosition;
    return this;
  }

  public StreamCounterRequest duration(Long duration) {
    this.duration = duration;
    return this;
  }

  public StreamCounterRequest streamUrl(String streamUrl) {
    this.streamUrl = streamUrl;
    return this;
  }

  public StreamCounterRequest transport(String transport) {
    this.transport = transport;
    return this;
  }

  public StreamCounterRequest deviceType(String deviceType) {
    this.deviceType = deviceType;
    return this;
  }

  public StreamCounterRequest streamSessionId(String streamSessionId) {
    this.streamSessionId = streamSessionId;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || StreamCounterRequest.class != o.getClass()) {
      return false;
    }
    StreamCounterRequest other = (StreamCounterRequest) o;
    // Objects.equals treats two nulls as equal, so fields that setters cleared to null still
    // match.
    return Objects.equals(nativeDeviceId, other.nativeDeviceId)
        && Objects.equals(deviceName, other.deviceName)
        && Objects.equals(firmware, other.firmware)
        && Objects.equals(networkType, other.networkType)
        && Objects.equals(refId, other.refId)
        && Objects.equals(skuId, other.skuId)
        && Objects.equals(currentStreamPosition, other.currentStreamPosition)
        && Objects.equals(duration, other.duration)
        && Objects.equals(streamUrl, other.streamUrl)
        && Objects.equals(transport, other.transport)
        && Objects.equals(deviceType, other.deviceType)
        && Objects.equals(streamSessionId, other.streamSessionId);
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields that equals compares, so equal requests get equal hash codes.
    return Objects.hash(nativeDeviceId, deviceName, firmware, networkType, refId, skuId, currentStreamPosition, duration, streamUrl, transport, deviceType, streamSessionId);
  }

  /**
   * Reads in exactly the order writeToParcel writes. Adding, removing or moving a field in only
   * one of the two shifts every later value into the wrong field and breaks the casts. A null
   * loader is enough because every field is a String or a Long.
   */
  StreamCounterRequest(Parcel in) {
    nativeDeviceId = (String) in.readValue(null);
    deviceName = (String) in.readValue(null);
    firmware = (String) in.readValue(null);
    networkType = (String) in.readValue(null);
    refId = (String) in.readValue(null);
    skuId = (String) in.readValue(null);
    currentStreamPosition = (Long) in.readValue(null);
    duration = (Long) in.readValue(null);
    streamUrl = (String) in.readValue(null);
    transport = (String) in.readValue(null);
    deviceType = (String) in.readValue(null);
    streamSessionId = (String) in.readValue(null);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each value with its type, so nulls and both the String and the Long fields
    // survive the round trip through readValue.
    dest.writeValue(nativeDeviceId);
    dest.writeValue(deviceName);
    dest.writeValue(firmware);
    dest.writeValue(networkType);
    dest.writeValue(refId);
    dest.writeValue(skuId);
    dest.writeValue(currentStreamPosition);
    dest.writeValue(duration);
    dest.writeValue(streamUrl);
    dest.writeValue(transport);
    dest.writeValue(deviceType);
    dest.writeValue(streamSessionId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<StreamCounterRequest> CREATOR = new Parcelable.Creator<StreamCounterRequest>() {
    @Override
    public StreamCounterRequest createFromParcel(Parcel in) {
      return new StreamCounterRequest(in);
    }

    @Override
    public StreamCounterRequest[] newArray(int size) {
      return new StreamCounterRequest[size];
    }
  };
}
