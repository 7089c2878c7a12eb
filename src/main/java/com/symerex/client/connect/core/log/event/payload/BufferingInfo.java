/*
 * Holds buffering totals as strings, both "NA" until update stores a time and an event count.
 */
package com.symerex.client.connect.core.log.event.payload;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

/**
 * How much a playback (or a program within it) buffered.
 */
public class BufferingInfo extends CachedJsonObject {

    @SerializedName("buffering_time") public String BufferingTime = "NA";
    @SerializedName("number_of_buffering_events") public String NumberOfBufferingEvents = "NA";

    /**
     * Overwrites both fields together through String.valueOf, so update(1500L, 3) stores "1500"
     * and "3". The unit of the time is whatever the caller passes.
     */
    public void update(long bufferingTime, int bufferingEvents) {
        BufferingTime = String.valueOf(bufferingTime);
        NumberOfBufferingEvents = String.valueOf(bufferingEvents);
    }

    @Override
    public int hashCode() {
        return Objects.hash(BufferingTime, NumberOfBufferingEvents);
    }
}
