/*
 * Represents an application error body with a code, a message and a detail. Each is a string that
 * Gson maps from error_code, error_message and error_detail. All three start as empty strings and
 * can be set through chained methods or plain setters. As a Parcelable it writes the three values
 * in the order code, message, detail, and its Parcel constructor reads them back in that order;
 * equals, hashCode and toString all cover the same three fields.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

/**
 * Returned when there is an application error processing the request.
 */
@ApiModel(description = "Returned when there is an application error processing the request.")

public class ErrorWrapper implements Parcelable {

    @SerializedName("error_code")
    public String errorCode = "";

    @SerializedName("error_message")
    public String errorMessage = "";

    @SerializedName("error_detail")
    public String errorDetail = "";

    /**
     * Constructor.
     */
    public ErrorWrapper() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass equality keeps subclasses from matching, so equals stays symmetric.
        if ((o == null) || (ErrorWrapper.class != o.getClass())) {
            return false;
        }
        ErrorWrapper errorWrapper = (ErrorWrapper) o;
        // Every field must match, and a null field matches only another null.
        return Objects.equals(errorCode, errorWrapper.errorCode)
                && Objects.equals(errorMessage, errorWrapper.errorMessage)
                && Objects.equals(errorDetail, errorWrapper.errorDetail);
    }

    /**
     * @param errorCode error code.
     * @return Error Wrapper
     */
    public ErrorWrapper errorCode(String errorCode) {
        // Returns this so calls can chain, as in new
        // ErrorWrapper().errorCode(c).errorMessage(m).errorDetail(d).
        this.errorCode = errorCode;
        return this;
    }

    /**
     * @param errorDetail error detail.
     * @return Error Wrapper
     */
    public ErrorWrapper errorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
        return this;
    }

    /**
     * @param errorMessage error message.
     * @return Error wrapper
     */
    public ErrorWrapper errorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }

    /**
     * Error code.
     *
     * @return Error Code
     */
    @ApiModelProperty("Error code")

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Error detail.
     *
     * @return Error Detail
     */
    @ApiModelProperty("Error detail")

    public String getErrorDetail() {
        return errorDetail;
    }

    /**
     * Error message.
     *
     * @return error message
     */
    @ApiModelProperty("Error message")

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields as equals, so two wrappers that compare equal always share a hash
        // code.
        return Objects.hash(errorCode, errorMessage, errorDetail);
    }

    /**
     * @param errorCode error code
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @param errorDetail error detail
     */
    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * @param errorMessage error message
     */
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ErrorWrapper {\n");
        sb.append("    errorCode: ").append(formatValue(errorCode)).append("\n");
        sb.append("    errorMessage: ").append(formatValue(errorMessage)).append("\n");
        sb.append("    errorDetail: ").append(formatValue(errorDetail)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * A detail that contains a line break, such as "a\nb", prints as "    errorDetail: a" followed
     * by "    b", which keeps the second line indented under the field.
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        }
        return value.toString().replace("\n", "\n    ");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order code, message, detail must match the reads in the Parcel constructor;
        // the flags argument is ignored.
        parcel.writeValue(this.errorCode);
        parcel.writeValue(this.errorMessage);
        parcel.writeValue(this.errorDetail);

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns zero.
        return 0;
    }

    /**
     * Android needs this static creator to unparcel instances and arrays.
     */
    public static final Parcelable.Creator<ErrorWrapper> CREATOR = new Parcelable.Creator<ErrorWrapper>() {
        public ErrorWrapper createFromParcel(Parcel in) {
            return new ErrorWrapper(in);
        }

        public ErrorWrapper[] newArray(int size) {
            return new ErrorWrapper[size];
        }
    };

    /**
     * @param in Parcel.
     */
    public ErrorWrapper(Parcel in) {

        // Each read takes the next value in write order, and a null class loader is enough for
        // strings.
        this.errorCode = ((String) in.readValue(null));

        this.errorMessage = ((String) in.readValue(null));

        this.errorDetail = ((String) in.readValue(null));

    }
}
