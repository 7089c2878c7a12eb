/*
 * The static v, d, i, w and e calls turn a message and its properties into one JSON line and
 * append it to the current instance's queue. Full batches and the periodic flush run upload on one
 * background thread; forceUpload drains on the caller's thread. The queue and its character count
 * are shared between callers and that thread, and are only touched while holding the queue's lock.
 * Builder.init has to run before any line is kept: until then, and after cleanUp, every log call
 * returns without doing anything.
 */
package com.symerex.client.connect.core.log;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ships log lines to the remote log services: Loggly (bulk endpoint, one JSON event a line, the
 * token appended to the server URL) and ELK (a JSON array of events). Lines are kept in memory up
 * to logSize characters (the oldest go first) and sent in batches of batchSize, when a batch is
 * full, every flushDurationSecs, and on forceUpload. A batch that fails to send is put back.
 * A service whose switch is off or whose URL is empty is never called.
 */
public final class RemoteLogger {

    private static final String TAG = "RemoteLogger";
    /**
     * Loggly's bulk endpoint gets newline-separated lines as plain text; ELK gets a JSON array.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");

    /**
     * Read once into a local by each static method, so a concurrent init or cleanUp cannot swap
     * the instance halfway through a call.
     */
    private static volatile RemoteLogger instance;

    private final String logglyToken;
    private final boolean logglyEnabled;
    private final boolean elkEnabled;
    private final String logglyServerUrl;
    private final String elkUrl;
    private final int batchSize;
    private final int logSize;
    private final String packageName;
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Deque<String> pending = new ArrayDeque<>();
    /**
     * One thread, so queued uploads run one after another and never in parallel with each other.
     * It is a daemon so that it does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Sum of the lengths of all lines in pending, guarded by pending's lock; trim compares it to
     * logSize.
     */
    private int pendingChars;

    private RemoteLogger(Builder builder) {
        this.logglyToken = builder.token;
        this.logglyEnabled = builder.enableLoggly;
        this.elkEnabled = builder.enableElk;
        this.logglyServerUrl = builder.logglyServerUrl;
        this.elkUrl = builder.elkUrl;
        // At least one: with a batch size of 0, upload would take no line and forceUpload would
        // spin for as long as lines remain.
        this.batchSize = Math.max(1, builder.batchSize);
        this.logSize = builder.logSize;
        this.packageName = builder.context.getPackageName();
        // A fixed delay counts from the end of the previous upload, so a slow send does not pile
        // up runs. With 0 or less there is no timer, and only full batches and forceUpload send.
        if (builder.flushDurationSecs > 0) {
            executor.scheduleWithFixedDelay(this::upload, builder.flushDurationSecs, builder.flushDurationSecs, TimeUnit.SECONDS);
        }
    }

    public static Builder with(Context context, String token) {
        return new Builder(context, token);
    }

    public static void v(String tag, String message, Map<String, Object> properties) {
        log("trace", tag, message, properties);
    }

    public static void d(String tag, String message, Map<String, Object> properties) {
        log("debug", tag, message, properties);
    }

    public static void i(String tag, String message, Map<String, Object> properties) {
        log("info", tag, message, properties);
    }

    public static void w(String tag, String message, Map<String, Object> properties) {
        log("warn", tag, message, properties);
    }

    public static void e(String tag, String message, Map<String, Object> properties) {
        log("error", tag, message, properties);
    }

    /**
     * Sends everything still pending, on the calling thread.
     */
    public static void forceUpload() {
        RemoteLogger logger = instance;
        if (logger != null) {
            // Stops at the first failed batch because that batch is put back at the front;
            // retrying it here would loop for as long as the service stays down.
            while (logger.hasPending() && logger.upload()) {
                // one batch after another until empty or a send fails
            }
        }
    }

    /**
     * Stops the remote logger and drops what is pending.
     */
    public static void cleanUp() {
        RemoteLogger logger = instance;
        // Cleared before shutting down, so log calls arriving meanwhile return early instead of
        // queueing into a stopped logger.
        instance = null;
        if (logger != null) {
            // Interrupts an upload in flight and cancels the periodic flush.
            logger.executor.shutdownNow();
            synchronized (logger.pending) {
                logger.pending.clear();
                logger.pendingChars = 0;
            }
        }
    }

    private static void log(String level, String tag, String message, Map<String, Object> properties) {
        RemoteLogger logger = instance;
        // With both services switched off, nothing is built or queued at all.
        if (logger == null || !(logger.logglyEnabled || logger.elkEnabled)) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            // Caller properties go in first, so the fixed keys below overwrite a property of the
            // same name (a "message" property is replaced by the message argument).
            if (properties != null) {
                for (Map.Entry<String, Object> entry : properties.entrySet()) {
                    event.put(entry.getKey(), entry.getValue());
                }
            }
            event.put("timestamp", System.currentTimeMillis());
            event.put("level", level);
            event.put("tag", tag);
            event.put("message", message);
            event.put("app", logger.packageName);
        } catch (JSONException ex) {
            // put fails, for example, on a NaN or infinite number; the whole event is then dropped
            // rather than sent without that value.
            return;
        }
        logger.add(event.toString());
    }

    private void add(String line) {
        boolean batchFull;
        synchronized (pending) {
            pending.addLast(line);
            pendingChars += line.length();
            // Trimmed before the batch check, so the size compared is what remains after the
            // oldest lines were dropped.
            trim();
            batchFull = pending.size() >= batchSize;
        }
        // The upload is queued outside the lock so callers never wait on the network. Each add
        // that finds a full batch queues one run; runs that find the queue already drained return
        // at once.
        if (batchFull && !executor.isShutdown()) {
            executor.execute(this::upload);
        }
    }

    private void trim() {
        // logSize 0 or less means no limit. Example: logSize 100, pending lines of 40 and 40, a
        // new 30-character line gives 110, so the first 40 is dropped and 70 remain.
        while (logSize > 0 && pendingChars > logSize && !pending.isEmpty()) {
            pendingChars -= pending.removeFirst().length();
        }
    }

    private boolean hasPending() {
        synchronized (pending) {
            return !pending.isEmpty();
        }
    }

    /**
     * Sends one batch; returns false when it could not be sent (it is then put back).
     */
    private boolean upload() {
        List<String> batch = new ArrayList<>();
        synchronized (pending) {
            // Takes up to batchSize lines from the front, oldest first, and removes them before
            // sending, so lines logged during the send go into the next batch.
            while (batch.size() < batchSize && !pending.isEmpty()) {
                String line = pending.removeFirst();
                pendingChars -= line.length();
                batch.add(line);
            }
        }
        if (batch.isEmpty()) {
            return true;
        }
        // Starts true, so a batch goes as sent and is dropped when no service has both its switch
        // on and a URL.
        boolean sent = true;
        if (logglyEnabled && !logglyServerUrl.isEmpty()) {
            StringBuilder body = new StringBuilder();
            for (String line : batch) {
                body.append(line).append('\n');
            }
            // The token is appended directly to the server URL, so the configured URL has to end
            // where the token belongs.
            sent = post(logglyServerUrl + logglyToken, RequestBody.create(TEXT, body.toString()));
        }
        if (elkEnabled && !elkUrl.isEmpty()) {
            JSONArray events = new JSONArray();
            for (String line : batch) {
                try {
                    // Each stored line is reparsed into an object so the array holds JSON events,
                    // not strings.
                    events.put(new JSONObject(line));
                } catch (JSONException ignored) {
                    // every line was written from a JSONObject
                }
            }
            sent &= post(elkUrl, RequestBody.create(JSON, events.toString()));
        }
        // The whole batch goes back when either service failed, so a service that did accept it
        // receives the same lines again on the next try.
        if (!sent) {
            synchronized (pending) {
                // Reinserted last to first with addFirst to keep the original order: batch a, b, c
                // before pending d gives a, b, c, d.
                for (int i = batch.size() - 1; i >= 0; i--) {
                    pending.addFirst(batch.get(i));
                    pendingChars += batch.get(i).length();
                }
                // Lines logged during the send may push the total over logSize, in which case the
                // put-back lines, being oldest, are the first dropped.
                trim();
            }
        }
        return sent;
    }

    private boolean post(String url, RequestBody body) {
        // The response is closed by try-with-resources; success means an HTTP 2xx status. A
        // malformed URL makes the request builder throw IllegalArgumentException, which counts as
        // a failed send.
        try (Response response = httpClient.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.isSuccessful();
        } catch (IOException | IllegalArgumentException ex) {
            // Not through log4j: this logger's own appender would feed the failure back in.
            Log.w(TAG, "Remote log upload failed: " + ex.getMessage());
            return false;
        }
    }

    public static final class Builder {
        private final Context context;
        private final String token;
        private boolean enableLoggly;
        private boolean enableElk;
        private String logglyServerUrl = "";
        private String elkUrl = "";
        /**
         * With the default of 1, every line fills a batch and queues its own upload.
         */
        private int batchSize = 1;
        private int flushDurationSecs;
        private int logSize;

        Builder(Context context, String token) {
            this.context = context;
            // A null token becomes empty, so the Loggly URL is the server URL alone.
            this.token = token == null ? "" : token;
        }

        public Builder enableLoggly(boolean enable) {
            this.enableLoggly = enable;
            return this;
        }

        public Builder enableElk(boolean enable) {
            this.enableElk = enable;
            return this;
        }

        public Builder logglyServerUrl(String url) {
            this.logglyServerUrl = url == null ? "" : url;
            return this;
        }

        public Builder elkUrl(String url) {
            this.elkUrl = url == null ? "" : url;
            return this;
        }

        public Builder batchSize(int size) {
            this.batchSize = size;
            return this;
        }

        public Builder flushDurationSecs(int secs) {
            this.flushDurationSecs = secs;
            return this;
        }

        /**
         * @param size the most characters of log lines kept while they wait to be sent
         */
        public Builder logSize(int size) {
            this.logSize = size;
            return this;
        }

        /**
         * Starts this logger in place of any earlier one.
         */
        public void init() {
            RemoteLogger previous = instance;
            // The new instance is published before the old one stops, so log calls switch over at
            // once. The old instance's pending lines are not carried over and are lost.
            instance = new RemoteLogger(this);
            if (previous != null) {
                // Stops the old instance's periodic flush and any upload it has running.
                previous.executor.shutdownNow();
            }
        }
    }
}
