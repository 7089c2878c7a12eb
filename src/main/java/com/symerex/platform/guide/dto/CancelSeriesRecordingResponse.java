/*
 * Wraps a list of per-channel cancellation results (CancelSeriesChannelInfo) for a series
 * recording cancel. Gson fills the list from the cancel_series_channel_info key. It can be built
 * up with addCancelSeriesChannelInfosItem or replaced wholesale, and equality and parceling both
 * go through the list.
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

@ApiModel(
  description = "Contains multiple responses for series recording cancel."
)
public class CancelSeriesRecordingResponse
  implements Parcelable
{
  /**
   * Starts as an empty ArrayList so items can be added right after construction. A later set to
   * null makes the add method throw NullPointerException.
   */
  @SerializedName("cancel_series_channel_info")
  public List<CancelSeriesChannelInfo> cancelSeriesChannelInfos = new ArrayList<>();
  
  public CancelSeriesRecordingResponse()
  {
  }
  
  /**
   * Stores the caller's list reference itself, so later changes to that list show up here.
   */
  public CancelSeriesRecordingResponse cancelSeriesChannelInfos(List<CancelSeriesChannelInfo> cancelSeriesChannelInfos)
  {
    this.cancelSeriesChannelInfos = cancelSeriesChannelInfos;
    return this;
  }
  
  public CancelSeriesRecordingResponse addCancelSeriesChannelInfosItem(CancelSeriesChannelInfo cancelSeriesChannelInfosItem)
  {
    this.cancelSeriesChannelInfos.add(cancelSeriesChannelInfosItem);
    return this;
  }
  
  @ApiModelProperty(required=true, value="cancel series response for series and channel")
  public List<CancelSeriesChannelInfo> getCancelSeriesChannelInfos()
  {
    // Returns the live list, not a copy. Callers that modify it change this response.
    return this.cancelSeriesChannelInfos;
  }
  
  public void setCancelSeriesChannelInfos(List<CancelSeriesChannelInfo> cancelSeriesChannelInfos)
  {
    this.cancelSeriesChannelInfos = cancelSeriesChannelInfos;
  }
  
  public boolean equals(Object o)
  {
    if (this == o) {
      return true;
    }
    if ((o == null) || (CancelSeriesRecordingResponse.class != o.getClass())) {
      return false;
    }
    CancelSeriesRecordingResponse cancelSeriesRecordingResponse = (CancelSeriesRecordingResponse)o;
    // Delegates to List.equals, which compares element by element in order, so the same results in
    // a different order are not equal.
    return Objects.equals(this.cancelSeriesChannelInfos, cancelSeriesRecordingResponse.cancelSeriesChannelInfos);
  }
  
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.cancelSeriesChannelInfos });
  }
  
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class CancelSeriesRecordingResponse {\n");
    // The list's toString puts all items inside brackets. toIndentedString then indents the
    // multi-line item dumps under the label.
    sb.append("    cancelSeriesChannelInfos: ").append(toIndentedString(this.cancelSeriesChannelInfos)).append("\n");
    sb.append("}");
    return sb.toString();
  }
  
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
    // writeValue writes the list as a typed list of values, with each item parceled in turn.
    dest.writeValue(this.cancelSeriesChannelInfos);
  }
  
  public static final Parcelable.Creator<CancelSeriesRecordingResponse> CREATOR = new Parcelable.Creator<CancelSeriesRecordingResponse>()
  {
    
    public CancelSeriesRecordingResponse createFromParcel(Parcel source)
    {
      return new CancelSeriesRecordingResponse(source);
    }
    
    
    public CancelSeriesRecordingResponse[] newArray(int size)
    {
      return new CancelSeriesRecordingResponse[size];
    }
  };
  
  public CancelSeriesRecordingResponse(Parcel in)
  {
    // readValue rebuilds the list as an ArrayList, using CancelSeriesChannelInfo's class loader to
    // recreate each element. The raw cast leaves the element type unchecked.
    this.cancelSeriesChannelInfos = ((List)in.readValue(CancelSeriesChannelInfo.class.getClassLoader()));
  }
}
