/*
 * Carries an error class and an error code as plain strings, serialized under error_class and
 * error_code, each set to NA until changed. update replaces both at once. equals and hashCode
 * compare both, so an instance's hash changes whenever update runs.
 */
package com.symerex.client.connect.core.log.event.payload.error;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

public class ErrorInfo extends CachedJsonObject {

    @SerializedName("error_class") public String ErrorReasonClass = "NA";
    @SerializedName("error_code") public String ErrorCode ="NA";

    /**
     * Nothing is checked, so null or any text is stored as given; the fields are plain Strings,
     * not ErrorClass or ErrorReasonClass values.
     */
    public void update(String errorClass, String errorCode) {
        this.ErrorReasonClass = errorClass;
        this.ErrorCode = errorCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ErrorInfo errorInfo = (ErrorInfo) obj;
        return Objects.equals(ErrorReasonClass, errorInfo.ErrorReasonClass)
                && Objects.equals(ErrorCode, errorInfo.ErrorCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ErrorReasonClass, ErrorCode);
    }
}
