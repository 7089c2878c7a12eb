package localnow.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.symerex.client.connect.core.AppManager;
import com.symerex.client.connect.core.login.SignInTest;
import com.symerex.client.connect.core.util.clientconfig.ClientConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.content.catalog.AppUtils;
import app.content.catalog.HostDataHolder;
import app.core.ProviderFacade;
import app.experience.api.LocationExchange;
import app.experience.api.SessionStatusExchange;
import app.media.player.ExternalUrlParams;
import backend.BackendStandIn;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import start.StartProgram;

/** Local Now: the partner's host data from the client config, the place's experience, a stream session and its heartbeats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartProgram.Device.class)
public class LocalNowTest {

    /**
     * After the sign-in (the client config names the partner's host), a place near the city has the
     * city's experience and one far off the national one; a session on the national experience gives
     * the stream's address and the heartbeat period; a heartbeat keeps it, the release ends it (its
     * stream is refused then); an unknown experience fails (500) and other params are refused (401).
     */
    @Test
    public void aSessionGivesTheStreamUntilItsRelease() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SignInTest.signIn(context);
        // the client config of the back end, loaded as the start sequence loads it
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        ProviderFacade.getClientConfig().initialize(context, new ClientConfig.Listener() {
            @Override
            public void onCompleted() {
                loaded.set(true);
            }

            @Override
            public void onError(Throwable error) {
                loaded.set(false);
            }
        });
        for (int i = 0; i < 500 && loaded.get() == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(true, loaded.get());
        HostDataHolder.instance = null; // one of an earlier test's application
        assertEquals(BackendStandIn.url(), HostDataHolder.getInstance().getLocalNowDataModel("localnow").host);
        LocalNowClient client = AppManager.getModels().getLocalNow();

        LocationExchange place = new LocationExchange();
        place.request.latitude = "34.74";
        place.request.longitude = "-92.33";
        assertEquals("LittleRock", client.getExtLocate(place).toBlocking().first().response.experience.experienceId);
        place.request.latitude = "40.71";
        place.request.longitude = "-74.0";
        assertEquals("Default", client.getExtLocate(place).toBlocking().first().response.experience.experienceId);

        ExternalUrlParams params = new ExternalUrlParams.Builder(context).setNetwork("OTT").setExperienceId("Default").build();
        LocalNowStreamSession session = new LocalNowStreamSession("Default", "OTT");
        assertTrue(session.acquire(params).isSuccess());
        assertEquals(60000, session.getHeartbeatIntervalMs());
        String device = AppUtils.getDeviceID(context);
        assertEquals(BackendStandIn.url() + "/api/v1/stream/tv-app-1/" + device + "/Default.m3u8", params.getPlaybackUrl());
        assertEquals(200, fetch(params.getPlaybackUrl()));

        SessionStatusExchange state = new SessionStatusExchange();
        state.request.sessionId = device;
        state.request.active = LocalNowStreamSession.activeEvent;
        assertEquals("active", client.heartBeat(state).toBlocking().value().response);
        state.request.active = LocalNowStreamSession.releaseEvent;
        assertEquals("released", client.heartBeat(state).toBlocking().value().response);
        assertEquals(403, fetch(params.getPlaybackUrl()));

        assertEquals(500, new LocalNowStreamSession("Nowhere", "OTT").acquire(params).getError().getCode());
        assertFalse(session.acquire(null).isSuccess());
        assertEquals(401, session.acquire(null).getError().getCode());
    }

    private static int fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code();
        }
    }
}
