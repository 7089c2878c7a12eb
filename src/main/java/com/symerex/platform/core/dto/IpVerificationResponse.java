/*
 * Reports through a single Boolean, which Gson maps from the key change, whether an IP address
 * changed, and it can travel between Android components as a Parcelable. The flag starts false.
 * The fluent change method and setChange assign it directly and can store null. Parcel writing and
 * reading each handle just this one value.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * ipVerificationResponse entity
 */
@ApiModel(description = "ipVerificationResponse entity")

public class IpVerificationResponse implements Parcelable {

    @SerializedName("change")
    public Boolean change = false;

    /**
     * IpVerificationResponse
     */
    public IpVerificationResponse() {
    }

    /**
     * @param change setting value.
     * @return IpVerificationResponse
     */
    public IpVerificationResponse change(Boolean change) {
        this.change = change;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares with getClass, so subclasses never match.
        if ((o == null) || (IpVerificationResponse.class != o.getClass())) {
            return false;
        }
        IpVerificationResponse ipVerificationResponse = (IpVerificationResponse) o;
        // Boolean objects compare by value, and two nulls compare equal.
        return Objects.equals(this.change, ipVerificationResponse.change);
    }

    @Override
    public int hashCode() {
        return Objects.hash(change);
    }

    /**
     * Value is true if the IP address has changed.
     *
     * @return boolean
     */
    @ApiModelProperty("Value is true if the IP address has changed")

    public Boolean isChange() {
        // Returns the boxed value, so a caller that unboxes it gets NullPointerException if the
        // flag was set to null.
        return change;
    }

    /**
     * @param change setting value.
     */
    public void setChange(Boolean change) {
        this.change = change;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class IpVerificationResponse {\n");
        sb.append("    change: ").append(formatValue(change)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Prints null as null; a Boolean has no line breaks, so the indent step leaves true or false
     * unchanged.
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        }
        return value.toString().replace("\n", "\n    ");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null flag is written as a null value and read back as null, not false.
        parcel.writeValue(this.change);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<IpVerificationResponse> CREATOR = new Parcelable.Creator<IpVerificationResponse>() {
        public IpVerificationResponse createFromParcel(Parcel in) {
            return new IpVerificationResponse(in);
        }

        public IpVerificationResponse[] newArray(int size) {
            return new IpVerificationResponse[size];
        }
    };

    /**
     * @param in parcel
     */
    public IpVerificationResponse(Parcel in) {

        // Reading a Boolean needs no class loader, hence null.
        this.change = ((Boolean) in.readValue(null));

    }
}
