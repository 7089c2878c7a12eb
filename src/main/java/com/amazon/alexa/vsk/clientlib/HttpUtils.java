/*
 * Holds static helpers for HttpURLConnection requests: a fixed 15-second connect and read timeout
 * with caching off, a bearer Authorization header, and reading a response stream into a UTF-8
 * string.
 */
package com.amazon.alexa.vsk.clientlib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

/**
 * HTTP helpers shared by the event poster and the endpoint gateway.
 */
public final class HttpUtils {
    public static final int CONNECT_TIMEOUT_MS = 15000;
    public static final int READ_TIMEOUT_MS = 15000;

    private HttpUtils() {
    }

    public static void configureConnection(HttpURLConnection connection) {
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setUseCaches(false);
    }

    public static void setAuthorization(HttpURLConnection connection, String token) {
        connection.setRequestProperty("Authorization", "Bearer " + token);
    }

    /**
     * Same as setAuthorization; setRequestProperty replaces the header, so calling both keeps only
     * the last token.
     */
    public static void setAccessToken(HttpURLConnection connection, String token) {
        setAuthorization(connection, token);
    }

    /**
     * Decodes only once the stream has ended, so multibyte characters split across 4096-byte
     * chunks stay whole; the stream is not closed here.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
