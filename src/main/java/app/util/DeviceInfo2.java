package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Static facts about the device and the installed app, and a throwable's stack trace as text.
 */
public final class DeviceInfo2 {

    private DeviceInfo2() {
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The app's version name, or "" when it can't be read. */
    public static String getApplicationVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The app's version code, or 0 when it can't be read. */
    @SuppressWarnings("deprecation")
    public static int getApplicationVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The device's Android id, or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** Manufacturer and model, without spaces, e.g. "Google_Pixel6". */
    public static String getDeviceInfo() {
        return (Build.MANUFACTURER + "_" + Build.MODEL).replace(" ", "");
    }

    public static String stackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
