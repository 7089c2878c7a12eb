/*
 * Holds the series info entries that Gson reads and writes under the JSON key series_info, and
 * carries that list between Android components as a Parcelable. writeToParcel stores one value,
 * which the Parcel constructor reads back and CREATOR uses to rebuild the object.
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

/**
 * The seriesInfoList will contain the list of seriesInfo objects. The order of seriesInfo objects is based on the order of series recordings present in seriesRecordings section, followed by seriesInfo objects obtained from single recordings section present in the response.
 */
@ApiModel(description = "The seriesInfoList will contain the list of seriesInfo objects. The order of seriesInfo objects is based on the order of series recordings present in seriesRecordings section, followed by seriesInfo objects obtained from single recordings section present in the response.")
public class SeriesInfoList implements Parcelable {
  /**
   * Starts empty so addSeriesInfosItem can append at once; setSeriesInfos and seriesInfos(...)
   * store the caller's list object itself, so changes through either reference show in both.
   */
  @SerializedName("series_info")
  public List<SeriesInfo> seriesInfos = new ArrayList<SeriesInfo>();

  public SeriesInfoList() {
  }

  public SeriesInfoList addSeriesInfosItem(SeriesInfo seriesInfosItem) {
    this.seriesInfos.add(seriesInfosItem);
    return this;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing exact classes instead of using instanceof means a subclass instance never equals a
    // SeriesInfoList.
    if (o == null || SeriesInfoList.class != o.getClass()) {
      return false;
    }
    SeriesInfoList seriesInfoList = (SeriesInfoList) o;
    return Objects.equals(this.seriesInfos, seriesInfoList.seriesInfos);
  }

  @ApiModelProperty(required = true, value = "series info")
  public List<SeriesInfo> getSeriesInfos() {
    return seriesInfos;
  }


  @Override
  public int hashCode() {
    return Objects.hash(seriesInfos);
  }

  public SeriesInfoList seriesInfos(List<SeriesInfo> seriesInfos) {
    this.seriesInfos = seriesInfos;
    return this;
  }

  public void setSeriesInfos(List<SeriesInfo> seriesInfos) {
    this.seriesInfos = seriesInfos;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class SeriesInfoList {\n");
    
    sb.append("    seriesInfos: ").append(toIndentedString(seriesInfos)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		    // A null list is written as a null marker and reads back as null, not as the empty
		    // default.
		    out.writeValue(seriesInfos);
	}



  public SeriesInfoList (Parcel in) {
    // Reads the single value writeToParcel stored; the class loader lets readValue load element
    // classes named in the parcel, and the cast is unchecked.
    seriesInfos = (List<SeriesInfo>) in.readValue(SeriesInfo.class.getClassLoader());
  }


  /**
   * Android finds this static CREATOR field by reflection when rebuilding the object from a
   * parcel.
   */
  public static final Parcelable.Creator<SeriesInfoList> CREATOR = new Parcelable.Creator<SeriesInfoList>() {
    @Override
    public SeriesInfoList createFromParcel(Parcel in) {
      return new SeriesInfoList(in);
    }

    @Override
    public SeriesInfoList[] newArray(int size) {
      return new SeriesInfoList[size];
    }
  };
}
