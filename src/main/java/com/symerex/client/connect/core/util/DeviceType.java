package com.symerex.client.connect.core.util;

/**
 * The form of the device the app runs on; TV types get the leanback screens.
 */
public enum DeviceType {
    MOBILE,
    TABLET,
    ANDROID_TV,
    FIRE_TV
}
