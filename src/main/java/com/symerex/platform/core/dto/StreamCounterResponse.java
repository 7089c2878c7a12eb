/*
 * Holds the stream manager's reply to a stream action: a keep-alive time and a nested UrlSigning,
 * both read from JSON by Gson and exposed through getters. keepAliveTime keeps its 0L default when
 * the reply lacks the key. urlSigning stays null unless the reply carries it, so callers of
 * getUrlSigning must handle null. The Parcel constructor reads the two values in the order
 * writeToParcel writes them.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;

import java.util.Objects;

/**
 * Stream session action answer
 */
@ApiModel(description = "Stream session action answer")
public class StreamCounterResponse implements Parcelable {
  @SerializedName("keep_alive_time")
  public Long keepAliveTime = 0L;

  @SerializedName("url_signing")
  public UrlSigning urlSigning = null;

  public StreamCounterResponse() {
  }

  public Long getKeepAliveTime() {
    return keepAliveTime;
  }

  public UrlSigning getUrlSigning() {
    return urlSigning;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || StreamCounterResponse.class != o.getClass()) {
      return false;
    }
    StreamCounterResponse other = (StreamCounterResponse) o;
    // A null urlSigning equals only another null, so a reply with signing never equals one without
    // it.
    return Objects.equals(keepAliveTime, other.keepAliveTime)
        && Objects.equals(urlSigning, other.urlSigning);
  }

  @Override
  public int hashCode() {
    return Objects.hash(keepAliveTime, urlSigning);
  }

  StreamCounterResponse(Parcel in) {
    keepAliveTime = (Long) in.readValue(null);
    // UrlSigning's class loader lets readValue rebuild the nested object; a null that was written
    // reads back as null.
    urlSigning = (UrlSigning) in.readValue(UrlSigning.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(keepAliveTime);
    dest.writeValue(urlSigning);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<StreamCounterResponse> CREATOR = new Parcelable.Creator<StreamCounterResponse>() {
    @Override
    public StreamCounterResponse createFromParcel(Parcel in) {
      return new StreamCounterResponse(in);
    }

    @Override
    public StreamCounterResponse[] newArray(int size) {
      return new StreamCounterResponse[size];
    }
  };
}
