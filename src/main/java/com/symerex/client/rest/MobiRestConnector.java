/*
 * Builds the OkHttp client and the Retrofit services that talk to the server described by
 * MobiRestSettings. The HTTP client and the three API interfaces are created lazily, once per
 * connector, with double-checked locking on one lock that all instances share. Logging flags, the
 * Stetho interceptor, the user agent, the session id and the extra headers are static. The logging
 * options and Stetho are read only when a client is built, so they must be set before the first
 * getHttpClient call. The user agent, session id and headers are read again on every request. Each
 * request first has its {carrierproductversion} path segment expanded, then receives the tracking
 * headers, and only then reaches the caller's own interceptors.
 */
package com.symerex.client.rest;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.symerex.client.rest.diagcodes.MobiCallAdapterFactoriesKt;
import com.symerex.client.rest.interceptors.CurlLoggerInterceptor;
import com.vimeo.stag.generated.Stag;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Cache;
import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobiRestConnector {

    public static final String CACHE_TIME_ZERO = "no-cache";
    public static final String CACHE_TIME_DEFAULT = null;

    /**
     * Maximum size in bytes of the on-disk HTTP cache: 30 * 1024 * 1024.
     */
    public static final int CACHE_SIZE = 31457280;
    public static final String CACHE_SUB_DIR = "symerex_http_cache";

    /**
     * Timeout in seconds, applied to both connect and read.
     */
    public static final int HTTP_TIME_OUT = 15;

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoggingHeader {
    }
    /**
     * Header names used for request tracking. SID and CLIENT_REQUEST_ID are set on every request;
     * the others are sent only once given a value through setLoggingHeader.
     */
    public static class LoggingHeaders {
        public static final String SID = "x-symerex-sid";
        public static final String DEVICE_ID = "x-symerex-device-id";
        public static final String CLIENT_REQUEST_ID = "x-symerex-client-request-id";
        public static final String PROFILE_ID = "x-symerex-profile-id";
        public static final String OPERATOR = "x-symerex-operator";
        public static final String REQUEST_TAG = "x-symerex-request-tag";
        public static final String APP_VERSION = "x-symerex-app-version";
    }

    /**
     * The logging settings below are read only in createHttpClientBuilder, so changing them has no
     * effect on a client that is already built.
     */
    public static boolean enableFullLog = false;
    public static boolean enableCurlLog = false;
    public static CurlLoggerInterceptor.Logger curlLogger;
    public static HttpLoggingInterceptor.Logger logger = null;
    public static Interceptor stethoInterceptor;

    /**
     * Static, so the lazy creation in every connector instance is serialised through this one
     * lock.
     */
    public static final Object singletonAccessLock = new Object();

    /**
     * Counter behind nextRequestId, starting from a random value.
     */
    public static AtomicLong sRequestId = new AtomicLong(Math.abs(new Random().nextLong()));
    public static String sUserAgent = "";
    public static UUID sessionId = UUID.randomUUID();
    /**
     * Extra headers added to every request. All access synchronises on the map itself.
     */
    public static Map<String, String> loggingHeaders = new HashMap<>();

    /**
     * The client and service fields are each created at most once per connector and then reused.
     */
    public OkHttpClient httpClientInstance = null;
    public CoreAPI coreAPIInstance = null;
    public PrefsAPI prefsAPIInstance = null;
    public GuideAPI guideAPIInstance = null;
    public MobiRestSettings mMobiRestSettings;
    public Cache mCache;

    public List<Interceptor> mAppInterceptors = new ArrayList<>();
    public List<Interceptor> mNetworkInterceptors = new ArrayList<>();

    public Dns mDns = null;

    public MobiRestConnector(String protocol, String host, int port, String carrier, String product, String version) {
        this(new MobiRestSettings(protocol, host, port, carrier, product, version));
    }

    public MobiRestConnector(MobiRestSettings settings) {
        this(new MobiRestConnector.Builder(), settings);
    }

    /**
     * The interceptor lists are copied into this connector's own lists, so adding to the builder
     * later does not change it. The cache and DNS objects are shared by reference. The lists are
     * checked for null because the builder fields are public and can be replaced.
     */
    public MobiRestConnector(Builder builder, MobiRestSettings settings) {
        mMobiRestSettings = settings;
        mCache = builder.mCache;

        if (builder.mAppInterceptors != null) {
            mAppInterceptors.addAll(builder.mAppInterceptors);
        }
        if (builder.mNetworkInterceptors != null) {
            mNetworkInterceptors.addAll(builder.mNetworkInterceptors);
        }
        mDns = builder.mDns;
    }

    /**
     * Uses the builder's cache when one was given. Otherwise it creates a cache under the app's
     * cache directory on first use; the context matters only on that first call.
     */
    private Cache getCache(Context ctx) {
        if (mCache == null) {
            File cacheDirectory = new File(ctx.getCacheDir(), CACHE_SUB_DIR);
            mCache = new Cache(cacheDirectory, CACHE_SIZE);
        }
        return mCache;
    }

    /**
     * Returns the next positive-or-zero request id, wrapping to 0 instead of going negative. For
     * example, if the counter is at Long.MAX_VALUE, the increment gives Long.MIN_VALUE, so next
     * becomes 0. The compare-and-set then resets the counter to 0, this call returns 0 and the
     * following call returns 1. If another thread moves the counter first, the compare-and-set
     * fails and the loop takes a fresh value.
     */
    public static long nextRequestId() {
        long id, next;
        do {
            id = sRequestId.incrementAndGet();
            next = Math.max(0, id);
        } while (next != id && !sRequestId.compareAndSet(id, next));
        return next;
    }

    public static void setUserAgent(String userAgent) {
        sUserAgent = userAgent;
    }

    public static void setSessionId(UUID session) {
        sessionId = session;
    }

    /**
     * A null value removes the header, and any other value adds or replaces it. Requests sent
     * after this call use the new set.
     */
    public static void setLoggingHeader(String header, String value) {
        synchronized (loggingHeaders) {
            if (value == null) {
                loggingHeaders.remove(header);
            } else {
                loggingHeaders.put(header, value);
            }
        }
    }

    public static void setStethoInterceptor(Interceptor stethoInterceptor) {
        MobiRestConnector.stethoInterceptor = stethoInterceptor;
    }

    public static void setEnableCurlLog(boolean enableCurlLog, CurlLoggerInterceptor.Logger logger) {
        MobiRestConnector.enableCurlLog = enableCurlLog;
        // A null logger falls back to the interceptor's default logger.
        curlLogger = logger == null ? CurlLoggerInterceptor.Logger.DEFAULT : logger;
    }

    public static void setEnableFullLog(boolean enableLog) {
        MobiRestConnector.enableFullLog = enableLog;
    }

    public static void setLogger(HttpLoggingInterceptor.Logger resLogger) {
        logger = resLogger;
    }

    /**
     * Each call returns a new builder with fresh interceptor objects, but the cache is shared
     * between them.
     */
    public OkHttpClient.Builder createHttpClientBuilder(Context context) {
        // create and set the HTTP client
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(HTTP_TIME_OUT, TimeUnit.SECONDS)
                .cache(getCache(context))
                .addInterceptor(new CarrierProductInterceptor())
                .addInterceptor(new LoggingHeadersInterceptor());

        // Caller app interceptors run after the URL rewrite and the tracking headers, so they see
        // the final URL and headers.
        if (mAppInterceptors != null && !mAppInterceptors.isEmpty()) {
            for (Interceptor interceptor : mAppInterceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        if (stethoInterceptor != null) {
            builder.addNetworkInterceptor(stethoInterceptor);
        }


        // Caller network interceptors run after Stetho and before the logging interceptor added
        // below, so logging sees the request in its final form.
        if (mNetworkInterceptors != null && !mNetworkInterceptors.isEmpty()) {
            for (Interceptor interceptor : mNetworkInterceptors) {
                builder.addNetworkInterceptor(interceptor);
            }
        }

        if (mDns != null) {
            builder.dns(mDns);
        }

        // Logging
        if (enableCurlLog) { // curl logging exclusive
            // Curl logging replaces the HTTP logging interceptor rather than running beside it.
            builder.addNetworkInterceptor(new CurlLoggerInterceptor(curlLogger));

        } else {
            // HTTP logging is added only when a logger has been set; enableFullLog picks BODY
            // level over BASIC.
            if (logger != null) {
                HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
                loggingInterceptor.setLevel(enableFullLog ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.BASIC);
                builder.addNetworkInterceptor(loggingInterceptor);
            }
        }

        return builder;
    }

    /**
     * Builds a new Retrofit and service on every call, but they all share the connector's cached
     * HTTP client.
     */
    public <T> T getNewService(Context context, Class<T> service) {
        return getRetrofit(getHttpClient(context)).create(service);
    }

    /**
     * Once the instance exists, later calls ignore the context they are given.
     */
    public CoreAPI getCoreServices(Context context) {
        if (coreAPIInstance == null) {
            synchronized (singletonAccessLock) {
                if (coreAPIInstance == null) {
                    coreAPIInstance = getRetrofit(getHttpClient(context)).create(CoreAPI.class);
                }
            }
        }
        return coreAPIInstance;
    }

    public PrefsAPI getPrefService(Context context) {
        if (prefsAPIInstance == null) {
            synchronized (singletonAccessLock) {
                if (prefsAPIInstance == null) {
                    prefsAPIInstance = getRetrofit(getHttpClient(context)).create(PrefsAPI.class);
                }
            }
        }
        return prefsAPIInstance;
    }

    public GuideAPI getGuideServices(Context context) {
        if (guideAPIInstance == null) {
            synchronized (singletonAccessLock) {
                if (guideAPIInstance == null) {
                    guideAPIInstance = getRetrofit(getHttpClient(context)).create(GuideAPI.class);
                }
            }
        }
        return guideAPIInstance;
    }

    public Retrofit getRetrofit(OkHttpClient client) {
        // The base URL joins protocol, "://", host, ":" and port, with no path; every service path
        // is resolved against it.
        Retrofit.Builder adapter = new Retrofit.Builder().baseUrl(mMobiRestSettings.getProtocol() + "://" + mMobiRestSettings.getHost() + ":" + mMobiRestSettings.getPort())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().registerTypeAdapterFactory(new Stag.Factory()).create()));

        // Call adapter factories are added last, after the client and the Gson converter are set.
        adapter = MobiCallAdapterFactoriesKt.addMobiCallAdapterFactories(adapter);

        return adapter.build();
    }

    /**
     * Built only once per connector, so a change to the static logging, Stetho or DNS settings
     * made after this does not reach this client.
     */
    public OkHttpClient getHttpClient(Context context) {
        if (httpClientInstance == null) {
            synchronized (singletonAccessLock) {
                if (httpClientInstance == null) {
                    httpClientInstance = createHttpClientBuilder(context).build();
                }
            }
        }
        return httpClientInstance;
    }

    /**
     * Collects cache, DNS and interceptor options before a connector is created. The same builder
     * can create several connectors.
     */
    public static class Builder {

        public List<Interceptor> mAppInterceptors = new ArrayList<>();
        public List<Interceptor> mNetworkInterceptors = new ArrayList<>();
        public Cache mCache;
        public Dns mDns;

        public Builder() {
        }

        /**
         * The copy gets new interceptor lists, so it and the source can be extended separately.
         * The cache and DNS objects are shared.
         */
        public Builder copy() {
            Builder copy = new Builder();
            copy.mAppInterceptors = new ArrayList<>(mAppInterceptors);
            copy.mNetworkInterceptors = new ArrayList<>(mNetworkInterceptors);
            copy.mCache = mCache;
            copy.mDns = mDns;

            return copy;
        }

        public Builder addAppInterceptor(Interceptor interceptor) {
            mAppInterceptors.add(interceptor);
            return this;
        }

        public Builder addNetworkInterceptor(Interceptor interceptor) {
            mNetworkInterceptors.add(interceptor);
            return this;
        }

        public Builder cache(Cache cache) {
            this.mCache = cache;
            return this;
        }

        public Builder dns(Dns dns) {
            mDns = dns;
            return this;
        }

        public MobiRestConnector build(MobiRestSettings settings) {
            return new MobiRestConnector(this, settings);
        }
    }

    /**
     * An inner class, so it reads this connector's settings. Its constructor is private, so only
     * the connector creates it.
     */
    public class CarrierProductInterceptor implements Interceptor {
        private CarrierProductInterceptor() {
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request origin = chain.request();
            HttpUrl original = origin.url();

            List<String> pathSegments = original.pathSegments();

            HttpUrl finalUrl;
            // Matches only the first path segment that is exactly the literal text
            // {carrierproductversion}. A URL without it passes through unchanged.
            int position = pathSegments.indexOf("{carrierproductversion}");
            if (position != -1) {
                // build path with carrier, product, version from URL
                HttpUrl.Builder builder = origin.url().newBuilder();
                // Segments are removed from the end backwards, so each index still points at the
                // same segment as it is removed.
                for (int i = pathSegments.size() -1; i >= position; --i) {
                    builder.removePathSegment(i);
                }
                // Puts the carrier/product/version path in place of the placeholder, then adds
                // back the segments that followed it. For example, with settings "c/p/v", the
                // segments [core, v5, {carrierproductversion}, foo] have position 2. Indexes 3 and
                // 2 are removed, which leaves [core, v5], then c, p, v and foo are appended. The
                // query is kept because the builder starts from the original URL.
                builder.addPathSegments(mMobiRestSettings.getCarrierProductVersion());
                for (int i = position+1; i < pathSegments.size(); ++i) {
                    builder.addPathSegment(pathSegments.get(i));
                }

                finalUrl = builder.build();
            } else {
                finalUrl = origin.url();
            }

            Request request = chain.request().newBuilder()
                    .url(finalUrl)
                    .build();

                return chain.proceed(request);
        }
    }

    /**
     * Gives each request a new client request id and the current session id, plus every extra
     * logging header.
     */
    public static class LoggingHeadersInterceptor implements Interceptor {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request;
            Request original = chain.request();

            long id = nextRequestId();

            Request.Builder builder = original.newBuilder()
                    .header(LoggingHeaders.SID, sessionId.toString())
                    .header(LoggingHeaders.CLIENT_REQUEST_ID, String.valueOf(id));

            // header() replaces any earlier value, so an extra header named like SID or
            // CLIENT_REQUEST_ID overrides the value set above. The lock keeps the map from
            // changing while it is copied.
            synchronized (loggingHeaders) {
                for (String header : loggingHeaders.keySet()) {
                    builder.header(header, loggingHeaders.get(header));
                }
            }

            // Set after the extra headers, so User-Agent and Content-Type always end up with these
            // values. The user agent is an empty string until setUserAgent is called.
            request = builder.header("User-Agent", sUserAgent)
                    .header("Content-Type", "application/json; charset=UTF-8")
                    .build();

            return chain.proceed(request);
        }
    }
}
