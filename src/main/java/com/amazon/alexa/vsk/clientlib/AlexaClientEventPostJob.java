/*
 * Posts one JSON event to the service over HTTP and decides what happens when the post fails.
 * sendToUrl builds a POST with the access token and device headers, writes the payload and reads
 * the reply. On an error status or a failed connection it logs the server's message and calls
 * handleErrorResponse. That method either drops the event, schedules this same job again with a
 * random, doubling delay, or refreshes the token and rebuilds the event through
 * DelayedEventPoster. The static retryCount is shared by all jobs, and a canceled job sends
 * nothing.
 */
package com.amazon.alexa.vsk.clientlib;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import androidx.annotation.NonNull;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a job that posts event to a given server URL. If post fails, it
 * schedules itself for posting later based on retry/backoff logic. The job will log and
 * ignore bad requests, and on authorization errors it refreshes the access token and re-posts the event later.
 */
public final class AlexaClientEventPostJob {

    public static final String LOG_TAG = AlexaClientEventPostJob.class.getSimpleName();
    /**
     * With the next two lines these bound scheduleRetry: the random window starts at 5000 ms and
     * doubles after each accepted scheduling, 5000, 10000, 20000 up to 2560000, after which
     * 5120000 is clipped to 3600000.
     */
    public static final long RETRY_TIME_DELAY_FACTOR = 2L; // Factor by which the retry delay grows
    public static final long RETRY_DELAY_START_TIME = 5000L; // 5 seconds initial time
    public static final long RETRY_MAX_DELAY_TIME = 3600000L; // 1 hr max delay
    public static final String DEVICE_ID_HEADER = "deviceId";
    public static final String DEVICE_TYPE_HEADER = "deviceType";
    public static final String EVENT_TYPE_HEADER = "x-amz-event-type";
    public static final String DISCOVERY_EVENT_NAME = "Discovery";
    public static final long DELAYED_EVENT_POST_TIME = 6000L;
    /**
     * Counted with the shared retryCount: after a 401/403 the event is rebuilt while the count is
     * 1 to 5, and when it reaches 6 the event is dropped.
     */
    public static final long MAX_LWA_ERROR_RETRY_COUNT = 5L;
    public static final int INVALID_RESPONSE_EXCEPTION = HttpURLConnection.HTTP_BAD_REQUEST;
    public static final int FORBIDDEN_RESPONSE_EXCEPTION = HttpURLConnection.HTTP_FORBIDDEN;
    public static final int UNAUTHORIZED_RESPONSE_EXCEPTION = HttpURLConnection.HTTP_UNAUTHORIZED;
    /**
     * Other failures of a status-changed event are retried while the shared count is 1 or 2 and
     * dropped at 3; discovery events ignore this limit.
     */
    public static final long MAX_STATUS_CHANGED_EVENT_RETRY_COUNT = 2L;
    /**
     * Static, so it counts failures across every job rather than per event; it is reset to 0 by a
     * successful sendToUrl or by dropping an event.
     */
    public static int retryCount;

    public static AlexaClientEventPosterManager eventPosterManager;

    public final AlexaClientManager.EventType eventType;
    public final String payload;
    public final Random random = new Random();
    public final boolean retryable;
    /**
     * Last HTTP status, or -1 when no status was read; handleErrorResponse branches on it.
     */
    public int responseCode;
    /**
     * Upper bound in ms of the next random retry delay; it is kept per job, unlike retryCount.
     */
    public long retryDelay;

    /**
     * Atomic so that a cancel from another thread is seen by the check in sendToUrl.
     */
    public AtomicBoolean canceled = new AtomicBoolean(false);

    /**
     * Rebuilds the event from current state rather than resending this job's stored payload, so a
     * repost after a token refresh is built again.
     */
    public static class DelayedEventPoster implements Runnable {

        public AlexaClientManager.EventType eventType;

        public DelayedEventPoster(AlexaClientManager.EventType eventType) {
            this.eventType = eventType;
        }

        @Override
        public void run() {
            Log.info(getLogTag(), "Regenerate event due to LWA authentication error");
            if (AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY.equals(eventType)) {
                AlexaClientDiscoveryEvent.postDiscoveryEvent();
            } else {
                // If no property is found for the type, nothing is posted and the event ends here.
                AlexaClientEventProperty property = AlexaClientEventManager.getPropertyForType(eventType);
                if (property != null) {
                    AlexaClientStatusChangedEvent.postEvent(property);
                }
            }
        }
    }

    /**
     * retryCount is incremented before any branch runs, so a 400 still adds to the shared count
     * but never resets it.
     */
    private void handleErrorResponse() {
        // On 401 or 403, refreshes the LWA access token and re-posts the event after a delay.
        // 400 is only logged. Other errors are retried with backoff; a status-changed event
        // is dropped after repeated failures.
        retryCount++;
        if (responseCode == INVALID_RESPONSE_EXCEPTION) {
            Log.error(LOG_TAG, "INVALID_RESPONSE_EXCEPTION response from AlexaService, Event:" +
                    getEventType());
        } else if (responseCode == FORBIDDEN_RESPONSE_EXCEPTION || responseCode == UNAUTHORIZED_RESPONSE_EXCEPTION) {

            Log.error(LOG_TAG, "UNAUTHORIZED_RESPONSE_EXCEPTION response from AlexaService, Event:" +
                    getEventType());
            // A token refresh is requested on every 401/403, before deciding whether to rebuild or
            // drop the event.
            AlexaClientManager.getSharedInstance().getAuthManager().refreshAccessToken();

            if (retryCount > MAX_LWA_ERROR_RETRY_COUNT) {
                retryCount = 0;
                Log.error(LOG_TAG, "UNAUTHORIZED_RESPONSE_EXCEPTION more than " +
                        MAX_LWA_ERROR_RETRY_COUNT + " times. Event is dropped.");
                if (isDiscoveryEvent()) {
                    AlexaClientEventManager.resetDiscoverySent();
                }
            } else {
                // A new DelayedEventPoster is scheduled rather than this job, so this job's
                // retryDelay plays no part on this path.
                AlexaClientEventManager.postDelayed(new DelayedEventPoster(eventType), DELAYED_EVENT_POST_TIME);
            }
        } else {
            // Covers every other status, including -1 when the connection failed before a status
            // was read.
            Log.error(LOG_TAG, ": " + responseCode + " response from AlexaService, Event:" +
                    getEventType());
            // Discovery events retry with no count limit; only the growing delay bounds them.
            if (isDiscoveryEvent()) {
                scheduleRetry();
            } else {
                if (retryCount > MAX_STATUS_CHANGED_EVENT_RETRY_COUNT) {
                    retryCount = 0;
                    Log.error(LOG_TAG,
                            responseCode + "response for " + MAX_STATUS_CHANGED_EVENT_RETRY_COUNT + " times. StatusChange Event is dropped.");
                } else {
                    scheduleRetry();
                }
            }
        }
    }

    private void scheduleRetry() {
        // The delay is drawn from [0, retryDelay) ms to spread retries out, and the bound grows
        // only when the scheduler accepted the job. retryDelay stays between 5000 and 3600000, so
        // the int cast and the positive bound nextInt needs both hold.
        if (AlexaClientEventManager.scheduleDelayedPost(this, random.nextInt((int) retryDelay))) {
            retryDelay = Math.min(RETRY_MAX_DELAY_TIME, retryDelay * RETRY_TIME_DELAY_FACTOR);
        }
    }

    /**
     * Constructs a job that posts event to server
     * @param eventType
     * @param retryable
     * @param payload Payload of the event being posted to server
     */
    public AlexaClientEventPostJob(@NonNull AlexaClientManager.EventType eventType, @NonNull boolean retryable, @NonNull String payload) {
        this.eventType = eventType;
        this.retryable = retryable;
        this.payload = payload;
        this.responseCode = -1;
        this.retryDelay = RETRY_DELAY_START_TIME;
    }

    public void cancel() {
        this.canceled.set(true);
    }

    public AlexaClientManager.EventType getEventType() {
        return this.eventType;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public boolean isCanceled() {
        return canceled.get();
    }

    public boolean isDiscoveryEvent() {
        return (AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY.equals(eventType));
    }

    /**
     *
     * @return true if status-property is pending to be posted to server
     */
    public boolean hasPendingStatusChange() {
        // Property indices: 0 down channel ready, 1 alexa enabled, 2 visibility
        if (AlexaClientManager.EventType.EVENT_TYPE_STATUS_DOWN_CHANNEL_READY.equals(eventType) &&
                (AlexaClientEventManager.isPropertyReady(0) != this.retryable)) {
            return true;
        }

        if (AlexaClientManager.EventType.EVENT_TYPE_STATUS_ALEXA_ENABLED.equals(eventType) &&
                (AlexaClientEventManager.isPropertyReady(1) != this.retryable)) {
            return true;
        }

        if (AlexaClientManager.EventType.EVENT_TYPE_STATUS_VISIBILITY.equals(eventType) &&
                (AlexaClientEventManager.isPropertyReady(2) != this.retryable)) {
            return true;
        }

        // Each status type checks its own property index, and a mismatch between isPropertyReady
        // and this job's retryable flag counts as pending; any other type returns false.
        return false;
    }

    /**
     * Tries payload.description first, then error.message. Non-JSON text, neither object present,
     * or a missing key (getString throws JSONException) all return the raw text.
     */
    private String extractMessage(String message) throws IOException {
        try {
            JSONObject obj = new JSONObject(message);
            JSONObject payload = obj.optJSONObject("payload");
            if (payload != null) {
                return payload.getString("description");
            }

            JSONObject error = obj.optJSONObject("error");
            if (error != null) {
                return error.getString("message");
            }
        } catch (JSONException e) {
            // do nothing, the raw message is returned.
        }

        return message;
    }

    /**
     * Second send path through a poster from eventPosterManager; like sendToUrl, it saves
     * discovery state on success and calls handleErrorResponse on failure.
     */
    private boolean postEvent(String targetUrl) {
        boolean sent;
        AlexaClientEventPosterManager.AlexaClientEventPoster eventPoster = eventPosterManager.newEventPoster();
        sent = eventPoster.sendEvent(targetUrl, payload, isDiscoveryEvent());
        if (sent) {
            responseCode = eventPoster.getResponseCode();
            if (isDiscoveryEvent()) {
                AlexaClientDiscoveryEventManager.saveDiscoveryState();
            }
            Log.info(LOG_TAG, "HTTP StatusCode:" + responseCode + ", Event:" + eventType +
                    ", Response Message: " + eventPoster.getResponseMessage());
        } else {
            // Set before handleErrorResponse, which branches on it.
            responseCode = eventPoster.getResponseCode();
            handleErrorResponse();
            Log.error(LOG_TAG, "Error response from server:" + targetUrl + ", Event:" + eventType +
                    ", Response Code: " + responseCode +
                    ", Response: " + eventPoster.getResponseMessage());
        }

        return sent;
    }

    /**
     * Attempts to post event to the server URL provided.
     * @param serverUrl URL of server the event is being posted to
     * @return true if posted to server successfully, false otherwise in which case maybe scheduled for future retry.
     */
    public boolean sendToUrl(String serverUrl) {

        // A canceled job returns false without touching the network or the retry state.
        if (canceled.get()) {
            Log.info(LOG_TAG, "Event is canceled, ignoring");
            return false;
        }

        Log.debug(LOG_TAG, "Sending event to " + serverUrl);
        // Cleared so that a failure before any status arrives is handled as -1, not as the
        // previous attempt's code.
        responseCode = -1;
        HttpURLConnection urlConnection = null;
        boolean eventSent = false;
        InputStream in = null;
        try {
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(serverUrl).openConnection());
            HttpUtils.configureConnection(urlConnection);
            byte[] serializedPayload = payload.getBytes();

            // Build request
            urlConnection.setDoOutput(true);
            // Uses the byte count of the encoded payload, so the body streams without buffering
            // and must be written in full.
            urlConnection.setFixedLengthStreamingMode(serializedPayload.length);
            urlConnection.setRequestMethod("POST");
            setRequestHeaders(urlConnection);

            // Write request
            DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
            os.write(serializedPayload);
            os.flush();
            os.close();

            // Send request
            responseCode = urlConnection.getResponseCode();
            in = urlConnection.getInputStream();
            // Reached only when getInputStream returned; HttpURLConnection throws IOException
            // there for error statuses, which sends 4xx and 5xx to the failure branch.
            if (AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY.equals(eventType)) {
                AlexaClientDiscoveryEventManager.saveDiscoveryState();
            }
            eventSent = true;
            // Success clears the shared failure count for all jobs.
            retryCount = 0;

            String response = HttpUtils.readStream(in);
            Log.info(LOG_TAG, "HTTP StatusCode:" + responseCode + ", Event:" + eventType +
                    ", Response Message: " + response);
        } catch (MalformedURLException e) {
            // This catch and the next must come before IOException, which both extend; neither
            // calls handleErrorResponse, so these failures are never retried.
            Log.error(LOG_TAG, "MalformedURLException: URL=" + serverUrl);
        } catch (ProtocolException e) {
            Log.error(LOG_TAG, "ProtocolException while interfacing with server: " + serverUrl + ", Message=" + e.getMessage());
        } catch (IOException e) {
            // Handle failure if unable to connect to server
            in = urlConnection.getErrorStream();
            // in now holds the error stream so that finally closes it; responseCode is still -1 if
            // no status was read.
            logErrorResponse(in, "Error response from server:" + serverUrl);
            handleErrorResponse();

        } finally {
            // Closes whichever stream was opened; a failed close is ignored because the outcome is
            // already decided.
            if (in != null) {
                try {
                    in.close();
                } catch(IOException ex) {
                    /**do nothing*/
                }
            }
        }

        return eventSent;
    }

    private void logErrorResponse(InputStream errorStream, String msg) {
        // Logged as is when there is no error stream; if reading the stream throws, nothing is
        // logged at all.
        String response = "Can't read response from server side.";
        try {
            if (errorStream != null) {
                response = HttpUtils.readStream(errorStream);
                response = extractMessage(response);
            }
            Log.error(LOG_TAG, msg + ", Response Code: " + responseCode + ", Event:" + eventType +
                    ", Response: " + response);
        } catch (IOException ex) {
            // do nothing.
        }
    }

    private void setRequestHeaders(HttpURLConnection urlConnection) {

        // The token is read on each send, so a refresh after a 401/403 applies to the next
        // attempt.
        String token = AlexaClientManager.getSharedInstance().getAuthManager().getAccessToken();
        HttpUtils.setAuthorization(urlConnection, token);

        // Set headers
        urlConnection.setRequestProperty(DEVICE_ID_HEADER, AlexaClientManager.getSerialNumber());
        urlConnection.setRequestProperty(DEVICE_TYPE_HEADER, AlexaClientDiscoveryEvent.getDeviceTypeName());
        urlConnection.setRequestProperty("Content-Type", "application/json");
        urlConnection.setRequestProperty("Content-Length", String.valueOf(payload.length()));
        if (isDiscoveryEvent()) {
            // Only discovery events carry the event-type header.
            urlConnection.setRequestProperty(EVENT_TYPE_HEADER, DISCOVERY_EVENT_NAME);
        }
    }

    public static void setEventPosterManager(AlexaClientEventPosterManager posterManager) {
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
