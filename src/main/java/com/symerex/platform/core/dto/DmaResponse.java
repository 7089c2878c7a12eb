/*
 * Holds the result of a DMA lookup, a DMA name and a ZIP code, which Gson maps from dma_name and
 * zip_code; it is parcelable for passing between Android components. Both fields start as empty
 * strings, so a JSON body that lacks a key leaves that field empty rather than null. Fluent
 * methods and setters assign directly. In the parcel form dmaName comes first, then zipCode.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * DMA Properties for provided zip or ip
 */
@ApiModel(description = "DMA Properties for provided zip or ip")

public class DmaResponse implements Parcelable {

    @SerializedName("dma_name")
    public String dmaName = "";

    @SerializedName("zip_code")
    public String zipCode = "";

    /**
     * Constructor.
     */
    public DmaResponse() {
    }

    /**
     * @param dmaName dma name.
     * @return DmaResponse
     */
    public DmaResponse dmaName(String dmaName) {
        this.dmaName = dmaName;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match only, so subclasses never compare equal.
        if ((o == null) || (DmaResponse.class != o.getClass())) {
            return false;
        }
        DmaResponse dmaResponse = (DmaResponse) o;
        // A field left at its default and one set to null are not equal, because Objects.equals
        // matches null only with null.
        return Objects.equals(this.dmaName, dmaResponse.dmaName)
                && Objects.equals(this.zipCode, dmaResponse.zipCode);
    }

    /**
     * DMA Name.
     *
     * @return DmaName
     */
    @ApiModelProperty("DMA Name")

    public String getDmaName() {
        return dmaName;
    }

    /**
     * ZipCode if ip is provided.
     *
     * @return zipcode
     */
    @ApiModelProperty("ZipCode if ip is provided.")

    public String getZipCode() {
        return zipCode;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal responses get the same hash code.
        return Objects.hash(dmaName, zipCode);
    }

    /**
     * @param dmaName dma name.
     */
    public void setDmaName(String dmaName) {
        this.dmaName = dmaName;
    }

    /**
     * @param zipCode zip code
     */
    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DmaResponse {\n");
        sb.append("    dmaName: ").append(formatValue(dmaName)).append("\n");
        sb.append("    zipCode: ").append(formatValue(zipCode)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Replaces null with the text null and indents continuation lines by four spaces.
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        }
        return value.toString().replace("\n", "\n    ");
    }

    /**
     * @param zipCode zip code.
     * @return DmaResponse
     */
    public DmaResponse zipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is the contract with the Parcel constructor, which reads dmaName first and
        // zipCode second; swapping either side would put each value in the other field.
        parcel.writeValue(this.dmaName);
        parcel.writeValue(this.zipCode);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable; createFromParcel calls the Parcel constructor.
     */
    public static final Parcelable.Creator<DmaResponse> CREATOR = new Parcelable.Creator<DmaResponse>() {
        public DmaResponse createFromParcel(Parcel in) {
            return new DmaResponse(in);
        }

        public DmaResponse[] newArray(int size) {
            return new DmaResponse[size];
        }
    };

    /**
     * @param in parcel
     */
    public DmaResponse(Parcel in) {

        // Strings need no class loader to read, hence null.
        this.dmaName = ((String) in.readValue(null));

        this.zipCode = ((String) in.readValue(null));

    }
}
