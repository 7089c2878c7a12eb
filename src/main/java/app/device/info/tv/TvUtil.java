package app.device.info.tv;

import android.os.Build;

/**
 * Facts about the TV device the app runs on.
 */
public final class TvUtil {

    private TvUtil() {
    }

    /** True on a device made by Amazon, whatever its model; the manufacturer is compared ignoring case. */
    public static boolean isAmazon() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
