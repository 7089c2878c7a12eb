package com.symerex.client.connect.core.log.event.context;

import android.content.Context;
import android.os.Build;

import com.symerex.client.util.NetworkUtil;

import java.util.Locale;

/**
 * What every logged event says about the app, the device and the user.
 */
public class EventContext {

    public final AppInfo appInfo = new AppInfo();
    public final DeviceInfo deviceInfo = new DeviceInfo();
    public final UserInfo userInfo = new UserInfo();

    public void setAppInfo(String carrier, String vid, String language) {
        appInfo.AppCarrier = carrier;
        appInfo.AppVid = vid;
        appInfo.AppLanguage = language;
    }

    public void setDeviceInfo(Context context, String deviceType) {
        deviceInfo.DeviceType = deviceType;
        deviceInfo.DeviceModel = Build.MODEL;
        deviceInfo.DeviceManufacturer = Build.MANUFACTURER;
        deviceInfo.DeviceOsVersion = Build.VERSION.RELEASE;
        deviceInfo.DeviceLanguage = Locale.getDefault().getDisplayLanguage(Locale.ENGLISH);
        updateDeviceNetworkType(context);
    }

    public void updateDeviceNetworkType(Context context) {
        deviceInfo.DeviceNetworkType = NetworkUtil.getNetworkType(context);
    }

    public void setProfileInfo(String userId, String profileId, String profileName, String accountId) {
        userInfo.UserID = userId;
        userInfo.ProfileID = profileId;
        userInfo.ProfileName = profileName;
        userInfo.AccountID = accountId;
    }

    public void updateMobiAccountID(String accountId) {
        userInfo.MobiAccountID = accountId;
    }

    /** A null zip code (none known) is logged as "NA". */
    public void updateZipCode(String zipCode) {
        userInfo.UserZipCode = zipCode == null ? "NA" : zipCode;
    }

    /** The result of the location check: a zip code, or "yes"/"no" for the geo-fence. */
    public void setLocationInfo(String location) {
        userInfo.UserLocation = location;
    }
}
