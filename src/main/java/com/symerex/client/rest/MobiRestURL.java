/*
 * Builds java.net.URL values for thumbnails, static resources, DRM and Pusher authentication on
 * the server named by MobiRestSettings. Some paths come from templates whose {name} tokens
 * replaceTokens fills from the settings and from key/value pairs. Every builder logs
 * MalformedURLException and returns null, so callers must handle a null result.
 */
package com.symerex.client.rest;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobiRestURL {

    public static final String TAG = MobiRestURL.class.getName();
    public static final int DEFAULT_WIDTH = 256;
    public static final int DEFAULT_HEIGHT = 256;
    public static final String EXCEPTION_MSG = "failed to create URL with exception ";
    public static final String GUIDE_V5_THUMBNAIL_PREFIX = "/guide/v5/thumbnail/";
    public static final String PNG = "png";
    public static final String LIGHT = "light";
    public static final String DARK = "dark";

    public MobiRestSettings mSettings;

    public MobiRestURL(MobiRestSettings settings) {
        mSettings = settings;
    }

    /**
     * The map always holds host and carrierproductversion. The varargs come in key, value pairs,
     * and a trailing key without a value is ignored. A token with no entry in the map stays in the
     * text as it is. For example, "/a/{carrierproductversion}/{resource_path}" with
     * ("resource_path", "img") and settings "c/p/v" gives "/a/c/p/v/img".
     */
    private String replaceTokens(String template, String... map) {
        // Non-greedy, so "{a}/{b}" matches two tokens rather than one.
        final Pattern pattern = Pattern.compile("\\{(.+?)\\}");

        HashMap<String, String> replacementMap = new HashMap<>();
        replacementMap.put("host", mSettings.getHost());
        replacementMap.put("carrierproductversion", mSettings.getCarrierProductVersion());

        for (int i = 0; i < map.length-1; i+=2) {
            replacementMap.put(map[i], map[i+1]);
        }

        Matcher matcher = pattern.matcher(template);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String replacement = replacementMap.get(matcher.group(1));
            if (replacement != null) {
                // The replacement is appended directly, not passed to appendReplacement, so "$" or
                // "\" in a value is copied as it is rather than read as a group reference.
                matcher.appendReplacement(buffer, "");
                buffer.append(replacement);
            }
        }
        matcher.appendTail(buffer);

        return buffer.toString();
    }

    @Deprecated
    public URL getNetworkThumbnailURL(String logoFileSize, String networkCode, String logoFilename) {
        URL url;

        String path = replaceTokens("/core/v5/resource/client_config/{carrierproductversion}/" + logoFileSize.toLowerCase(), "network_code", networkCode, "logo_filename", logoFilename);

        try {
            url = new URL(mSettings.getProtocol(), mSettings.getHost(), mSettings.getPort(), path);
        } catch (MalformedURLException e) {
            Log.e(TAG, EXCEPTION_MSG + e.getMessage());
            return null;
        }

        return url;
    }

    public URL getStaticResourceURL(String filename, String subFolder) {
        URL url = null;

        // A null filename or subfolder gives null instead of a URL.
        if ((filename == null) || (subFolder == null)) {
            return null;
        }

        StringBuilder b = new StringBuilder();
        // The filename is appended after token replacement, so braces in it are never replaced.
        String path = replaceTokens("/core/v5/resource/{carrierproductversion}/{resource_path}", "resource_path", subFolder);

        b.append(path)
                .append('/')
                .append(filename);

        try {
            url = new URL(mSettings.getProtocol(), mSettings.getHost(), mSettings.getPort(), b.toString());
        } catch (MalformedURLException e) {
            Log.e(TAG, EXCEPTION_MSG + e.getMessage());
            return null;
        }

        return url;
    }

    public URL getThumbnailURL(String id, int width, int height, boolean isOnDarkBackground, String format) {
        URL url;

        if (id == null) {
            return null;
        }

        // If either size is not positive, both are reset to 256. For example, 0x100 becomes
        // 256x256.
        if (width <= 0 || height <= 0) {
            width = DEFAULT_WIDTH;
            height = DEFAULT_HEIGHT;
        }

        // Concatenated without replaceTokens. For example, id "42", 100x50, dark and a null format
        // give /guide/v5/thumbnail/c/p/v/default/42/100x50.dark.png.
        String path = GUIDE_V5_THUMBNAIL_PREFIX
                + mSettings.getCarrierProductVersion() + '/'
                + "default" + '/'
                + id + '/'
                + width + 'x' + height + '.'
                + (isOnDarkBackground ? DARK : LIGHT) + '.'
                + (format != null ? format : PNG);

        try {
            url = new URL(mSettings.getProtocol(), mSettings.getHost(), mSettings.getPort(), path);
        } catch (MalformedURLException e) {
            Log.e(TAG, EXCEPTION_MSG + e.getMessage());
            return null;
        }

        return url;
    }

    public URL getDrmLMServerURL31() {
        URL url;

        // The template has no tokens, so it passes through unchanged.
        String path = replaceTokens("/core/v5/drm2");

        try {
            url = new URL(mSettings.getProtocol(), mSettings.getHost(), mSettings.getPort(), path);
        } catch (MalformedURLException e) {
            Log.e(TAG, EXCEPTION_MSG + e.getMessage());
            return null;
        }

        return url;
    }

    public URL getDrmLMServerURL() {
        URL url;

        String path = replaceTokens("/core/v5/drm2/{carrierproductversion}/register/");

        try {
            url = new URL(mSettings.getProtocol(), mSettings.getHost(), mSettings.getPort(), path);
        } catch (MalformedURLException e) {
            Log.e(TAG, EXCEPTION_MSG + e.getMessage());
            return null;
        }

        return url;
    }

    public URL getDrmRMServerURL() {
        URL url;

        String path = replaceTokens("/services/roap/");

        try {
            url = new URL(mSettings.getProtocol(), mSettings.getHost(), mSettings.getPort(), path);
        } catch (MalformedURLException e) {
            Log.e(TAG, EXCEPTION_MSG + e.getMessage());
            return null;
        }

        return url;
    }

    public URL getPusherAuthEndpointURL(String subscription) {
        URL url;

        // The subscription is concatenated before replacement, so any {name} tokens inside it are
        // replaced as well.
        String path = replaceTokens("/partner/v5.2/dvr/{carrierproductversion}/" + subscription + "/authenticate_pusher_subscription");

        try {
            url = new URL(mSettings.getProtocol(), mSettings.getHost(), mSettings.getPort(), path);
        } catch (MalformedURLException e) {
            Log.e(TAG, EXCEPTION_MSG + e.getMessage());
            return null;
        }

        return url;
    }
}
