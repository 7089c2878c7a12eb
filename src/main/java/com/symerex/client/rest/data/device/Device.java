/*
 * A registered device's native id, name and type, stored by the constructor without checks or
 * copies.
 */
package com.symerex.client.rest.data.device;

/**
 * A device registered to the account.
 */
public class Device {

    public String native_device_id;
    public String name;
    public String type;

    public Device(String native_device_id, String name, String type) {
        this.native_device_id = native_device_id;
        this.name = name;
        this.type = type;
    }
}
