/*
 * Holds the user fields of an event's context as public strings. Gson sends each under its
 * annotation name, and any field nobody assigns is sent as "NA".
 */
package com.symerex.client.connect.core.log.event.context;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

/**
 * The user part of every event's context.
 */
public class UserInfo extends CachedJsonObject {

    @SerializedName("user_id") public String UserID = "NA";
    @SerializedName("profile_id") public String ProfileID = "NA";
    @SerializedName("profile_name") public String ProfileName = "NA";
    @SerializedName("account_id") public String AccountID = "NA";
    @SerializedName("mobi_account_id") public String MobiAccountID = "NA";
    @SerializedName("user_initiated_auth") public String UserInitiatedAuth = "NA";
    @SerializedName("user_dma") public String UserDMA = "NA";
    @SerializedName("user_in_home") public String UserInHome = "NA";
    @SerializedName("user_zip_code") public String UserZipCode = "NA";
    @SerializedName("user_location") public String UserLocation = "NA";

    /**
     * Covers all ten fields. Objects.hash accepts null elements, so a field set to null still
     * hashes without error and counts the same as any other null.
     */
    @Override
    public int hashCode() {
        return Objects.hash(UserID, ProfileID, ProfileName, AccountID, MobiAccountID, UserInitiatedAuth, UserDMA,
                UserInHome, UserZipCode, UserLocation);
    }
}
