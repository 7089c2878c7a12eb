/*
 * Reports the outcome of cancelling a series recording on one channel: the series ID, the channel
 * ID, an HTTP status code and an optional error object. It is mapped to JSON by Gson through
 * @SerializedName keys and passed across Android components as a Parcelable. Fluent methods and
 * setters write the same public fields. The four fields drive equals, hashCode, toString and the
 * parcel round trip, which writes and reads them in one order.
 */
package com.symerex.platform.guide.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.symerex.platform.core.dto.ErrorWrapper;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

@ApiModel(
  description = "Cancel Series Channel Info Object containing series and channel"
)
public class CancelSeriesChannelInfo
  implements Parcelable
{
  /**
   * Both IDs start as empty strings, so an unfilled object reports blanks instead of nulls.
   */
  @SerializedName("series_id")
  public String seriesId = "";
  @SerializedName("channel_id")
  public String channelId = "";
  /**
   * Boxed Integer defaults to 0 rather than null, so an object that was never assigned a status
   * reads as 0. A Parcel or setter can still set null.
   */
  @SerializedName("http_status")
  public Integer httpStatus = Integer.valueOf(0);
  /**
   * Stays null when the response section carries no error.
   */
  @SerializedName("error")
  public ErrorWrapper error = null;
  
  public CancelSeriesChannelInfo()
  {
  }
  
  /**
   * Sets the field and returns this so seriesId, channelId and httpStatus can be chained in one
   * expression.
   */
  public CancelSeriesChannelInfo seriesId(String seriesId)
  {
    this.seriesId = seriesId;
    return this;
  }
  
  @ApiModelProperty(required=true, value="Series ID corresponding to given response.")
  public String getSeriesId()
  {
    return this.seriesId;
  }
  
  public void setSeriesId(String seriesId)
  {
    this.seriesId = seriesId;
  }
  
  public CancelSeriesChannelInfo channelId(String channelId)
  {
    this.channelId = channelId;
    return this;
  }
  
  @ApiModelProperty(required=true, value="Channel ID corresponding to given response.")
  public String getChannelId()
  {
    return this.channelId;
  }
  
  public void setChannelId(String channelId)
  {
    this.channelId = channelId;
  }
  
  public CancelSeriesChannelInfo httpStatus(Integer httpStatus)
  {
    this.httpStatus = httpStatus;
    return this;
  }
  
  @ApiModelProperty(required=true, value="HTTP Response status code indicating the status for given series recording.")
  public Integer getHttpStatus()
  {
    return this.httpStatus;
  }
  
  public void setHttpStatus(Integer httpStatus)
  {
    this.httpStatus = httpStatus;
  }
  
  public CancelSeriesChannelInfo error(ErrorWrapper error)
  {
    this.error = error;
    return this;
  }
  
  @ApiModelProperty("Error object for this response section.")
  public ErrorWrapper getError()
  {
    return this.error;
  }
  
  public void setError(ErrorWrapper error)
  {
    this.error = error;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    // The exact-class check keeps subclasses from ever comparing equal to this type.
    if ((o == null) || (CancelSeriesChannelInfo.class != o.getClass())) {
      return false;
    }
    CancelSeriesChannelInfo cancelSeriesChannelInfo = (CancelSeriesChannelInfo)o;
    // Objects.equals treats a null error on both sides as a match. Non-null errors are compared
    // with ErrorWrapper's own equals.
    return (Objects.equals(this.seriesId, cancelSeriesChannelInfo.seriesId)) && (Objects.equals(this.channelId, cancelSeriesChannelInfo.channelId)) && (Objects.equals(this.httpStatus, cancelSeriesChannelInfo.httpStatus)) && (Objects.equals(this.error, cancelSeriesChannelInfo.error));
  }
  
  public int hashCode()
  {
    // Hashes the four fields equals uses, so equal objects always hash alike.
    return Objects.hash(new Object[] { this.seriesId, this.channelId, this.httpStatus, this.error });
  }
  
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CancelSeriesChannelInfo {\n");
    sb.append("    seriesId: ").append(toIndentedString(this.seriesId)).append("\n");
    sb.append("    channelId: ").append(toIndentedString(this.channelId)).append("\n");
    sb.append("    httpStatus: ").append(toIndentedString(this.httpStatus)).append("\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
  /**
   * Indents every line after the first of a multi-line nested value, such as the error's text, by
   * four spaces so it stays inside this block.
   */
  private String toIndentedString(Object o)
  {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel dest, int flags)
  {
    // writeValue records each value's type along with the value, which lets the Integer and a null
    // error be read back. The order is mirrored in the Parcel constructor.
    dest.writeValue(this.seriesId);
    dest.writeValue(this.channelId);
    dest.writeValue(this.httpStatus);
    dest.writeValue(this.error);
  }
  
  public static final Parcelable.Creator<CancelSeriesChannelInfo> CREATOR = new Parcelable.Creator<CancelSeriesChannelInfo>()
  {
    
    public CancelSeriesChannelInfo createFromParcel(Parcel source)
    {
      return new CancelSeriesChannelInfo(source);
    }
    
    
    public CancelSeriesChannelInfo[] newArray(int size)
    {
      return new CancelSeriesChannelInfo[size];
    }
  };
  
  /**
   * Reads the four values in the order writeToParcel wrote them. The error is resolved with
   * ErrorWrapper's class loader, while strings and the Integer need none.
   */
  public CancelSeriesChannelInfo(Parcel in)
  {
    this.seriesId = ((String)in.readValue(null));
    this.channelId = ((String)in.readValue(null));
    this.httpStatus = ((Integer)in.readValue(null));
    this.error = ((ErrorWrapper)in.readValue(ErrorWrapper.class.getClassLoader()));
  }
}
