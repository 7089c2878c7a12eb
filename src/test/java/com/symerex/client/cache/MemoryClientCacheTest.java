/*
 * Checks that MemoryClientCache keeps one entry per URL and answers a failed response with the
 * stored successful one while it is still fresh. response() builds a bodiless OkHttp response with
 * a test header and a receive time. The body to cache is passed to storeResponse separately, as a
 * string.
 */
package com.symerex.client.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class MemoryClientCacheTest {

    private static Response response(String url, int code, long receivedAt) {
        return new Response.Builder()
                .request(new Request.Builder().url(url).build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(code == 200 ? "OK" : "Unavailable")
                .header("X-Test", "1")
                .body(ResponseBody.create(MediaType.parse("application/json"), ""))
                .receivedResponseAtMillis(receivedAt)
                .build();
    }

    @Test
    public void failedRequestIsAnsweredFromAFreshEntryForTheSameUrl() throws Exception {
        MemoryClientCache cache = new MemoryClientCache();
        long now = System.currentTimeMillis();
        cache.storeResponse(response("http://127.0.0.1/a?x=1", 200, now), "{\"v\":1}");
        cache.storeResponse(response("http://127.0.0.1/a?x=1", 200, now), "{\"v\":2}");
        // Storing twice for the same URL is expected to leave one entry, and the later body
        // replaces the earlier one.
        assertEquals(1L, cache.getSize());

        // A 503 for that URL one second later is expected to come back as the cached 200, with the
        // stored body and the original headers.
        Response found = cache.findMatchingResponse(response("http://127.0.0.1/a?x=1", 503, now + 1000));
        assertEquals(200, found.code());
        assertEquals("{\"v\":2}", found.body().string());
        assertEquals("1", found.header("X-Test"));

        // Only the query differs, yet nothing is found, so the match covers the full URL.
        assertNull(cache.findMatchingResponse(response("http://127.0.0.1/a?x=2", 503, now)));
        // Eight days after the store, the entry is expected to be too old to serve.
        assertNull(cache.findMatchingResponse(response("http://127.0.0.1/a?x=1", 503, now + TimeUnit.DAYS.toMillis(8))));
    }
}
