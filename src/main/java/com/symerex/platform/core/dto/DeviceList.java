/*
 * Wraps a list of Device objects under the JSON key devices for Gson, and as a Parcelable it can
 * cross Android component boundaries. The list starts empty. The fluent and plain setters replace
 * it by reference, and addDevicesItem appends to whatever list is held. Writing and reading the
 * parcel each handle just that one list.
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
 * list of devices
 */
@ApiModel(description = "list of devices")

public class DeviceList implements Parcelable {

    @SerializedName("devices")
    public List<Device> devices = new ArrayList<Device>();

    /**
     * Constructor.
     */
    public DeviceList() {
    }

    /**
     * @param item Device
     * @return DeviceList
     */
    public DeviceList addDevicesItem(Device item) {
        // Throws NullPointerException once devices has been set to null.
        this.devices.add(item);
        return this;
    }

    /**
     * @param devices list of Devices
     * @return DeviceList
     */
    public DeviceList devices(List<Device> devices) {
        this.devices = devices;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An exact class match only, so subclasses never compare equal.
        if ((o == null) || (DeviceList.class != o.getClass())) {
            return false;
        }
        DeviceList deviceList = (DeviceList) o;
        // Delegates to List.equals, which compares elements in order using each Device's equals.
        return Objects.equals(this.devices, deviceList.devices);
    }

    /**
     * List of devices.
     *
     * @return devices
     */
    @ApiModelProperty(required = true, value = "List of devices")

    public List<Device> getDevices() {
        return devices;
    }

    @Override
    public int hashCode() {
        return Objects.hash(devices);
    }

    /**
     * @param devices list of device
     */
    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DeviceList {\n");
        sb.append("    devices: ").append(formatValue(devices)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each line break in the list's text is followed by four spaces, so multi-line element output
     * stays nested under devices.
     */
    private String formatValue(Object value) {
        if (value == null) {
            return "null";
        }
        return value.toString().replace("\n", "\n    ");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The whole list goes in as one value, and the parcel writes each element according to its
        // own type.
        parcel.writeValue(this.devices);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeviceList> CREATOR = new Parcelable.Creator<DeviceList>() {
        public DeviceList createFromParcel(Parcel in) {
            return new DeviceList(in);
        }

        public DeviceList[] newArray(int size) {
            return new DeviceList[size];
        }
    };

    /**
     * @param in parcel
     */
    public DeviceList(Parcel in) {

        // The Device class loader is passed so the parcel can find the Device class when it
        // recreates the elements; the generic cast is unchecked.
        this.devices = (List<com.symerex.platform.core.dto.Device>) in.readValue(Device.class.getClassLoader());

    }
}
