/*
 * Reads the device's active network from the connectivity service and classifies it.
 * getNetworkInfo gives two kinds: a detailed one, where a mobile link is graded by its radio
 * subtype, and a coarse one for analytics. isNetworkAvailable and getNetworkInfo share the lookup
 * in activeNetwork, so both treat a missing service and a disconnected network the same way. The
 * string getters each make a new reading, so two calls in a row can see different networks.
 */
package com.symerex.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads the state of the device's network.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * The active network: its detailed type, the coarse type analytics reports, and the
     * platform's subtype name.
     */
    public static class NetworkInfo {
        /**
         * Detailed kind: for a mobile link it is the generation, such as _3G.
         */
        public final NetworkType networkType;
        /**
         * Coarse kind: every mobile link is CELLULAR, whatever its generation.
         */
        public final NetworkType gaNetworkType;
        public final String subTypeName;

        public NetworkInfo(NetworkType networkType, NetworkType gaNetworkType, String subTypeName) {
            this.networkType = networkType;
            this.gaNetworkType = gaNetworkType;
            this.subTypeName = subTypeName;
        }
    }

    /**
     * Null when the connectivity service is unavailable or no network is active.
     */
    @SuppressWarnings("deprecation")
    private static android.net.NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        android.net.NetworkInfo info = activeNetwork(context);
        // A network that exists but is not connected counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // A missing setting reads as 0, which means airplane mode is off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    @SuppressWarnings("deprecation")
    public static NetworkInfo getNetworkInfo(Context context) {
        android.net.NetworkInfo info = activeNetwork(context);
        // No active network and a disconnected one both give NONE for both kinds, with an empty
        // subtype name.
        if (info == null || !info.isConnected()) {
            return new NetworkInfo(NetworkType.NONE, NetworkType.NONE, "");
        }
        // Empty instead of null, so callers can use the name directly.
        String subTypeName = info.getSubtypeName() == null ? "" : info.getSubtypeName();
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return new NetworkInfo(NetworkType.WIFI, NetworkType.WIFI, subTypeName);
            case ConnectivityManager.TYPE_ETHERNET:
                // Ethernet maps to STB, whose reported value is "ethernet".
                return new NetworkInfo(NetworkType.STB, NetworkType.STB, subTypeName);
            case ConnectivityManager.TYPE_MOBILE:
                // For example, a mobile link on LTE gives networkType _4G and gaNetworkType
                // CELLULAR.
                return new NetworkInfo(cellularType(info.getSubtype()), NetworkType.CELLULAR, subTypeName);
            default:
                return new NetworkInfo(NetworkType.UNKNOWN, NetworkType.UNKNOWN, subTypeName);
        }
    }

    /**
     * Groups telephony radio subtypes by generation; a subtype not listed here, including an
     * unknown one, gives UNKNOWN.
     */
    private static NetworkType cellularType(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NetworkType._2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return NetworkType._3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkType._4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return NetworkType._5G;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    /** The detailed network type's value, e.g. "wifi" or "4g". */
    public static String getNetworkType(Context context) {
        // Makes a new reading on each call.
        return getNetworkInfo(context).networkType.getValue();
    }

    /** The coarse network type's value that analytics reports. */
    public static String getGANetworkType(Context context) {
        return getNetworkInfo(context).gaNetworkType.getValue();
    }
}
