/*
 * Runs a local HTTP server that answers event posts with canned JSON, and can inject error replies
 * driven by test flags and a shared request counter. getInstance returns the one instance built by
 * the holder class. start sets running and launches run on a new thread, which binds the port and
 * hands each accepted connection to a ClientHandler on its own thread. Each handler bumps the
 * counter, reads the headers and then the body, picks a reply, and closes the streams and the
 * socket.
 */
package com.amazon.alexa.vsk.clientlib;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Implements the mock test service as a singleton. The purpose is to emulate the server
 * responses when testing only event posting from the SDK.
 * <p/>
 * Server has a counter for request numbers. Based on the counter and the test flags,
 * it may respond with error responses.
 */
public class AlexaClientEventMockAlexaService implements Runnable {
    public static final int PORT = 8000;
    /**
     * Loopback address on PORT, so only clients on the same device reach this server.
     */
    public static final String EVENTS_URL = "http://127.0.0.1:" + PORT + "/v20160207/events";
    public boolean running = false;
    public ServerSocket serverSocket;
    public static final String OK_RESPONSE = "{\"payload\":{\"description\":\"OK\"}}";
    public static final String AUTH_FAILED_RESPONSE =
            "{\"payload\":{\"description\":\"Authentication Failed\"}}";
    public static final String BAD_REQUEST_RESPONSE =
            "{\"header\":{\"namespace\":\"System\",\"name\":\"Exception\",\"messageId\":\"90c3fc62-4b2d-460c-9c8b-77251f1698a0\"},\"payload\":{\"code\":\"INVALID_REQUEST_EXCEPTION\",\"description\":\"The request was malformed\"}}";
    public static final String INVALID_TOKEN_RESPONSE =
            "{\"header\":{\"namespace\":\"System\",\"name\":\"Exception\",\"messageId\":\"90c3fc62-4b2d-460c-9c8b-77251f1698a0\"},\"payload\":{\"code\":\"INVALID_ACCESS_TOKEN_EXCEPTION\",\"description\":\"Access Token is not valid\"}}";
    public static final String INTERNAL_ERROR_RESPONSE =
            "{\"header\":{\"namespace\":\"System\",\"name\":\"Exception\",\"messageId\":\"90c3fc62-4b2d-460c-9c8b-77251f1698a0\"},\"payload\":{\"code\":\"INTERNAL_SERVICE_EXCEPTION\",\"description\":\"Internal service exception\"}}";

    /**
     * Shared by all handler threads; handleRequest reads it after nextRequestNumber has already
     * incremented it.
     */
    public static long requestCount = 0L;
    public final static String TAG = AlexaClientEventMockAlexaService.class.getSimpleName();

    public static long getRequestCount() {
        return requestCount;
    }

    public static long nextRequestNumber() {
        // Post-increment returns the old value, so the first request returns 0 but leaves the
        // count at 1.
        return requestCount++;
    }

    public static String getTag() {
        return TAG;
    }

    public static class ClientHandler implements Runnable {
        public Socket socket;
        /**
         * Set by readHeaders and read by readBody, so the headers must be read first on each
         * request.
         */
        public int contentLength;

        public ClientHandler(Socket client) {
            this.socket = client;
        }

        /**
         * Writes an HTTP/1.0 status line, a JSON content type and the body length, then a blank
         * line before the body bytes.
         */
        private void writeResponse(PrintStream printStream, int code, String status, String body) throws IOException{
            printStream.println("HTTP/1.0 " + code + " " + status);
            printStream.println("Content-Type: application/json");
            printStream.println("Content-Length: " + body.length());
            printStream.println();
            printStream.write(body.getBytes());
        }

        /**
         * Returns true only for an event header with namespace Alexa and name ChangeReport,
         * compared case-insensitively; any parse failure or missing key is logged and yields
         * false.
         */
        private boolean isChangeReport(String request) {
            try {
                JSONObject root = new JSONObject(request);
                JSONObject event = root.getJSONObject("event");
                if (event != null) {
                    JSONObject header = event.getJSONObject("header");
                    if (header != null) {
                        String namespace = header.getString("namespace");
                        String name = header.getString("name");
                        return (namespace.equalsIgnoreCase("Alexa") &&
                                name.equalsIgnoreCase("ChangeReport"));
                    }
                }
            } catch (Exception e) {
                Log.e(getTag(),"Error while parsing received payload", e);
            }

            return false;
        }

        private String readHeaders(BufferedReader reader) throws IOException {
            StringBuilder headers = new StringBuilder();

            // Reset per request so that a request without a Content-Length header reads an empty
            // body.
            contentLength = 0;
            while (true) {
                String line = reader.readLine();
                // Stops at the blank line ending the headers, and also at end of stream, where
                // readLine returns null.
                if (TextUtils.isEmpty(line)) {
                    break;
                }
                headers.append(line);
                headers.append("\n");
                if (line.toLowerCase().startsWith("content-length:")) {
                    // Skips the 15-character header name plus one space; for example,
                    // "Content-Length: 42" gives 42.
                    contentLength = Integer.parseInt(line.substring(16));
                }
            }
            return headers.toString();
        }

        private String readBody(BufferedReader reader) throws IOException {
            byte[] bytes = new byte[contentLength];
            Arrays.fill(bytes, (byte)0);
            // Reads exactly contentLength characters and narrows each one to a byte.
            for (int i = 0; i < contentLength; ++i) {
                bytes[i]= (byte) reader.read();
            }

            return  new String(bytes);
        }

        private void handleRequest() throws IOException {
            BufferedReader in = null;
            PrintStream output = null;

            try {
                StringBuilder requestBuilder = new StringBuilder();

                in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream()));

                requestBuilder.append(readHeaders(in)).append("\n");
                String payload = readBody(in);
                requestBuilder.append(payload);

                if (AlexaClientManager.isTestFlagEnabled("showReceivedPayload")) {
                    String request = requestBuilder.toString();
                    Log.i(getTag(), "HTTTP request received:" + getRequestCount() + "\n:" + request);
                }

                output = new PrintStream(socket.getOutputStream());

                // Simulate Auth error response
                if (AlexaClientManager.isTestFlagEnabled("testLWAAuthError")
                        && (getRequestCount() % 3) == 0) {
                    writeResponse(output, 403, "UNAUTHORIZED_REQUEST_EXCEPTION", AUTH_FAILED_RESPONSE);
                } // Simulate ASR LS Service Error responses
                else if (AlexaClientManager.isTestFlagEnabled("testASRLSErrorResponse") && isChangeReport(payload)) {
                    // With the counter already bumped, the first ChangeReport request gets 400,
                    // the second 401, the third 500 and the fourth 200, and the cycle repeats.
                    long responseSelector = getRequestCount() % 4L;
                    if (responseSelector == 1) {
                        writeResponse(output, 400, "BAD_REQUEST", BAD_REQUEST_RESPONSE);
                    } else if (responseSelector == 2) {
                        writeResponse(output, 401, "INVALID_ACCESS_TOKEN", INVALID_TOKEN_RESPONSE);
                    } else if (responseSelector == 3) {
                        writeResponse(output, 500, "INTERNAL_SERVICE_ERROR", INTERNAL_ERROR_RESPONSE);
                    } else {
                        writeResponse(output, 200, "OK", OK_RESPONSE);
                    }
                } else {
                    // Any request not picked by a test flag gets the plain OK reply.
                    writeResponse(output, 200, "OK", OK_RESPONSE);
                }

                output.flush();
            } finally {
                // Closes the output stream first, then the reader, even when reading or writing
                // fails.
                if (output != null) {
                    output.close();
                }
                if (in != null) {
                    in.close();
                }
            }
        }

        @Override
        public void run() {
            try {
                // Counts the request before handling it, so the selectors in handleRequest see a
                // count starting at 1.
                nextRequestNumber();
                handleRequest();
                // Not reached when handleRequest throws, since the exception skips straight to the
                // log.
                socket.close();
            } catch (IOException e) {
                Log.e(getTag(), "Error while processing HTTP request." + e);
            }
        }
    }

    public static class AlexaClientEventMockAlexaServiceHolder {
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call; class loading makes it a single instance.
         */
        public final static AlexaClientEventMockAlexaService instance = new AlexaClientEventMockAlexaService();
    }

    private AlexaClientEventMockAlexaService() {}

    public static AlexaClientEventMockAlexaService getInstance() {
        return AlexaClientEventMockAlexaServiceHolder.instance;
    }

    /**
     * Method used to start the mock service.
     */
    public void start() {
        // Set before the thread starts, so the accept loop does not exit at once.
        running = true;
        Thread mockService = new Thread(this);
        mockService.start();
    }

    /**
     * Accepts HTTP requests from the SDK on {@link #PORT} and handles each one on its own thread.
     */
    @Override
    public void run() {
        Log.i(TAG,"Mocket HTTP Alexa Service is started.");
        try {
            serverSocket = new ServerSocket(PORT);
            // The flag is checked only after accept returns, so clearing it ends the loop only
            // after one more connection arrives.
            while (running) {
                Socket socket = serverSocket.accept();
                new Thread(new ClientHandler(socket)).start();
            }
        } catch (IOException e) {
            // A failure to bind the port or to accept ends the loop and the server.
            Log.e(TAG, "Exception from test HTTP server.", e);
        }
        Log.i(TAG,"Mocket HTTP Alexa Service is stopped.");
    }

    public boolean isRunning() { return running; }
}
