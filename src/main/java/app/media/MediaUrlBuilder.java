/*
 * Builds playback URLs for live, VOD, recording and external media by filling server-provided URL
 * templates and appending session query parameters. initialize stores session fields from the
 * config and fetches one template per supported media type through the core API. When a fetch
 * fails it falls back to the copy cached in SharedPreferences. It also fetches a DAI template for
 * each distinct DAI media class in the EPG channel list. getUrlForParams then routes each request
 * to the matching builder, and live requests try the DAI template first. When the transport is
 * HLS5, the params carry a URL salt and DRM is "native", the finished URL gets an HMAC signature
 * and an expiry.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.media.PlayableParams;
import com.symerex.client.connect.core.media.constants.MediaConstants;
import com.symerex.client.connect.core.media.constants.MediaPlaybackParams;
import com.symerex.client.connect.core.media.constants.MediaSessionType;
import com.symerex.client.connect.core.media.constants.SupportedMediaType;
import com.symerex.client.mediaengine.MediaException;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.util.NetworkUtil;
import com.symerex.client.util.ServerClock;

import androidx.annotation.NonNull;

import app.display.PrefOverrides;
import app.epg.ChannelItem;
import app.content.catalog.AppInfo;
import app.content.catalog.CarrierHelper;
import app.logging.AppLogger;
import app.media.player.ExternalUrlParams;
import app.media.player.LiveChannelParams;
import app.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.LoggerFactory;

import org.slf4j.Logger;

import rx.Completable;
import rx.Single;

import rx.schedulers.Schedulers;

/**
 * Subclasses supply the SharedPreferences keys for the live, VOD and recording templates; all
 * other behaviour is shared.
 */
public abstract class MediaUrlBuilder {
    public String clientId;
    /**
     * Supplies the language-country value sent with every template request.
     */
    public AppInfo localeProvider;
    // Request Headers
    public String deviceType;
    public String appVersion;
    public String cellCap;
    // Session Params
    public String profileId;
    public String sessionId;
    public String antId;
    public String inHomeStatus;
    /**
     * Set to 1 by initialize and sent as the package count query parameter on every live, VOD and
     * recording URL.
     */
    public int packageCount;
    // Templates
    public String liveTemplate;
    public String vodTemplate;
    public String recordingTemplate;
    /**
     * Read when each template request is subscribed, not when it is built, because the read sits
     * inside Single.defer.
     */
    public boolean launchSequence = false;
    // Encryption params
    public static final String SIGNING_PARTS_ALL = "1";
    /**
     * Numeric algorithm ids written into the A= field of a signed URL; getATSUrl maps 1 to
     * HmacSHA1 and 2 to HmacMD5.
     */
    public static final int SIGNING_ALGORITHM_SHA1 = 1;
    public static final int SIGNING_ALGORITHM_MD5 = 2;
    /**
     * Signed URLs expire 900 seconds, fifteen minutes, after the current server time.
     */
    public static final int SIGNING_URL_EXPIRES_IN_SECONDS = 900;
    public SharedPreferences prefs;
    /**
     * Sent with each template request and used in the DAI prefs key; only HLS5 can trigger URL
     * signing.
     */
    public final MediaConstants.MEDIA_TRANSPORT transport;
    public CoreAPI coreApi;
    public static final String TAG = "x";
    public static final Logger LOG = LoggerFactory.getLogger(MediaUrlBuilder.class);

    /**
     * Only stores its arguments; session fields, the core API and the templates stay unset until
     * initialize runs.
     */
    public MediaUrlBuilder(MediaConstants.MEDIA_TRANSPORT mediaTransport, SharedPreferences preferences, AppInfo localeProvider) {
        this.transport = mediaTransport;
        this.prefs = preferences;
        this.localeProvider = localeProvider;
    }

    /**
     * Key under which the live template is stored and then read back when the server request
     * fails.
     */
    public abstract String getLiveSharedPrefKey();

    public abstract String getRecordingSharedPrefKey();

    public abstract String getVodSharedPrefKey();

    @NonNull
    private Set<String> collectDaiMediaClasses(List<ChannelItem> channelItems){
        HashSet<String> daiMediaClasses = new HashSet<>();
        for (ChannelItem channelItem : channelItems) {
            if (!channelItem.getDaiMediaClass().isEmpty()) {
                daiMediaClasses.add(channelItem.getDaiMediaClass());
            }
        }
        return daiMediaClasses;
    }

    @NonNull
    private String getPref(String prefKey){
        return prefs.getString(prefKey, "");
    }

    /********************************************************
     *                                                      *
     *                    Core API calls                    *
     *                                                      *
     ********************************************************/

    public String createLiveURL(Context context, LiveChannelParams params) {
        // DAI is tried first; an empty result, such as when no DAI template is cached for the
        // channel's class, falls through to the plain live template.
        if (isDaiPlaybackEnabled(params)) {
            String liveDaiURL = buildDaiUrl(params);
            if (StringUtils.isValid(liveDaiURL)) {
                return liveDaiURL;
            }
        }

        String template = liveTemplate;
        // Returns an empty string instead of throwing, so getUrlForParams passes it on unchanged.
        if (StringUtils.isEmpty(template)) {
            LOG.error("Live url template not available");
            return "";
        }

        String mediaId = params.getMediaID();
        String liveSkuId = params.getSkuID();
        String liveSwitchGroup = params.getSwitchGroup();
        String liveDrm = params.getDRM();

        // MID, SKUID, SWITCHGROUP and DRM tokens are replaced; any other token in the template
        // stays as written.
        String urlWithParams = fillTemplate(template, "MID", mediaId, "SKUID",
                liveSkuId, "SWITCHGROUP",
                liveSwitchGroup, "DRM",
                liveDrm);

        return appendSessionParams(context, urlWithParams, params.getMediaSessionType());
    }

    /**
     * This method parses the Template URL for VOD item and returns the VOD URL with the media ID substituted.
     *
     * @param params parameters for the VOD the caller wishes to play
     * @return A string with the URL for the given VOD item
     */
    public String createVodURL(Context context, PlayableParams params) {
        String vodUrl = "";
        // Without a template the result is the empty string and only an error is logged.
        if (vodTemplate != null) {
            String mediaId = params.getMediaID();
            String vodSkuId = params.getSkuID();
            String vodSwitchGroup = params.getSwitchGroup();
            String vodDrm = params.getDRM();

            String templateWithParams = fillTemplate(vodTemplate, "MID", mediaId, "SKUID",
                    vodSkuId, "SWITCHGROUP",
                    vodSwitchGroup, "DRM",
                    vodDrm);
            vodUrl = appendSessionParams(context, templateWithParams, params.getMediaSessionType());
        } else {
            LOG.error("VOD url template not available");
        }

        return vodUrl;
    }

    /**
     * Builds a URL with the ATS signature parameters appended
     *
     * @param url     Base URL
     * @param time    Expire time
     * @param key     Signing key
     * @param version API Version
     * @param sec     Signing algorithm
     * @param parts   Parts signature
     * @return The complete ATS url
     */
    public String getATSUrl(String url, Long time, String key, int version, int sec, String parts) {
        // find the beginning of the path part.
        int offset = 0;
        // Any URL not starting with https is treated as http; if that scheme is absent too, offset
        // stays 0, host is empty and the whole URL is signed.
        String scheme = url.startsWith("https://") ? "https://" : "http://";
        if (url.indexOf(scheme) >= 0) {
            offset = url.indexOf(scheme) + scheme.length();
            // Skips extra slashes after the scheme, so host keeps only the scheme and the host
            // name becomes part of the signed string; for https followed by h/p, offset is 8 and
            // pathPlusParams is h/p.
            for (; url.charAt(offset) == '/' && offset < url.length(); offset++) ; // skip any
            // slashes
        }

        int n = offset;
        String pathPlusParams = url.substring(n);
        String host = url.substring(0, n);

        String macName = "HmacSHA1";
        String accessKey = key;
        // Any id other than 1 or 2 is reset to 1, so the A= value matches the HmacSHA1 default
        // already in macName.
        if (sec == SIGNING_ALGORITHM_SHA1) macName = "HmacSHA1";
        else if (sec == SIGNING_ALGORITHM_MD5) macName = "HmacMD5";
        else sec = SIGNING_ALGORITHM_SHA1;
        // The separator is & if the URL already has a query, else ?; with h/p, time T, sec 1,
        // version 0 and parts 1 this yields h/p?E=T&A=1&K=0&P=1&S=, and the hex digest is appended
        // after S= at the end.
        String stringToSign = String.format("%s%sE=%d&A=%d&K=%d&P=%s&S=", pathPlusParams,
                pathPlusParams.contains("?") ? "&" : "?", time, sec, version, parts);
        String v = "";
        try {
            Mac mac = Mac.getInstance(macName);
            // Key and message are both encoded as UTF-8 bytes; the MAC covers everything from the
            // host name through S=.
            SecretKeySpec secret = new SecretKeySpec(accessKey.getBytes("UTF-8"), macName);
            mac.init(secret);
            byte[] digest = mac.doFinal(stringToSign.getBytes("UTF-8"));
            v = StringUtils.bytesToHexString(digest);

        } catch (NoSuchAlgorithmException e) {
            LOG.debug("cannot find algorithm : {} : {}", macName, e);
            // If the algorithm is unavailable the unsigned URL is returned unchanged; the encoding
            // failure below does the same.
            return url;
        } catch (InvalidKeyException e) {
            LOG.debug("cannot generate key for algorithm : {} : {}", macName, e);
        } catch (UnsupportedEncodingException e) {
            LOG.debug("encoding failed : {}", e);
            return url;
        }

        // Reattaches the scheme prefix, giving the original URL plus E, A, K, P and S parameters,
        // with S holding the signature.
        return host + stringToSign + v;
    }

    public String getUrlForParams(Context context, PlayableParams params) throws MediaException {
        String url = "";
        // Each media type requires its own params subclass; a mismatch or an unsupported type
        // throws MediaException rather than returning an empty URL.
        switch (params.getMediaType()) {
            case LIVE:
                if (params instanceof LiveChannelParams) {
                    url = createLiveURL(context, (LiveChannelParams) params);
                } else {
                    throw new MediaException(0x80010004L, "Must pass an instance of MobiLivePlayableParams for live playback");
                }
                break;
            case VOD:
                url = createVodURL(context, params);
                break;
            case RECORDING:
                if (params instanceof CatchupParams) {
                    url = buildRecordingUrl(context, (CatchupParams) params);
                } else {
                    throw new MediaException(0x80010004L, "Must pass an instance of RecordingPlayableParams for catchup playback");
                }
                break;
            case EXTERNAL_URL:
                if (params instanceof ExternalUrlParams) {
                    // External URLs are used as given, with no template filling or session
                    // parameters.
                    url = ((ExternalUrlParams) params).getPlaybackUrl();
                } else {
                    throw new MediaException(0x80010004L, "Must pass an instance of ExternalURLPlayableParams for External playback");
                }
                break;
            default:
                throw new MediaException(0x80010004L, "Unsupported media type:" + params.getMediaType());
        }

        // Signing needs all three conditions: HLS5 transport, a non-empty URL salt used as the
        // HMAC key, and DRM exactly "native". It applies whatever the media type, external URLs
        // included.
        boolean shouldSignUrl = transport == MediaConstants.MEDIA_TRANSPORT.HLS5 && StringUtils.isValid(params.getUrlSalt()) && "native".equals(params.getDRM());
        return shouldSignUrl ? signUrl(url, params.getUrlSalt()) : url;
    }

    /**
     * Nothing is fetched until the returned Completable is subscribed. It fails if any media type
     * has neither a server template nor a valid cached one, or if the channel list cannot be
     * loaded.
     */
    public Completable initialize(MediaInitParams config) {
        coreApi = config.getCoreAPI();
        deviceType = config.getDeviceType();
        appVersion = config.getAppVersion();
        cellCap = config.getCellCap();
        profileId = config.getProfileID();
        sessionId = config.getSID();
        antId = config.getAntID();
        inHomeStatus = config.getInHomeStatus();
        // Fixed at 1 rather than read from the config.
        packageCount = 1;
        List<Completable> templateCompletables = new ArrayList<>();
        for (SupportedMediaType mediaType : config.getSupportedMediaTypes()) {
            // On a server error the cached template from prefs is used if valid, and only then is
            // the error swallowed; otherwise it reaches the merged result.
            Completable templateCompletable = requestTemplate(mediaType, cellCap).
                    onErrorResumeNext(err -> loadCachedTemplate(mediaType) ? Completable.complete() : Completable.error(err))
                    .subscribeOn(Schedulers.io());
            templateCompletables.add(templateCompletable);
        }
        // DAI templates load alongside the media-type templates; failures for single classes are
        // absorbed, so only the channel list fetch can fail initialize from here.
        templateCompletables.add(loadDaiTemplates());
        // merge subscribes to all sources at once, so the requests run concurrently on the io
        // scheduler.
        return Completable.merge(templateCompletables);

    }

    private Completable loadDaiTemplates() {
        // Waits for the EPG channel list, then issues one template request per distinct DAI media
        // class; with no DAI channels, merging the empty list completes at once.
        return AppManager.getModels()
                .getEpgDataLoader()
                .getChannels()
                .toSingle()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable(
                        channels ->{
                            Set<String> uniqueDaiMediaClasses = collectDaiMediaClasses(channels);
                            List<Completable> completables = new ArrayList<>();
                            for (String uniqueDaiMediaClass : uniqueDaiMediaClasses) {
                               Completable daiTemplateLoadable = requestDaiTemplate(
                                         uniqueDaiMediaClass)
                                        .onErrorComplete()
                                        .subscribeOn(Schedulers.io());
                                completables.add(daiTemplateLoadable);
                            }

                            return Completable.merge(completables);
                        }
                )
                .doOnError(
                        error -> AppLogger.getLog()
                                .d(TAG, "Failed to fetch dai media templates:" + error.getStackTrace())
                );

    }

    private void putPref(String key, String val) {
        // commit writes synchronously; callers reach this from doOnSuccess on the io scheduler,
        // and the boolean result is not checked.
        prefs.edit().putString(key, val).commit();
    }

    private Completable requestDaiTemplate(String daiMediaclass) {
        // Fails through the returned Completable rather than throwing, so the caller's
        // onErrorComplete absorbs it.
        if (coreApi == null || daiMediaclass == null) {
            return Completable.error(new IllegalArgumentException("No Core API provided or invalid media type"));
        }

        String acceptLanguage = localeProvider.getLangCountry();
        String osVersion = Build.VERSION.RELEASE;
        String performanceClass = Build.MODEL;
        // defer delays the network call and the read of launchSequence until subscription; the DAI
        // media class is sent where requestTemplate sends the media type name.
        return Single.defer(() -> coreApi.getTemplate(daiMediaclass,
                transport.toString(),
                deviceType,
                appVersion,
                cellCap,
                acceptLanguage,
                performanceClass,
                osVersion,
                "android",
                Boolean.toString(
                        launchSequence),
                "launch_sequence")
        )
                .doOnSuccess(response -> putPref(transportScopedKey(daiMediaclass), response.template))
                .doOnError(error -> AppLogger.getLog()
                        .e(TAG, "ERROR loading dai template: " + error.getStackTrace()))
                .toCompletable();
    }

    private void storeTemplate(SupportedMediaType mediaType, String template) {
        // Host resolution happens before both the field and the prefs cache are written, so a
        // later cache fallback reuses the resolved template.
        String resolvedTemplate = CarrierHelper.resolveHostForUrlTemplate(template);
        switch (mediaType) {
            case LIVE:
                liveTemplate = resolvedTemplate;
                putPref(getLiveSharedPrefKey(), liveTemplate);
                break;
            case VOD:
                vodTemplate = resolvedTemplate;
                putPref(getVodSharedPrefKey(), vodTemplate);
                break;
            case RECORDING:
                recordingTemplate = resolvedTemplate;
                putPref(getRecordingSharedPrefKey(), recordingTemplate);
                break;
            default:
                // Unsupported types are only logged; the template request still completes
                // successfully.
                LOG.error("requestTemplate() : unsupported media type {}", mediaType);
                break;
        }
    }

    public void setLaunchSequence(boolean launchSequence) {
        // Affects only template requests subscribed after this call.
        this.launchSequence = launchSequence;
    }

    /**
     * Same request as requestDaiTemplate, except the media type name is sent and the response goes
     * through storeTemplate.
     */
    private Completable requestTemplate(SupportedMediaType mediaType, String cellCap) {
        if (coreApi == null || mediaType == null) {
            return Completable.error(new IllegalArgumentException("No Core API provided or invalid media type"));
        }

        String acceptLanguage = localeProvider.getLangCountry();
        String osVersion = Build.VERSION.RELEASE;
        String performanceClass = Build.MODEL;
        return Single.defer(() -> coreApi.getTemplate(mediaType.toString(),
                transport.toString(),
                deviceType,
                appVersion,
                cellCap,
                acceptLanguage,
                performanceClass,
                osVersion,
                "android",
                Boolean.toString(
                        launchSequence),
                "launch_sequence"
                )
        ).doOnSuccess( response -> storeTemplate(mediaType, response.template)).toCompletable();
    }

    private boolean isDaiPlaybackEnabled(LiveChannelParams params) {
        // A non-DAI channel, or one that already hit a DAI error, gets plain playback.
        if (!params.isDaiChannel() || params.encounteredDaiError()) {
           return false;
        }
        // When overrides are enabled they decide alone; a null override counts as disabled because
        // of the comparison with Boolean.TRUE.
        if (PrefOverrides.DaiOverrides.isOverridesEnabled()) {
            return PrefOverrides.DaiOverrides.isDaiEnabled() == Boolean.TRUE;
        }

        // Otherwise the client config flag support_dai_channels decides.
        return AppManager.getDependencyProvider().provideClientConfig().getBoolean(
                "support_dai_channels");
    }

    /**
     * Sets the field even when the cached value is empty, but returns true only for a valid
     * template; false lets the server error fail initialize.
     */
    private boolean loadCachedTemplate(SupportedMediaType mediaType) {
        switch (mediaType) {
            case LIVE:
                liveTemplate = getPref(getLiveSharedPrefKey());
                return StringUtils.isValid(liveTemplate);
             case VOD:
                vodTemplate = getPref(getVodSharedPrefKey());
                return StringUtils.isValid(vodTemplate);
            case RECORDING:
                recordingTemplate = getPref(getRecordingSharedPrefKey());
                return StringUtils.isValid(recordingTemplate);
            default:
                return false;
        }
    }

    @NonNull
    private String transportScopedKey(String daiMediaClass) {
        // Joins the transport's string form and the DAI class with an underscore, so each
        // transport keeps its own cached DAI templates.
        return transport + "_" + daiMediaClass;
    }


    /***************************************************************
     *                                                             *
     *                    HELPER METHODS                           *
     *                                                             *
     ***************************************************************/

    /**
     * Gets a string and substitutes the {name} fields with the provided parameters.
     *
     * @param url    URL area
     * @param params Parameter keys
     * @return URL with substituted fields
     */
    private String fillTemplate(String url, String... params) {
        // Tokens are non-greedy {NAME} spans, so {A}{B} gives two tokens rather than one.
        Pattern tokenFinder = Pattern.compile("\\{(.+?)\\}");
        HashMap<String, String> paramsMap = new HashMap<>();
        // Arguments are key-value pairs; a trailing odd argument is ignored and a repeated key
        // keeps its last value.
        for (int i = 0; i < params.length - 1; i += 2) {
            paramsMap.put(params[i], params[i + 1]);
        }

        Matcher m = tokenFinder.matcher(url);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            final String match = m.group(1);
            final String replaceWith = paramsMap.get(match);
            // Tokens with no value, or a null one, stay in place. Appending the value after an
            // empty replacement keeps $ and backslash literal. For {MID}/{X} with MID 42 the
            // result is 42/{X}.
            if (replaceWith != null) {
                m.appendReplacement(sb, "");
                sb.append(replaceWith);
            }
        }
        // Copies the text after the last matched token.
        m.appendTail(sb);
        return sb.toString();
    }

    private String appendSessionParams(Context context, String url, MediaSessionType streamType) {
        // Appends user, session, network type, package count, in-home, antenna id and stream type
        // parameters; Uri.Builder encodes each value.
        NetworkUtil.NetworkInfo netParams = NetworkUtil.getNetworkInfo(context);
        String paramUrl = Uri.parse(url).buildUpon().
                appendQueryParameter(MediaPlaybackParams.UID.getValue(), profileId).
                appendQueryParameter(MediaPlaybackParams.SESSION_ID.getValue(), sessionId).
                appendQueryParameter(MediaPlaybackParams.NETWORK_TYPE.getValue(), netParams.gaNetworkType.toString()).
                        appendQueryParameter(MediaPlaybackParams.PACKAGE_COUNT.getValue(), Integer.toString(packageCount)).
                        appendQueryParameter(MediaPlaybackParams.IN_HOME.getValue(), inHomeStatus).
                        appendQueryParameter(MediaPlaybackParams.ANT_ID.getValue(), antId).
                        appendQueryParameter(MediaPlaybackParams.SST.getValue(), streamType.toString()).
                        build().
                        toString();

        return paramUrl;
    }

    /**
     * Sign a URL with the given signing key.
     *
     * @param url         The url to be signed.
     * @param signingKey  The signing key
     * @return The signed URL
     */
    private String signUrl(String url, String signingKey) {
        // Expiry is in seconds: server time in milliseconds divided by 1000, plus 900.
        long urlExpiry = ServerClock.getInstance().getCurrentServerTimeMillis() / 1000 + SIGNING_URL_EXPIRES_IN_SECONDS;
        String version = "0";
        // Version 0, algorithm 1 (HmacSHA1) and all parts are fixed for every signed URL.
        String secAlgorithm = "1";
        String signedParts = SIGNING_PARTS_ALL;

        String signedUrl = getATSUrl(url,  // initial url
                urlExpiry,   // timestamp (seconds) for when the url expires.
                signingKey,  // signing key
                Integer.parseInt(version),  // versionID
                Integer.parseInt(secAlgorithm),   // security algorithm id
                signedParts   // signing parts string
        );
        LOG.debug("ATS URL : " + url + " -> " + signedUrl);
        return signedUrl;

    }

    private String buildDaiUrl(LiveChannelParams params) {
        // The template comes only from prefs, so DAI needs an earlier successful
        // requestDaiTemplate for this class and transport.
        String urlTemplate = getPref(transportScopedKey(params.getDaiMediaClass()));
        if (StringUtils.isEmpty(urlTemplate)) {
            return "";
        }
        String adZoneId = params.getAdZoneId();
        // A valid ad zone override replaces the channel's own ad zone.
        if (StringUtils.isValid(PrefOverrides.DaiOverrides.getAdZone())) {
            adZoneId = PrefOverrides.DaiOverrides.getAdZone();
        }
        // Also fills OPERATOR, AD_ZONE and DAI=true; unlike the plain live path, no session
        // parameters are appended.
        return fillTemplate(urlTemplate,
                "MID", params.getMediaID(),
                "SKUID", params.getSkuID(),
                "SWITCHGROUP", params.getSwitchGroup(),
                "DRM", params.getDRM(),
                "OPERATOR", CarrierHelper.getCarrier(),
                "AD_ZONE", adZoneId,
                "DAI", Boolean.TRUE.toString());
    }

    public String buildRecordingUrl(Context context, CatchupParams params) {
        String url = "";

        if (recordingTemplate != null) {
            // MID takes the backend channel id while RECID takes the media id; start and end times
            // are written as decimal strings.
            String templateWithParams = fillTemplate(recordingTemplate,
                    "MID", params.getRecordingBackendChannelID(),
                    "SKUID", params.getSkuID(),
                    "SWITCHGROUP", params.getSwitchGroup(),
                    "DRM", params.getDRM(),
                    "STARTTIME", String.valueOf(params.getRecordingStartTime()),
                    "ENDTIME", String.valueOf(params.getRecordingEndTime()),
                    "RECID", params.getMediaID(),
                    "UID", params.getRecordingUserID(),
                    "SHARDID", params.getRecordingShardID());

            url = appendSessionParams(context, templateWithParams, params.getMediaSessionType());
        } else {
            LOG.error("Recording url template not available");
        }

        return url;
    }

}
