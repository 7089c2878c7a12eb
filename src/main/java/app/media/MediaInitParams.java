/*
 * Carries the media layer's start-up settings in 29 public final fields. The constructor fills all
 * of them once, with no checks, defaults or derived values. Callers read them either straight from
 * the fields or through getters, which exist for only some fields. Being final, no field can be
 * reassigned after construction, but the media type list is kept by reference, so its contents can
 * still change.
 */
package app.media;

import com.symerex.client.connect.core.media.constants.SupportedMediaType;
import com.symerex.client.rest.CoreAPI;

import java.util.List;

/**
 * What the media layer is started with (InitMedia): who and where the user is, the device, the
 * DRM servers and the external players' settings. Set once on BasePlaybackController and read by
 * the URL builder, the player configuration and the web players.
 */
public class MediaInitParams {
    public final String sid;
    public final String deviceType;
    public final String carrier;
    public final String product;
    public final String version;
    /**
     * Final fixes only the reference; the elements of the list passed in can still be added or
     * removed elsewhere.
     */
    public final List<SupportedMediaType> supportedMediaTypes;
    public final CoreAPI coreAPI;
    public final String cellCap;
    public final String profileID;
    public final String antID;
    public final String networkType;
    public final String inHomeStatus;
    /**
     * drmEnabled and vevoEnabled are the only primitive fields; every other field may hold null,
     * since the constructor checks nothing.
     */
    public final boolean drmEnabled;
    public final String lmServer;
    public final String rmServer;
    public final boolean vevoEnabled;
    public final String vevoPlayerUrl;
    public final String vevoPartnerKey;
    public final String vevoSiteSection;
    public final String widevineClientProxyHost;
    public final String deviceId;
    /**
     * userAgentString and userAgent come from separate arguments; nothing here derives one from
     * the other.
     */
    public final String userAgentString;
    public final String userAgent;
    public final String deviceManufacturer;
    public final String deviceModel;
    public final String appID;
    public final String appVersion;
    /**
     * Kept apart from networkType; the two are set independently.
     */
    public final String gaNetworkType;
    public final String appType;

    /**
     * All 29 arguments are positional and most are Strings, so swapping two adjacent String
     * arguments still compiles and silently stores each value in the wrong field.
     */
    public MediaInitParams(String sid, String deviceType, String carrier, String product, String version,
                         List<SupportedMediaType> supportedMediaTypes, CoreAPI coreAPI, String cellCap,
                         String profileID, String antID, String networkType, String inHomeStatus,
                         boolean drmEnabled, String lmServer, String rmServer, boolean vevoEnabled,
                         String vevoPlayerUrl, String vevoPartnerKey, String vevoSiteSection,
                         String widevineClientProxyHost, String deviceId, String userAgentString,
                         String userAgent, String deviceManufacturer, String deviceModel, String appID,
                         String appVersion, String gaNetworkType, String appType) {
        this.sid = sid;
        this.deviceType = deviceType;
        this.carrier = carrier;
        this.product = product;
        this.version = version;
        this.supportedMediaTypes = supportedMediaTypes;
        this.coreAPI = coreAPI;
        this.cellCap = cellCap;
        this.profileID = profileID;
        this.antID = antID;
        this.networkType = networkType;
        this.inHomeStatus = inHomeStatus;
        this.drmEnabled = drmEnabled;
        this.lmServer = lmServer;
        this.rmServer = rmServer;
        this.vevoEnabled = vevoEnabled;
        this.vevoPlayerUrl = vevoPlayerUrl;
        this.vevoPartnerKey = vevoPartnerKey;
        this.vevoSiteSection = vevoSiteSection;
        this.widevineClientProxyHost = widevineClientProxyHost;
        this.deviceId = deviceId;
        this.userAgentString = userAgentString;
        this.userAgent = userAgent;
        this.deviceManufacturer = deviceManufacturer;
        this.deviceModel = deviceModel;
        this.appID = appID;
        this.appVersion = appVersion;
        this.gaNetworkType = gaNetworkType;
        this.appType = appType;
    }

    /**
     * Getters cover 18 fields; version, networkType, the two booleans, deviceId, both user agents,
     * device maker and model, gaNetworkType and appType are read only through their fields.
     */
    public String getSID() { return sid; }
    public String getDeviceType() { return deviceType; }
    public String getCarrier() { return carrier; }
    public String getProduct() { return product; }
    public List<SupportedMediaType> getSupportedMediaTypes() { return supportedMediaTypes; }
    public CoreAPI getCoreAPI() { return coreAPI; }
    public String getCellCap() { return cellCap; }
    public String getProfileID() { return profileID; }
    public String getAntID() { return antID; }
    public String getInHomeStatus() { return inHomeStatus; }
    /**
     * getLMServer and getRMServer return lmServer and rmServer unchanged.
     */
    public String getLMServer() { return lmServer; }
    public String getRMServer() { return rmServer; }
    public String getVevoPlayerUrl() { return vevoPlayerUrl; }
    public String getVevoPartnerKey() { return vevoPartnerKey; }
    public String getVevoSiteSection() { return vevoSiteSection; }
    public String getWidevineClientProxyHost() { return widevineClientProxyHost; }
    public String getAppID() { return appID; }
    public String getAppVersion() { return appVersion; }
}
