/*
 * Parses the client config's supported media class list into a map. The map is keyed by lowercased
 * class name, and each value holds a minimum OS level and a minimum app version. The list is
 * loaded lazily on the first query and again after any failed load. Each query checks the class in
 * a fixed order: listed, then OS level, then app version. The first check that fails sets the
 * answer. The show* methods turn the two version failures into an error alert with the
 * dictionary's message.
 */
package app.content.catalog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.alert.ErrorAlert;
import app.clientconfig.ClientConfigKeys;
import app.core.ProviderFacade;
import app.dictionary.ClientDictionary;
import app.logging.AppLogger;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.R;
import com.symerex.client.connect.core.ui.alert.ErrorType;

/**
 * Which media classes this app may play, from the client config key "supported_media_class": a
 * JSON array whose items are either a media class name, or an object
 * {"media_class": name, "min_os_version": API level, "min_app_version": "x.y.z"}.
 * The answer strings of {@link #getMediaClassSupportedString} are compared by the playback checks.
 */
public final class MediaClassSupport {

    /**
     * Callers compare against these exact strings, so changing a value changes what the playback
     * checks see.
     */
    public static final String SUPPORTED = "media class supported";
    public static final String NOT_SUPPORTED = "media class not supported at all";
    public static final String NOT_SUPPORTED_BY_OS = "media class not supported by OS";
    public static final String NOT_SUPPORTED_BY_APP_VERSION = "media class not supported by Current App Version";

    private static final String TAG = "MediaClassSupport";
    private static MediaClassSupport instance;

    /**
     * The defaults, OS level 0 and an empty app version, mean no limit, and plain-name entries
     * keep them.
     */
    private static final class Requirement {
        int minOsVersion;
        String minAppVersion = "";
    }

    /**
     * Keys are lowercased with the US locale, and a lookup lowercases the same way before
     * matching.
     */
    private final Map<String, Requirement> supported = new HashMap<>();
    /**
     * Set only after a whole array parses, so after a config or JSON error the next query loads
     * again.
     */
    private boolean loaded;

    private MediaClassSupport() {
    }

    public static synchronized MediaClassSupport getInstance() {
        if (instance == null) {
            instance = new MediaClassSupport();
        }
        return instance;
    }

    /** Reads the supported media classes from the client config. */
    public synchronized void loadData() {
        // Clearing first means a failed load leaves no classes, and every query answers
        // NOT_SUPPORTED until a load succeeds.
        supported.clear();
        loaded = false;
        String json;
        try {
            json = ProviderFacade.getClientConfig().getString(ClientConfigKeys.SUPPORTED_MEDIA_CLASSES_KEY);
        } catch (RuntimeException e) {
            AppLogger.getLog().e(TAG, "No supported media classes in the client config: " + e.getMessage());
            return;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.get(i);
                Requirement requirement = new Requirement();
                String mediaClass;
                if (item instanceof JSONObject) {
                    JSONObject object = (JSONObject) item;
                    // A missing "media_class" gives "", which the emptiness check below drops.
                    mediaClass = object.optString("media_class");
                    requirement.minOsVersion = object.optInt("min_os_version", 0);
                    requirement.minAppVersion = object.optString("min_app_version", "");
                } else {
                    // Non-object items become their text, so a number 5 is stored as the class
                    // "5".
                    mediaClass = String.valueOf(item);
                }
                if (!mediaClass.isEmpty()) {
                    // A duplicate name replaces the earlier entry, so the last occurrence in the
                    // array decides.
                    supported.put(mediaClass.toLowerCase(Locale.US), requirement);
                }
            }
            loaded = true;
        } catch (JSONException e) {
            AppLogger.getLog().e(TAG, "Cannot read the supported media classes: " + e.getMessage());
        }
    }

    /**
     * One of {@link #SUPPORTED}, {@link #NOT_SUPPORTED}, {@link #NOT_SUPPORTED_BY_OS} and
     * {@link #NOT_SUPPORTED_BY_APP_VERSION} for the given media class.
     */
    public synchronized String getMediaClassSupportedString(String mediaClass) {
        if (!loaded) {
            loadData();
        }
        // A null or unlisted class gets NOT_SUPPORTED before any version check.
        Requirement requirement = mediaClass == null ? null : supported.get(mediaClass.toLowerCase(Locale.US));
        if (requirement == null) {
            return NOT_SUPPORTED;
        }
        // For example, min_os_version 26 on API level 24 gives NOT_SUPPORTED_BY_OS, even when the
        // app version would also fail.
        if (Build.VERSION.SDK_INT < requirement.minOsVersion) {
            return NOT_SUPPORTED_BY_OS;
        }
        // An empty minimum skips the app version check entirely.
        if (!requirement.minAppVersion.isEmpty()
                && compareVersions(AppUtils.getApplicationVersion(AppManager.getContext()), requirement.minAppVersion) < 0) {
            return NOT_SUPPORTED_BY_APP_VERSION;
        }
        return SUPPORTED;
    }

    public String getNotSupportedByAppVersionMessage() {
        return ClientDictionary.getInstance().getString(R.string.media_class_not_supported_by_app_version);
    }

    public String getNotSupportedByOSVersionMessage() {
        return ClientDictionary.getInstance().getString(R.string.media_class_not_supported_by_os);
    }

    public void showNotSupportedByAppVersionMessage(Context context) {
        showMessage(context, getNotSupportedByAppVersionMessage());
    }

    public void showNotSupportedByOSVersionMessage(Context context) {
        showMessage(context, getNotSupportedByOSVersionMessage());
    }

    private void showMessage(Context context, String message) {
        ErrorAlert.Builder builder = new ErrorAlert.Builder(ErrorType.MEDIA_ERROR)
                .title(R.string.playback_unsupported_title_message)
                .message(message)
                .noAnalytics();
        // An Activity context shows the alert over that activity, and any other context uses the
        // builder's show() without one.
        if (context instanceof Activity) {
            builder.show((Activity) context);
        } else {
            builder.show();
        }
    }

    /** Compares dotted version names part by part as numbers, e.g. "1.10" is after "1.9". */
    private static int compareVersions(String version, String other) {
        // Parts split on dots and hyphens. A null app version yields no parts, and so compares as
        // all zeros.
        String[] a = version == null ? new String[0] : version.split("[.\\-]");
        String[] b = other.split("[.\\-]");
        // Missing parts count as 0, so "1.2" equals "1.2.0". With "1.9" against "1.10", the second
        // part gives 9 < 10, so the result is -1.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            // Everything from the first non-digit is cut, so "3beta" reads as 3. "beta" leaves "",
            // which fails to parse and counts as 0.
            return Integer.parseInt(part.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
