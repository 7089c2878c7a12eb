/*
 * Builds a REST client pointed at a local MockWebServer, with the app's caching, retry and
 * disaster-recovery interceptors plus two network interceptors, and checks how a failing
 * client-config call behaves. The first call succeeds and leaves its answer in the client cache.
 * The second call gets a 503, so the retry interceptor announces a wait. The test's subscriber
 * turns the network off during that wait, and the call is then answered with the cached body.
 * Finally the recorded request shows the path, query order and headers the interceptors put on the
 * wire.
 */
package app.net.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.gson.JsonObject;
import com.symerex.client.cache.MemoryClientCache;
import com.symerex.client.connect.core.login.ProfileManager;
import com.symerex.client.connect.core.rest.retry.RetryOptionInterceptor;
import com.symerex.client.rest.CoreAPI;
import com.symerex.client.rest.MobiRestConnector;
import com.symerex.client.rest.MobiRestSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.display.PrefOverrides;
import app.net.dr.DisasterRecoveryManager;
import app.network.interceptor.retry.RetryInterceptorsKt;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** A connector with the app's interceptors in the order in which RestConnectorModule adds them. */
    private CoreAPI coreApi(Context context) {
        PrefOverrides.init(context);
        MobiRestConnector.Builder builder = new MobiRestConnector.Builder().dns(new DnsOverrider(new String[0]));
        builder.addAppInterceptor(new ClientCacheInterceptor(new MemoryClientCache()));
        RetryInterceptorsKt.addRetryAppInterceptors(builder, context);
        builder.addAppInterceptor(new DisasterRecoveryInterceptor(new DisasterRecoveryManager(new ProfileManager(null))));
        builder.addNetworkInterceptor(new InFlightRequestDeDupInterceptor());
        builder.addNetworkInterceptor(new QueryParamSortInterceptor());
        // "c", "p" and "v" come back as the /c/p/v/ path segments in the asserted request path.
        MobiRestSettings settings = new MobiRestSettings("http", server.getHostName(), server.getPort(), "c", "p", "v");
        return builder.build(settings).getCoreServices(context);
    }

    private JsonObject clientConfig(CoreAPI api) {
        // The last argument names the retry option; the test expects it to be consumed before the
        // request is sent, so it never arrives as a header.
        return api.getClientConfig("phone", "wifi", "1.0", "android", "15", "m", "en", "en", "launch_sequence")
                .toBlocking().first();
    }

    /**
     * A start-up call that fails is retried under its launch-sequence retry option (the wait is announced);
     * when the network goes during the wait, the fail-open call is answered from the client cache.
     */
    @Test
    public void failedLaunchCallIsRetriedThenAnsweredFromTheClientCache() throws Exception {
        // Responses are served in order: the first call gets {"v":1}, and the second call's first
        // attempt gets the 503.
        server.enqueue(new MockResponse().setBody("{\"v\":1}"));
        server.enqueue(new MockResponse().setResponseCode(503));
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        CoreAPI api = coreApi(context);

        assertEquals(1, clientConfig(api).get("v").getAsInt());
        List<Long> waits = new ArrayList<>();
        // The wait observable belongs to the companion object, so this subscriber also sees waits
        // from other clients; it records the wait and clears the active network.
        Subscription toasts = RetryOptionInterceptor.Companion.getWaitTimeObservable().subscribe(wait -> {
            waits.add(wait);
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(null);
        });
        try {
            assertEquals(1, clientConfig(api).get("v").getAsInt());
        } finally {
            // Unsubscribing in finally stops the subscriber from cutting the network in later
            // tests, even if the assertion throws.
            toasts.unsubscribe();
        }
        assertEquals(List.of(30L), waits);
        // Exactly two requests reached the server, so no attempt was made after the network was
        // cleared.
        assertEquals(2, server.getRequestCount());

        RecordedRequest sent = server.takeRequest();
        // The arguments were passed as device_type, network_type, app_version and so on, but they
        // arrive sorted alphabetically by name.
        assertEquals("/core/v5/resource/client_config/c/p/v/client_config.json?app_version=1.0&device_model=m"
                + "&device_type=phone&lang=en&lang_fallback=en&network_type=wifi&os_version=15&platform=android", sent.getPath());
        assertNull(sent.getHeader(RetryOptionInterceptor.RETRY_OPTION));
    }
}
