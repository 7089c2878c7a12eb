/*
 * Holds the name of the screen in view, serialized as "screen_name" and "NA" until
 * updateScreenName sets it; hashCode follows that one field.
 */
package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

/**
 * The screen being viewed.
 */
public class ScreenViewInfo extends CachedJsonObject {

    @SerializedName("screen_name") public String ScreenName = "NA";

    public void updateScreenName(String screenName) {
        ScreenName = screenName;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(ScreenName);
    }
}
