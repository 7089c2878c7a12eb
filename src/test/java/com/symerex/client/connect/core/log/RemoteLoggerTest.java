/*
 * Sends two log lines to a MockWebServer that refuses the first upload with 500 and accepts the
 * second. With a batch size of 2, the two lines form one batch. The test forces uploads until a
 * second request arrives and then compares both request bodies. After each test the logger is
 * cleaned up and the server shut down.
 */
package com.symerex.client.connect.core.log;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** Remote logging sends log lines in batches, and a batch that the log service refuses is sent again. */
@RunWith(RobolectricTestRunner.class)
public class RemoteLoggerTest {

    /**
     * The server answers requests with the enqueued responses, in the order they were enqueued.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        RemoteLogger.cleanUp();
        server.shutdown();
    }

    private static JSONArray events(MockWebServer server) throws Exception {
        // Waits up to five seconds for the next request and parses its body as a JSON array of
        // events.
        return new JSONArray(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
    }

    @Test
    public void fullBatchIsSentAndResentAfterAFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        // The server must be started before url() can give a URL with its port.
        server.start();
        RemoteLogger.with(RuntimeEnvironment.getApplication(), "token").enableElk(true)
                .elkUrl(server.url("/elk").toString()).batchSize(2).init();

        RemoteLogger.i("Start", "one", Collections.singletonMap("vid", "c-p-1"));
        RemoteLogger.w("Start", "two", null);
        JSONArray refused = events(server);
        // Forces an upload every 20 ms for up to five seconds, until the server has seen the
        // retry.
        for (long end = System.currentTimeMillis() + 5000; server.getRequestCount() < 2 && System.currentTimeMillis() < end; ) {
            RemoteLogger.forceUpload();
            Thread.sleep(20);
        }
        JSONArray sent = events(server);

        // The resent batch is expected to be identical to the refused one, with no line lost or
        // added.
        assertEquals(refused.toString(), sent.toString());
        assertEquals(2, sent.length());
        assertEquals("info", sent.getJSONObject(0).getString("level"));
        // The map passed to i() is expected to appear as fields of that event.
        assertEquals("c-p-1", sent.getJSONObject(0).getString("vid"));
        assertEquals("two", sent.getJSONObject(1).getString("message"));
        // After the batch is accepted, another forced upload is expected to send nothing.
        RemoteLogger.forceUpload();
        assertEquals(2, server.getRequestCount());
    }
}
