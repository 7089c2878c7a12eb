/*
 * Runs AAEVSGateway.fetchEndpoints against a JDK HttpServer on a free loopback port, started
 * before each test and stopped after it. The /ok handler records the Authorization header into a
 * shared reference and answers with an expiry header and two endpoints. The /denied handler
 * answers 401 with only a message. Each test compares the parsed response with what its handler
 * sent.
 */
package com.amazon.alexa.vsk.clientlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Endpoint discovery of the Alexa video skill client against a local server. */
@RunWith(RobolectricTestRunner.class)
public class AAEVSGatewayTest {
    private HttpServer server;
    /**
     * The handler runs on the server's thread while the test reads the value on its own thread, so
     * an AtomicReference carries the header between them.
     */
    private final AtomicReference<String> authorization = new AtomicReference<>();

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads the real port back. Backlog 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", exchange -> {
            authorization.set(exchange.getRequestHeaders().getFirst("Authorization"));
            exchange.getResponseHeaders().add(AAEVSGateway.EXPIRES_AFTER_HEADER, "60000");
            reply(exchange, 200, "{\"endpoints\":[\"api.example\",\"\"],\"message\":\"ok\"}");
        });
        server.createContext("/denied", exchange -> reply(exchange, 401, "{\"message\":\"bad token\"}"));
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The length must be sent before the body is written, and it is the UTF-8 byte count, not
        // the character count, so the client reads exactly the body.
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Test
    public void endpointsComeBackWithExpiryAndTheTokenIsSent() {
        AAEVSGateway.AAEVSResponse response =
                new AAEVSGateway().fetchEndpoints(new AAEVSGateway.AAEVSRequest(url("/ok"), "tok"));

        assertEquals(200, response.getStatusCode());
        assertEquals(Collections.singletonList("https://api.example"), response.getEndpoints());
        assertTrue(response.hasExpiration());
        assertEquals(60000L, response.getExpiresAfter());
        // The token "tok" is expected to arrive as a Bearer credential.
        assertEquals("Bearer tok", authorization.get());
    }

    @Test
    public void anErrorStatusKeepsItsCodeAndMessage() {
        AAEVSGateway.AAEVSResponse response =
                new AAEVSGateway().fetchEndpoints(new AAEVSGateway.AAEVSRequest(url("/denied"), "tok"));

        assertEquals(401, response.getStatusCode());
        assertEquals("bad token", response.getMessage());
        assertTrue(response.getEndpoints().isEmpty());
        // The 401 answer carries no expiry header, so no expiration is expected.
        assertFalse(response.hasExpiration());
    }
}
