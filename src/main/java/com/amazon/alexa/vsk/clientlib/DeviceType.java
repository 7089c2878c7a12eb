package com.amazon.alexa.vsk.clientlib;

/**
 * Device families the discovery event can name by type. No table of devices ships with the
 * project, so every Build.DEVICE is unrecognised and callers fall back to the raw value.
 */
public enum DeviceType {
    ;

    private final String deviceName;
    private final String typeName;

    DeviceType(String deviceName, String typeName) {
        this.deviceName = deviceName;
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    /** The type whose device name matches, or null. */
    public static DeviceType fromDeviceName(String deviceName) {
        for (DeviceType type : values()) {
            if (type.deviceName.equals(deviceName)) {
                return type;
            }
        }
        return null;
    }
}
