/*
 * Carries a list of device identifiers together with a separate count, which Gson maps to the JSON
 * keys total and devices; as a Parcelable it can pass between Android components. Defaults are
 * zero and an empty list. total is stored exactly as given and is never recomputed from devices,
 * and adding identifiers leaves it unchanged. Parcel writes and reads go in the order total, then
 * devices.
 */
package com.symerex.platform.core.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Device ID List
 */
@ApiModel(description = "Device ID List")

public class DeviceIDList implements Parcelable {

    @SerializedName("total")
    public Integer total = 0;

    /**
     * After devices or setDevices this holds the caller's list reference, so outside changes to
     * that list are visible here.
     */
    @SerializedName("devices")
    public List<String> devices = new ArrayList<String>();

    /**
     * Constructor.
     */
    public DeviceIDList() {
    }

    /**
     * @param item device
     * @return DeviceIDList
     */
    public DeviceIDList addDevicesItem(String item) {
        // Throws NullPointerException if devices has been set to null.
        this.devices.add(item);
        return this;
    }

    /**
     * @param devices list of device
     * @return DeviceIDList
     */
    public DeviceIDList devices(List<String> devices) {
        this.devices = devices;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison keeps subclasses from ever matching.
        if ((o == null) || (DeviceIDList.class != o.getClass())) {
            return false;
        }
        DeviceIDList deviceIDList = (DeviceIDList) o;
        // Both fields must match; neither side checks that total agrees with the list size, so two
        // objects with total 3 and the same two identifiers are equal.
        return Objects.equals(this.total, deviceIDList.total)
                && Objects.equals(this.devices, deviceIDList.devices);
    }

    /**
     * List of Device Identifiers.
     *
     * @return devices
     */
    @ApiModelProperty(required = true, value = "List of Device Identifiers")

    public List<String> getDevices() {
        return devices;
    }

    /**
     * Count of Devices.
     *
     * @return total devices
     */
    @ApiModelProperty("Count of Devices")

    public Integer getTotal() {
        return total;
    }

    @Override
    public int hashCode() {
        return Objects.hash(total, devices);
    }

    /**
     * @param devices list of devices
     */
    public void setDevices(List<String> devices) {
        this.devices = devices;
    }

    /**
     * @param total total number of devices
     */
    public void setTotal(Integer total) {
        this.total = total;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DeviceIDList {\n");
        sb.append("    total: ").append(formatValue(total)).append("\n");
        sb.append("    devices: ").append(formatValue(devices)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * @param total total devices
     * @return DeviceIDList
     */
    public DeviceIDList total(Integer total) {
        this.total = total;
        return this;
    }

    /**
     * Prints null as null and pushes continuation lines four spaces in; an Integer or a list of
     * plain identifiers has no line breaks, so it prints unchanged.
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        }
        return value.toString().replace("\n", "\n    ");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written as total then devices, and the Parcel constructor must read them in this same
        // order.
        parcel.writeValue(this.total);
        parcel.writeValue(this.devices);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This is the Parcelable factory that Android looks up, and it rebuilds instances through the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<DeviceIDList> CREATOR = new Parcelable.Creator<DeviceIDList>() {
        public DeviceIDList createFromParcel(Parcel in) {
            return new DeviceIDList(in);
        }

        public DeviceIDList[] newArray(int size) {
            return new DeviceIDList[size];
        }
    };

    /**
     * @param in parcel
     */
    public DeviceIDList(Parcel in) {
        // A total written as null comes back as null rather than zero, because the read value
        // replaces the field default.
        this.total = (Integer) in.readValue(null);
        this.devices = (List) in.readValue(null);

    }
}
