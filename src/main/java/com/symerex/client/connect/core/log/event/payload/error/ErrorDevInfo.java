/*
 * Holds one error string on top of CachedJsonObject, serialized under the JSON key error_message
 * and set to NA until changed. equals and hashCode read only that string, so two instances match
 * exactly when their strings match, null included.
 */
package com.symerex.client.connect.core.log.event.payload.error;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

public class ErrorDevInfo extends CachedJsonObject {

    @SerializedName("error_message") public String ErrorCodeSystem = "NA";

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // ErrorDevInfo.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ErrorDevInfo that = (ErrorDevInfo) obj;
        return Objects.equals(ErrorCodeSystem, that.ErrorCodeSystem);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ErrorCodeSystem);
    }
}
