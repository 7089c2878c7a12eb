package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

/**
 * The app launch: whether it is the first, and how long the start took.
 */
public class AppLaunchInfo extends CachedJsonObject {

    @SerializedName("first_launch") public String FirstLaunch = "NA";
    @SerializedName("app_launch_duration_secs") public String AppLaunchDurationSecs = "NA";
    /** When the app process started (epoch ms); not sent itself. */
    public transient long AppStartTime = 0L;

    /** Sets the launch duration from AppStartTime to now, in whole seconds. */
    public void setAppLaunchDurationSecs() {
        if (AppStartTime > 0L) {
            AppLaunchDurationSecs = String.valueOf((System.currentTimeMillis() - AppStartTime) / 1000L);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(FirstLaunch, AppLaunchDurationSecs);
    }
}
