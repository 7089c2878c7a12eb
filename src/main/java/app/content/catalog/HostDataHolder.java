/*
 * Keeps the LocalNow and WeatherScan host models parsed from client config JSON, and parses both
 * again each time the config observable emits. getInstance creates the single instance lazily.
 * Host lookups prefer LocalNow over WeatherScan.
 */
package app.content.catalog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import app.core.ProviderFacade;
import app.epg.ChannelItem;
import app.logging.AppLogger;
import localnow.api.HostDataModel;

public final class HostDataHolder {

    public static final String TAG = "n0";

    public static HostDataHolder instance = null;

    public HostDataModel localNow = null;
    public HostDataModel weatherScan = null;

    /**
     * Parsing before subscribing gives the fields values before any config update arrives. Each
     * later emission overwrites both fields.
     */
    public HostDataHolder() {
        loadFromConfig();
        subscribeToConfig();
    }

    /**
     * Whether the channel's media class is "external".
     */
    public static boolean isExternalChannel(ChannelItem item) {
        return item != null && "external".equalsIgnoreCase(item.getMediaClass());
    }

    private void subscribeToConfig() {
        ClientConfig clientConfig = ProviderFacade.getClientConfig();
        clientConfig.getObservable().subscribe(updatedConfig -> loadFromConfig());
    }

    public static HostDataHolder getInstance() {
        if (null == instance) {
            instance = new HostDataHolder();
        }
        return instance;
    }

    public HostDataModel getHostDataModel() {
        if (getLocalNow() == null && getWeatherScan() == null ) {
            AppLogger.getLog().e(TAG, "LocalNow and WeatherScan data models are null. Host configuration can't be set!");
        }
        // LocalNow wins when both models are set. Null comes back, after the error log, only when
        // neither model parsed.
        return getLocalNow() != null ? getLocalNow() : getWeatherScan();
    }

    public HostDataModel getLocalNow() {
        return localNow;
    }

    public HostDataModel getLocalNowDataModel (String host_id) {
        // Host ids match without regard to case, so "LocalNow" yields the LocalNow model, and any
        // other id, including null, yields null. The lookup reads through the singleton, not
        // through this instance.
        return "localnow".equalsIgnoreCase(host_id) ? getInstance().getLocalNow() : "weatherscan".equalsIgnoreCase(host_id) ? getInstance().getWeatherScan() : null;
    }

    public HostDataModel getWeatherScan() {
        return weatherScan;
    }

    public boolean shouldHideLocalNowTiles() {
        return getLocalNow() == null && getWeatherScan() == null;
    }

    private void loadFromConfig() {
        Gson gson = new GsonBuilder().create();

        try {
            // Only JsonSyntaxException is caught, and each field is parsed on its own. A bad
            // WeatherScan payload therefore still leaves a parsed LocalNow in place.
            localNow = gson.fromJson(ProviderFacade.getClientConfig().getString("localnow"), HostDataModel.class);
        } catch (JsonSyntaxException e) {
            AppLogger.getLog().d(TAG, "Exception while parsing LocalNow data: " + e.getMessage());
            localNow = null;
        }

        try {
            weatherScan = gson.fromJson(ProviderFacade.getClientConfig().getString("weatherscan"), HostDataModel.class);
        } catch (JsonSyntaxException e) {
            AppLogger.getLog().d(TAG, "Exception while parsing WeatherScan data: " + e.getMessage());
            weatherScan = null;
        }
    }
}
