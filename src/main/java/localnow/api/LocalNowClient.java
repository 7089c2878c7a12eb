/*
 * Each call builds a full endpoint URL from the host, a fixed /api/v1/ prefix, an endpoint name
 * and the app id. It then passes that URL and the API key to LocalNowAPI and returns the
 * Observable or Single without subscribing to it. The host, app id and key are copied once in the
 * constructor, so later changes in HostDataHolder do not reach an existing client.
 */
package localnow.api;

import com.symerex.client.connect.core.media.localnow.LocalNowAPI;

import app.content.catalog.HostDataHolder;
import app.experience.api.ExperienceListExchange;
import app.experience.api.LocationExchange;
import app.experience.api.SessionStartExchange;
import app.experience.api.SessionStatusExchange;
import app.logging.AppLogger;

import rx.Observable;
import rx.Single;

/**
 * Builds the LocalNow API request URLs and calls the endpoints.
 */
public class LocalNowClient {
    public static final String TAG = "b";
    public static final String LOCALNOW_NETWORK = "OTT";
    public static final String WEATHERSCAN_NETWORK = "WxScan";
    public static final String DEFAULT_EXPERIENCE_ID = "Default";

    private LocalNowAPI api;
    private String appId = "";
    private String apiKey = "";
    private String host = "";

    /**
     * If no host model is loaded, the three fields stay empty, and every URL then starts with
     * /api/v1/ and ends in an empty app id.
     */
    public LocalNowClient(LocalNowAPI endpoint) {
        this.api = endpoint;

        HostDataModel hostModel = HostDataHolder.getInstance().getHostDataModel();
        if (hostModel != null) {
            host = hostModel.host;
            appId = hostModel.app_id;
            apiKey = hostModel.api_key;
        } else {
            AppLogger.getLog().e(TAG, "LocalNow/WeatherScan data model is not loaded!");
        }

    }
    public Observable<ExperienceListExchange> getExtAllExp() {

        StringBuilder urlBld = new StringBuilder();
        // Example: host H and app id A give H/api/v1/appExtAllExperiences/A.
        urlBld.append(host).append("/api/v1/").append("appExtAllExperiences/").append(appId);
        String url_exp = urlBld.toString();

        return api.getAllExperiences(url_exp,apiKey);
    }

    public Observable<LocationExchange> getExtLocate(LocationExchange locationReq) {

        StringBuilder urlBld = new StringBuilder();
        urlBld.append(host).append("/api/v1/").append("appExtLocate/").append(appId);
        String url_locate = urlBld.toString();

        // The coordinates and zip code go to the API as separate arguments, not in the URL.
        return api.getLocateExperience(url_locate, apiKey, locationReq.request.latitude, locationReq.request.longitude, locationReq.request.zipcode);
    }

    public Single<SessionStartExchange> startSession(SessionStartExchange startReq) {

        StringBuilder urlBld = new StringBuilder();
        // The network and experience id become path segments after the app id; the session id,
        // device type, platform and model go as separate arguments.
        urlBld.append(host).append("/api/v1/").append("appExtStartSession/").append(appId).append("/").append(startReq.request.network).append("/").append(startReq.request.experienceId);
        String url_startSession = urlBld.toString();

        return api.startSession(url_startSession, apiKey, startReq.request.sessionId, startReq.request.deviceType, startReq.request.platform, startReq.request.model);
    }

    public Single<SessionStatusExchange> heartBeat(SessionStatusExchange sessionIdWrapper) {
        // {host}/api/v1/appExtSessionState/{app_id}/{sessionid}/{active}
        StringBuilder urlBld = new StringBuilder();
        // StringBuilder writes the boolean as true or false, so the last segment is true for an
        // active heartbeat and false for a release.
        urlBld.append(host).append("/api/v1/").append("appExtSessionState/").append(appId).append("/").append(sessionIdWrapper.request.sessionId).append("/").append(sessionIdWrapper.request.active);
        String url_heartbeat = urlBld.toString();

        return api.sessionHeartbeat(url_heartbeat, apiKey);
    }
}
