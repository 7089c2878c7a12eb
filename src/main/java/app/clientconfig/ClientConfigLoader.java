/*
 * Produces the client configuration as a JSONObject. fetchRemoteConfig requests it from the API
 * with device, network and locale details, turns the response into JSON text with Gson, parses
 * that text, and on success stores it in SharedPreferences. loadConfigOrFallback wraps that fetch
 * and falls back to loadSavedConfig when the fetch errors or yields null, so the saved copy is
 * only as fresh as the last good fetch. loadLocalConfig works on its own and reads a bundled asset
 * file instead.
 */
package app.clientconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.util.NetworkUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logging.AppLogger;
import app.util.DeviceInfo2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Single;

import rx.schedulers.Schedulers;

public final class ClientConfigLoader {

    /**
     * Joins two simple class names, giving "ClientConfig/ClientConfigLoader" as the log tag.
     */
    public static final String TAG = ClientConfig.class.getSimpleName() + "/"
            + ClientConfigLoader.class.getSimpleName();

    /**
     * saveRawConfig and loadSavedConfig both use this prefs file name and the key below, so
     * changing either one leaves copies saved under the old names unreadable.
     */
    public static final String SAVED_CONFIG_PREFS = "saved_client_config";
    public static final String RAW_JSON_KEY = "client_config_raw_json";

    /**
     * A null or an error from fetchRemoteConfig switches to the saved copy. The result can still be
     * null when nothing was saved or the saved text fails to parse, and an error stays an error then.
     */
    public static Single<JSONObject> loadConfigOrFallback(Context context, CoreAPI api) {
        return fetchRemoteConfig(context, api)
                .onErrorResumeNext(throwable -> {
                    AppLogger.getLog().e(TAG, "Error loading remote Client Config, error: {}", throwable.toString());
                    JSONObject saved = loadSavedConfig(context);
                    // When no saved copy exists, the original throwable is passed on rather than a
                    // new error, so subscribers see why the fetch failed.
                    return saved != null ? Single.just(saved) : Single.error(throwable);
                })
                .map(config -> {
                    // This step also runs after the error fallback above; there config is the
                    // saved copy and is never null, so it passes straight through.
                    if (config != null) {
                        return config;
                    }
                    AppLogger.getLog().e(TAG, "Attempting to load last saved config from shared prefs");
                    return loadSavedConfig(context);
                });
    }

    public static Single<JSONObject> fetchRemoteConfig(Context context, CoreAPI api) {
        final String deviceType = AppManager.getDeviceTypeAsString();
        final String networkType = NetworkUtil.getNetworkInfo(context).networkType.toString();
        final String appVersion = DeviceInfo2.getApplicationVersion(context);
        final Locale locale = context.getResources().getConfiguration().locale;
        final String osVersion = Build.VERSION.RELEASE;
        final String deviceModel = Build.MODEL;
        // For a locale of English in the US, multiLang is "en_US" and singleLang is "en".
        final String multiLang = locale.getLanguage() + "_" + locale.getCountry();
        final String singleLang = locale.getLanguage();
        AppLogger.getLog().i(TAG, "Loading remote Client Config");

        // subscribeOn moves the request onto the IO scheduler, so callers do not block on the
        // network call.
        return api.getClientConfig(deviceType, networkType, appVersion, "android", osVersion,
                deviceModel, multiLang, singleLang, "launch_sequence")
                .subscribeOn(Schedulers.io())
                .toSingle()
                .map(response -> {
                    if (response != null) {
                        // The response object is written out with Gson and read back with
                        // org.json, giving a JSONObject with the same fields.
                        String raw = new Gson().toJson(response);
                        try {
                            JSONObject clientConfigJson = new JSONObject(raw);
                            // Saving happens only after the text has parsed, so the stored copy is
                            // text that has already parsed once.
                            saveRawConfig(context, raw);
                            AppLogger.getLog().i(TAG, "Client config loaded and converted to JSON.");
                            return clientConfigJson;
                        } catch (JSONException e) {
                            AppLogger.getLog().e(TAG, "Error parsing remote Client Config, error: {}", e.toString());
                        }
                    }
                    // Reached on a null response or a parse failure; nothing is saved, so the
                    // previous saved copy is kept.
                    return null;
                });
    }

    public static JSONObject loadSavedConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SAVED_CONFIG_PREFS, Context.MODE_PRIVATE);
        // A null default means no config has been saved yet, and the method then returns null.
        String raw = prefs.getString(RAW_JSON_KEY, null);
        if (raw != null) {
            try {
                JSONObject json = new JSONObject(raw);
                AppLogger.getLog().d(TAG, "Saved client config loaded and converted to JSON.");
                return json;
            } catch (JSONException e) {
                AppLogger.getLog().e(TAG, "Error parsing saved Client Config, error: {}", e.toString());
            }
        }
        return null;
    }

    public static void saveRawConfig(Context context, String raw) {
        SharedPreferences prefs = context.getSharedPreferences(SAVED_CONFIG_PREFS, Context.MODE_PRIVATE);
        // apply updates the in-memory prefs at once and writes to disk in the background.
        prefs.edit().putString(RAW_JSON_KEY, raw).apply();
    }

    @Nullable
    public static JSONObject loadLocalConfig(Context context, @NonNull String path) {
        AppLogger.getLog().d(TAG, "Loading local Client Config file: {}", path);

        final StringBuilder builder = new StringBuilder();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(path);
            final BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream));
            String line;
            // readLine drops line breaks, so the lines are joined directly; for example "{\"a\":"
            // and "1}" become "{\"a\":1}".
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            AppLogger.getLog().d(TAG, "Local Client Config loaded! File: {}", path);
            return new JSONObject(builder.toString());
        } catch (IOException | JSONException e) {
            AppLogger.getLog().e(TAG, "Can't read client config file: {}, error: {}", path, e);
            return null;
        } finally {
            // inputStream stays null when open itself threw, so there is nothing to close.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // Well... not much we can do...
                    AppLogger.getLog().e(TAG, "Can't close the input stream! {}", e);
                }
            }
        }
    }
}
