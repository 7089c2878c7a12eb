/*
 * Holds the app fields of an event's context. Gson sends each one under its snake_case annotation
 * name, and each is "NA" until something assigns it.
 */
package com.symerex.client.connect.core.log.event.context;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

/**
 * The app part of every event's context.
 */
public class AppInfo extends CachedJsonObject {

    @SerializedName("app_carrier") public String AppCarrier = "NA";
    @SerializedName("app_vid") public String AppVid = "NA";
    @SerializedName("app_language") public String AppLanguage = "NA";

    /**
     * Hashes exactly the three sent fields, so two objects with equal values get the same hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(AppCarrier, AppVid, AppLanguage);
    }
}
