/*
 * Static, stateless probes that classify the device the app runs on. Fixed Build string matches
 * recognise a few specific TV-style and set-top devices. getNetworkType reads the active
 * connection from ConnectivityManager and, for mobile links, hands the subtype to
 * getCellularNetworkType to pick a NetworkType. getScreenType combines the set-top check with the
 * telephony phone type into a coarse label, and a UTC timestamp formatter and an assertion helper
 * complete the set.
 */
package app.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.symerex.client.mediaengine.policy.NetworkType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceUtils {

    /**
     * True only when both the manufacturer and the model equal the fixed strings, ignoring case; a
     * partial or differently worded model string returns false.
     */
    public static boolean IsNvidiaShieldTV() {
        String strManf = Build.MANUFACTURER;
        String strModel = Build.MODEL;
        return "NVIDIA".equalsIgnoreCase(strManf) && "SHIELD Android TV".equalsIgnoreCase(strModel);
    }

    public static boolean IsNexusPlayer() {
        String strManf = Build.MANUFACTURER;
        String strModel = Build.MODEL;
        return "Asus".equalsIgnoreCase(strManf) && "Nexus Player".equalsIgnoreCase(strModel);
    }

    public static boolean IsDongleDevice() {
        // This method is to judge whether current device is dongle device(STB) or not.
        String strHareware = Build.HARDWARE;
        String strDevice = Build.DEVICE;
        String strManufacturer = Build.MANUFACTURER;

        // All three Build fields must match, so a device with the right hardware but another
        // manufacturer is not treated as a set-top box.
        return (strDevice.equalsIgnoreCase("g35emmc") && strHareware.equalsIgnoreCase("amlogic") && strManufacturer.equalsIgnoreCase("SYMEREX"));
    }

    /**
     * No active network, or one that is neither connected nor connecting, yields DEFAULT, and so
     * does a connected transport other than Wi-Fi, Ethernet, mobile or WiMAX. A mobile link whose
     * subtype is not listed gets UNKNOWN from getCellularNetworkType instead.
     */
    public static NetworkType getNetworkType(Context context) {
        NetworkType networkType = NetworkType.DEFAULT;

        ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = connectManager.getActiveNetworkInfo();
        // A connection that is still being set up counts as connected, so its type is reported
        // before it is usable.
        boolean connected = netWorkInfo != null && netWorkInfo.isConnectedOrConnecting();

        if (connected) {
            int netWorkType = netWorkInfo.getType();
            if (netWorkType == ConnectivityManager.TYPE_WIFI) {
                networkType = NetworkType.WIFI;
            } else if (netWorkType == ConnectivityManager.TYPE_ETHERNET) {
                networkType = NetworkType.ETH;
            } else if (netWorkType == ConnectivityManager.TYPE_MOBILE) {
                int subType = netWorkInfo.getSubtype();
                networkType = getCellularNetworkType(subType);
            } else if (netWorkType == ConnectivityManager.TYPE_WIMAX) {
                networkType = NetworkType.WIMAX;
            }
        }
        return networkType;
    }

    /**
     * Groups radio subtypes into three families, and any value not listed falls through to
     * UNKNOWN. For example, NETWORK_TYPE_HSPAP gives GSM and NETWORK_TYPE_EHRPD gives CDMA.
     */
    public static NetworkType getCellularNetworkType(int netWorkType) {
        NetworkType networkType = NetworkType.UNKNOWN;

        switch (netWorkType) {
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                networkType = NetworkType.GSM;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                networkType = NetworkType.CDMA;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                networkType = NetworkType.LTE;
                break;
        }

        return networkType;
    }

    public static String getScreenType(Context context) {
        String screenType = "Phone";
        if (DeviceUtils.IsDongleDevice()) {
            screenType = "STB";
        }
        // A device with PHONE_TYPE_NONE reports "Tablet" unless it was classified as "STB".
        TelephonyManager manager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no voice radio, and that is what moves the label
        // from the Phone default to Tablet.
        int phoneType = manager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE && !DeviceUtils.IsDongleDevice()) {
            screenType = "Tablet";
        }
        return screenType;
    }

    /**
     * A new formatter is built on every call because SimpleDateFormat is not thread-safe. The US
     * locale keeps the digits ASCII and HH gives 24-hour time, so the result is a 19-character UTC
     * stamp.
     */
    public static String GetUTCdatetimeAsString() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /**
     * A binary assertion mechanism for checking validity of current information status in application data or UI rendering cycle.
     * Throws an AssertionError when the given condition is false.
     */
    public static void sysAssert(boolean iff) {
        // Unlike the assert keyword, this check runs whether or not JVM assertions are enabled.
        if (!iff) {
            throw new AssertionError();
        }
    }
}
