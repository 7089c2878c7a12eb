/*
 * Holds the device fields of an event's context as public strings. Gson sends each under the name
 * in its annotation, and each defaults to "NA" until assigned.
 */
package com.symerex.client.connect.core.log.event.context;

import com.google.gson.annotations.SerializedName;

import app.logging.CachedJsonObject;

import java.util.Objects;

/**
 * The device part of every event's context.
 */
public class DeviceInfo extends CachedJsonObject {

    @SerializedName("device_type") public String DeviceType = "NA";
    @SerializedName("device_model") public String DeviceModel = "NA";
    @SerializedName("device_manufacturer") public String DeviceManufacturer = "NA";
    @SerializedName("device_os_version") public String DeviceOsVersion = "NA";
    @SerializedName("device_language") public String DeviceLanguage = "NA";
    @SerializedName("device_network_type") public String DeviceNetworkType = "NA";

    /**
     * Combines all six device fields in declaration order. A field added to the class must also be
     * added here, or it will not affect the hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(DeviceType, DeviceModel, DeviceManufacturer, DeviceOsVersion, DeviceLanguage,
                DeviceNetworkType);
    }
}
