package app.clientconfig;

import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import androidx.annotation.Nullable;

import app.logging.AppLogger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class responsible for modifying the original {@code clientConfig} with values read from a json config
 */
public final class ConfigOverrider {

    public static final String TAG = ClientConfig.class.getSimpleName() + "/" + ConfigOverrider.class.getSimpleName();

    /**
     * Override values in the given map with values from the given json config
     *
     * @param configMap  map that holds all config values
     * @param configJson a json config with values we want to use in the configMap
     */
    public static void overrideKeys(Map<String, Object> configMap, @Nullable JSONObject configJson) {
        // A null json leaves the map untouched, so every key keeps the value it already had.
        if (configJson == null) {
            AppLogger.getLog().d(TAG, "Can't override keys, json config is null. Skipping it...");
            return;
        }

        AppLogger.getLog().d(TAG, "Overriding keys with new json config...");

        // Only keys listed in ClientConfigKeys.ENTRIES are copied. Other keys in the json are
        // ignored, and keys the json lacks or can't provide keep their existing map value.
        for (final ClientConfigKeys.Entry key : ClientConfigKeys.ENTRIES) {
            // this value might be null
            Object value = getConfigValue(key, configJson);
            putIfNotNull(key.key, value, configMap);
        }
        AppLogger.getLog().d(TAG, "Overriding keys complete!");
    }

    public static void logConfigEntries(JSONObject json) {
        Iterator<String> keys = json.keys();
        AppLogger.getLog().d(TAG, "Printing full contents of json config\n======================================");
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A failure on one key is logged and the loop goes on, so the rest of the json is
                // still printed.
                AppLogger.getLog().d(TAG, "JsonObject entry: [{}, {}]", key, json.get(key));
            } catch (JSONException e) {
                AppLogger.getLog().e(TAG, "failed to get JsonObject entry for key {} with exception {}", key, e.getMessage());
            }
        }

        AppLogger.getLog().d(TAG, "======================================");
    }

    /**
     * Given a config key, extract its value from the given json
     *
     * @param key the config key we are interested on
     *
     * @return the value for the given key. Note that it can be null if the given key does not exist in this json
     * or its value cannot be read
     */
    @Nullable
    public static Object getConfigValue(ClientConfigKeys.Entry key, JSONObject json) {
        // An absent key returns null without logging, which tells the caller to keep the current
        // value.
        if (!json.has(key.key)) {
            return null;
        }

        Object value = null;

        try {
            // The type comes from the entry's valueClass, not from the json value. A JSONException
            // from a value that can't be read as that type is logged and gives null. An unlisted
            // valueClass also gives null.
            if (Integer.class.equals(key.valueClass)) {
                value = json.getInt(key.key);
            } else if (Double.class.equals(key.valueClass)) {
                value = json.getDouble(key.key);
            } else if (String.class.equals(key.valueClass)) {
                value = json.getString(key.key);
            } else if (Boolean.class.equals(key.valueClass)) {
                value = json.getBoolean(key.key);
            } else if (JSONObject.class.equals(key.valueClass)) {
                value = json.getJSONObject(key.key);
            } else if (JSONArray.class.equals(key.valueClass)) {
                value = json.getJSONArray(key.key);
            } else {
                AppLogger.getLog().e(TAG, "Unknown class of config key! {}", key);
            }
        } catch (JSONException e) {
            AppLogger.getLog().e(TAG, "Cannot fetch value for key {}. Exception: {}", key.key, e);
        }
        return value;
    }

    /**
     * Puts the given value in the map only if it is not null.
     *
     * @param key      config entry name
     * @param value    config entry value
     * @param configMap map where the config entries come from
     */
    public static void putIfNotNull(String key, Object value, Map<String, Object> configMap) {
        // Null is dropped, so this method can never remove a key or store null in the map.
        if (value != null) {
            configMap.put(key, value);
        }
    }

}
