package com.amazon.alexa.vsk.clientlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class implements runnable interface and runs in a separate thread in the
 * EventManager. This thread waits on a blocking queue of {@link AlexaClientEventPostJob} for
 * incoming events. Whenever it gets an event, it gets the endpoint from the endpoint provider
 * and posts the event to it.
 */
public final class AlexaClientEventManager
        implements Runnable, AlexaClientManager.EventManager {
    /**
     * sanitizeForHeader turns every '#' into '-', so no field can contain this separator and
     * getClientInfo always splits into exactly four parts.
     */
    public final static String SEPARATOR = "##";

    public AlexaClientEventPostJob pendingDiscoveryJob = null;

    public final static String TAG = AlexaClientEventManager.class.getSimpleName();

    public final static int PROPERTY_DOWN_CHANNEL_READY = 0;
    public final static int PROPERTY_ALEXA_ENABLED = 1;
    public final static int PROPERTY_VISIBILITY = 2;
    /**
     * Index into properties of the status that changed last. sendDiscovery reports this one right
     * after posting a new Discovery. reset() puts it back to PROPERTY_ALEXA_ENABLED.
     */
    public static int currentPropertyIndex = PROPERTY_ALEXA_ENABLED;

    public static final List<AlexaClientEventProperty> properties = new ArrayList<AlexaClientEventProperty>();

    static {
        // add(index, ...) needs these three calls in index order 0, 1, 2. Any other order throws
        // IndexOutOfBoundsException while the class loads, and the PROPERTY_* constants must stay
        // equal to the list positions.
        properties.add(PROPERTY_DOWN_CHANNEL_READY, new AlexaClientEventProperty("isDownChannelReady",
                false, AlexaClientManager.EventType.EVENT_TYPE_STATUS_DOWN_CHANNEL_READY));
        properties.add(PROPERTY_ALEXA_ENABLED, new AlexaClientEventProperty("isAlexaEnabled",
                false, AlexaClientManager.EventType.EVENT_TYPE_STATUS_ALEXA_ENABLED));
        properties.add(PROPERTY_VISIBILITY, new AlexaClientEventProperty("isAppInForeground",
                false, AlexaClientManager.EventType.EVENT_TYPE_STATUS_VISIBILITY));
    }

    /**
     * Shared by every instance and replaced by each constructor. postDelayed throws
     * NullPointerException until an instance exists.
     */
    public static Handler handler = null;

    public AlexaClientEventManager() {
        // The no-arg Handler binds to the constructing thread's Looper, so delayed re-queues run
        // on that thread.
        handler = new Handler();
    }

    /**
     * Unbounded, so offer() never fails for lack of capacity. All instances share this queue.
     */
    public static final BlockingQueue<AlexaClientEventPostJob> eventQueue = new LinkedBlockingQueue<AlexaClientEventPostJob>();

    public static BlockingQueue getEventQueue() {
        return eventQueue;
    }


    /**
     * Ensures at most one event-loop thread per process. Nothing shown ever clears it.
     */
    public static AtomicBoolean authStarted = new AtomicBoolean(false);
    /**
     * Set when Discovery is queued or reused, not when it is delivered. isDiscoveryPosted tracks
     * delivery.
     */
    public static AtomicBoolean discoverySent = new AtomicBoolean(false);
    /**
     * Set once by the first status report, sent when all three properties are true. reset() leaves
     * it set.
     */
    public static AtomicBoolean statusReported = new AtomicBoolean(false);

    public static final long TIME_PERIOD_SEC = 1000;
    public static final long TIME_PERIOD_MIN = 60000;
    public static final long TIME_PERIOD_HOUR = 60 * TIME_PERIOD_MIN;
    public static final long TIME_PERIOD_DAY = 24 * TIME_PERIOD_HOUR;
    public static final long DELAYED_EVENT_POST_INTERVAL = 5 * TIME_PERIOD_SEC; // 5 seconds
    /**
     * Backoff grows in 5 s steps: the 1st retry waits 5 s, the 3rd waits 15 s, and from the 12th
     * on it stays at 60 s.
     */
    public static final long MAX_DELAYED_EVENT_POST_INTERVAL = 12 * DELAYED_EVENT_POST_INTERVAL; // 1 min


    public static String packageName = null;

    /**
     * Sets the value of down channel ready.
     *
     * @param downChannelReady Value of down channel ready to be sent.
     */
    public static void setDownChannelReady(boolean downChannelReady) {
        // Only a true result from setValue leads to a report. onVisibilityChanged and
        // setAlexaEnabled follow the same pattern.
        if (properties.get(PROPERTY_DOWN_CHANNEL_READY).setValue(downChannelReady)) {
            // Possible change to down channel ready
            currentPropertyIndex = PROPERTY_DOWN_CHANNEL_READY;
            if (discoverySent.get()) {
                onPropertyChanged(properties.get(PROPERTY_DOWN_CHANNEL_READY));
            } else {
                // Discovery reports currentPropertyIndex once it is queued, so this change is not
                // lost.
                sendDiscovery();
            }
        }


    }

    /**
     * Returns application name the VUI SDK is integrated into.
     *
     * @return Application name.
     */
    public static String getAppName() {
        // Unlike getPackageNameOrDefault, this needs a non-null context.
        Context context = AlexaClientManager.getSharedInstance().getContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Example: endpoint "ep.1", skill "sk", stage "live", package "com.a.b" gives
     * "ep-1##sk##live##com-a-b". Every field must be non-null, because sanitizeForHeader calls
     * toCharArray on it.
     */
    public static String getClientInfo() {
        AlexaClientManager mgr = AlexaClientManager.getSharedInstance();
        //<endPointID>##<skillId>##<skillStage>##<packageName>
        return sanitizeForHeader(AlexaClientManager.getEndpointId())
                + SEPARATOR + sanitizeForHeader(mgr.getSkillId()) + SEPARATOR
                + sanitizeForHeader(mgr.getSkillStage()) + SEPARATOR
                + sanitizeForHeader(getPackageNameOrDefault());
    }

    public static String getPackageNameOrDefault() {
        // The first result is cached, including the "-" fallback. A context set later does not
        // change it.
        if (packageName == null) {
            Context context = AlexaClientManager.getSharedInstance().getContext();
            // Falls back to "-" when there is no context
            packageName = context != null ? context.getPackageName() : "-";
        }
        return packageName;
    }


    public static boolean isDiscoverySent() {
        return discoverySent.get();
    }

    public static boolean isNetworkConnected() {
        Context context = AlexaClientManager.getSharedInstance().getContext();
        // Needs a non-null context.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection.
            return activeInfo != null && activeInfo.isConnected();
        }
        return false;
    }

    /**
     * Sends the Discovery event unless it has already been sent.
     */
    public static void requestDiscovery() {
        // Start again from the down channel ready status
        if (!discoverySent.get()) {
            // Restart reporting from down channel ready, so that status is the one reported after
            // Discovery.
            currentPropertyIndex = PROPERTY_DOWN_CHANNEL_READY;
            sendDiscovery();
        }
    }

    /**
     * This method posts the Discovery event to send out once.
     */
    public static void sendDiscovery() {
        // Condition to check if we could post event(like data collection, LWA readiness.)
        // If not, just skip the call. Discovery will be sent out by next event.
        if (!canPostEvent(AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY)) {
            return;
        }

        // A saved, still-valid Discovery is reused instead of posting a new one.
        if (!AlexaClientDiscoveryEventManager.isDiscoveryEventValid()) {
            // Send Discovery only if it was not sent yet and Alexa is enabled.
            if (!discoverySent.get() && properties.get(PROPERTY_ALEXA_ENABLED).getValue()) {
                discoverySent.set(true); // prevent other code paths from sending another
                // If sendMessage refuses this Discovery, it clears discoverySent again through
                // resetDiscoverySent.
                AlexaClientDiscoveryEvent.postDiscoveryEvent();

                /* Send last updated status value after the Discovery event */
                onPropertyChanged(properties.get(currentPropertyIndex));
            }
        } else {
            // If discovery event is already sent before and saved,
            AlexaClientDiscoveryEventManager.onDiscoveryAlreadyPosted();
            discoverySent.set(true);
            Log.i(TAG, "Discovery event had already been posted!");

            //  Only send if Alexa Enabled is true
            if (properties.get(PROPERTY_ALEXA_ENABLED).getValue()) {
                // This path reports Alexa enabled rather than currentPropertyIndex.
                onPropertyChanged(properties.get(PROPERTY_ALEXA_ENABLED));
            }

        }
    }


    /**
     * Call discoverySent.set(false) will make that the Discovery will be sent
     * again when an status change happens.
     */
    public static void resetDiscoverySent() {
        // Unlike reset(), this keeps the stored Discovery state and any pending Discovery job.
        discoverySent.set(false);
        Log.i(TAG, "Reset to send Discovery event again at next status changed time!");
    }

    /**
     * Starts the event loop once and sends the Discovery event.
     */
    @Override
    public void onAuthCompleted() {
        //  Start Event Loop
        if (!authStarted.getAndSet(true)) {
            // The static flag keeps this to a single loop thread, even across several instances or
            // repeated auth.
            new Thread(this).start();
        }

        sendDiscovery();
    }

    /**
     * Add visibility of the foreground activity to the event list.
     *
     * @param visibility visibility of the foreground activity.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        if (properties.get(PROPERTY_VISIBILITY).setValue(visibility)) {
            currentPropertyIndex = PROPERTY_VISIBILITY;

            if (discoverySent.get()) {
                onPropertyChanged(properties.get(PROPERTY_VISIBILITY));
            } else {
                sendDiscovery();
            }
        }
    }

    /**
     * Resets the internal states associated with Event Manager
     */
    @Override
    public void reset() {
        Log.i(TAG, "Event Manager reset! Discovery will be resent on next status change.");
        // The lock below is the same monitor used by sendMessage and run, so replacing or clearing
        // pendingDiscoveryJob never interleaves with them.
        AlexaClientDiscoveryEventManager.clearDiscoveryState();
        discoverySent.set(false); // Trigger Discovery to be sent again on next status value change
        synchronized (this) {
            if (pendingDiscoveryJob != null) {
                pendingDiscoveryJob.cancel();
                pendingDiscoveryJob = null;
            }
        }

        // Reset to starting state.
        currentPropertyIndex = PROPERTY_ALEXA_ENABLED;
    }

    /**
     * Takes events from the queue and posts them to the event gateway endpoint.
     */
    @Override
    public void run() {
        // Forever loop to read the blocking queue for incoming Posts
        int networkFailureCount = 0;
        // Multiplier for the growing retry delay. It is cleared on success, on going offline, and
        // on dropped events.
        int discoveryFailureSequence = 0;

        // Each delayed retry waits five seconds longer than the one before, up to one minute
        while (true) {
            AlexaClientEventPostJob eventJob = null;
            try {
                eventJob = eventQueue.take();

                if (!isNetworkConnected()) {
                    ++networkFailureCount;
                    // While offline, non-Discovery events are kept only if Discovery was already
                    // sent. Retries use a fixed 5 s delay, and networkFailureCount is only logged.
                    if ((eventJob.isDiscoveryEvent()) || (discoverySent.get())) {
                        Log.i(TAG, "Network is not available,Event:" + eventJob.getEventType()
                                + ",StatusValue:" + eventJob.isRetryable()
                                + ",Delayed:" + networkFailureCount);
                        scheduleDelayedPost(eventJob, DELAYED_EVENT_POST_INTERVAL);
                    } else {
                        Log.i(TAG, "Discovery is cancelled due to server-side failure."
                                + " Drop the Event:" + eventJob.getEventType());
                    }
                    discoveryFailureSequence = 0;
                    continue;
                }

                AlexaApiEndpointProvider.AlexaApiEndpointResult endpointResult =
                        AlexaClientManager.getSharedInstance()
                                .getEndpointProvider().refreshEndpoint();

                AlexaApiEndpoint endpoint = endpointResult.getEndpoint();
                if (endpoint == null) {
                    // The endpoint provider chooses the delay. Neither counter changes here.
                    scheduleDelayedPost(eventJob, endpointResult.getRetryDelay());

                    Log.w(TAG, "Failed to get event gateway endpoint for Event: "
                            + eventJob.getEventType()
                            + ", StatusValue: "
                            + eventJob.isRetryable()
                            + ", Delayed for: "
                            + endpointResult.getRetryDelay());
                    continue;
                }
                // If realm has changed, then reset the state so that we send discovery to
                // the new realm. We do this after we get a successful response from the endpoint
                // provider and before we send discovery so we are sure to send discovery to the
                // correct realm
                if (endpointResult.isRealmChanged() && !AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY.equals(eventJob.getEventType())) {
                    reset();
                    discoveryFailureSequence++;
                    Log.i(TAG, "Realm change detected while sending event " + eventJob.getEventType() +
                            ". Delaying event and resending discovery to new realm.");
                    AlexaClientDiscoveryEvent.postDiscoveryEvent();
                    // The same backoff as below. For example, the 3rd consecutive realm change
                    // delays this event by 15 s.
                    scheduleDelayedPost(eventJob, Math.min(DELAYED_EVENT_POST_INTERVAL * discoveryFailureSequence, MAX_DELAYED_EVENT_POST_INTERVAL));
                    continue;
                }

                String serviceEndpoint = endpoint.getEventsUrl();
                // Post immediately when testing, or when this is Discovery or Discovery
                // is already posted.
                if (AlexaClientManager.isTestFlagEnabled("postEventAlwaysForTesting")) {
                    // The test flag sends without Discovery gating and ignores the result.
                    eventJob.sendToUrl(serviceEndpoint);
                    discoveryFailureSequence = 0;
                } else if (AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY.equals(eventJob.getEventType())
                        || AlexaClientDiscoveryEventManager.isDiscoveryPosted()) {
                    // A false result from sendToUrl is not rescheduled here.
                    if (eventJob.sendToUrl(serviceEndpoint)) {
                        synchronized (this) {
                            // The identity check means a newer Discovery queued by sendMessage is
                            // not cleared by an older one's success.
                            if (eventJob == pendingDiscoveryJob) {
                                pendingDiscoveryJob = null;
                            }
                        }
                        discoveryFailureSequence = 0;
                    }

                } else if (discoverySent.get()) {
                    // If discovery has been sent but not posted successfully yet.
                    // Retry later to avoid being blocked by Discovery.
                    ++discoveryFailureSequence;
                    Log.i(TAG, "Discovery is not delivered yet,Event:"
                            + eventJob.getEventType() + ",StatusValue:"
                            + eventJob.isRetryable() + ",Delayed:" + discoveryFailureSequence);
                    // For example, the 2nd consecutive wait is 10 s and the 12th or later is 60 s.
                    scheduleDelayedPost(eventJob,
                            Math.min(DELAYED_EVENT_POST_INTERVAL * discoveryFailureSequence,
                                    MAX_DELAYED_EVENT_POST_INTERVAL));
                } else {
                    // We skip further attempts to send this event since we even failed to send
                    // Discovery. We may send it again when status changes next time.
                    Log.i(TAG, "Discovery is cancelled due to server-side failure. Drop the Event:"
                            + eventJob.getEventType());
                    discoveryFailureSequence = 0;
                }
                // Reached only after an endpoint was obtained without a realm change. The
                // endpoint-null and realm-change paths keep the count.
                networkFailureCount = 0;
            } catch (InterruptedException e) {
                // take() cleared the interrupt status. The loop has no exit and keeps running.
                Log.e(TAG, "Exception while posting event." + e);
            }
        }

    }


    /**
     * Queues the String message to be posted to the Alexa Service.
     *
     * @param eventType    AlexaClientManager.EventType, Event type.
     * @param jsonMessage String representing the JSON message to be sent.
     */
    @Override
    public boolean sendMessage(AlexaClientManager.EventType eventType, String jsonMessage) {
        // Defaults to retryable.
        return sendMessage(eventType, true, jsonMessage);
    }

    /**
     * Posts the task to the handler after the given delay.
     *
     * @param task  Task to run.
     * @param delay Delay in milliseconds.
     */
    public static void postDelayed(Runnable task, long delay) {
        // The delay is in milliseconds. The task runs on the Looper thread of the Handler's
        // creator.
        handler.postDelayed(task, delay);
    }

    /**
     * Queues the String message to be posted to the Alexa Service.
     *
     * @param eventType    AlexaClientManager.EventType, Event type.
     * @param jsonMessage String representing the JSON message to be sent.
     */
    @Override
    public boolean sendMessage(AlexaClientManager.EventType eventType, boolean retryable, String jsonMessage) {
        // Checked before the empty test, so an empty Discovery message returns false without
        // clearing discoverySent.
        if (canPostEvent(eventType)) {
            if (TextUtils.isEmpty(jsonMessage)) {
                Log.i(TAG, "Empty JSON message is not allowed!");
                return false;
            }

            AlexaClientEventPostJob body = new AlexaClientEventPostJob(eventType, retryable, jsonMessage);
            if (AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY.equals(eventType)) {
                synchronized (this) {
                    // Only one Discovery is tracked. Queuing a new one cancels the previous job,
                    // which may still sit in the queue.
                    if (pendingDiscoveryJob != null) {
                        pendingDiscoveryJob.cancel();
                    }
                    pendingDiscoveryJob = body;
                }
            }
            // This cannot fail on the unbounded queue.
            eventQueue.offer(body);
            return true;
        }

        if (AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY.equals(eventType)) {
            // A refused Discovery lets the next status change try again.
            resetDiscoverySent();
        }
        return false;
    }

    /**
     * Update Alexa enabled state into the event list.
     *
     * @param value Alexa enabled state.
     */
    public static void setAlexaEnabled(boolean value) {
        if (properties.get(PROPERTY_ALEXA_ENABLED).setValue(value)) {
            // Possible change to Alexa enabled
            currentPropertyIndex = PROPERTY_ALEXA_ENABLED;
            if (discoverySent.get()) {
                onPropertyChanged(properties.get(PROPERTY_ALEXA_ENABLED));
            } else {
                sendDiscovery();
            }
        }
    }


    /**
     * Checks run in this order: auth manager, active user, application instance id, readiness.
     * Every refusal except a missing auth manager is logged.
     */
    public static boolean canPostEvent(AlexaClientManager.EventType eventType) {
        AlexaClientManager mgr = AlexaClientManager.getSharedInstance();
        if (mgr.getAuthManager() == null) return false;
        // If LWA access token is expired, then no events should be posted.
        if (!mgr.getAuthManager().isUserActive()) {
            Log.w(TAG, "Can't post event:" + eventType + ", LWA access token is not valid yet.");
            return false;
        }

        // If application ID is not fetched, then no events should be posted.
        if (TextUtils.isEmpty(mgr.getApplicationInstanceId())) {
            Log.w(TAG, "Can't post event:" + eventType + ", applicationInstanceId is not valid yet.");
            return false;
        }

        // Events are dropped unless 'Collect App Usage Data' is enabled.
        if (!AlexaClientManager.getSharedInstance().isReady()) {
            Log.w(TAG, "'Collect App Usage Data' is disabled. Event:" + eventType + " is dropped.");
            return false;
        }

        return true;
    }

    /**
     * This method constructs an array of status values to be sent out in status report. The
     * status value belonging to the given event type is left out.
     *
     * @param eventType EventType, Event Type associated with the JSON String
     * @return JSONArray representing the status values.
     */
    public static JSONArray getStatusValues(AlexaClientManager.EventType eventType) throws JSONException {
        // For a non-status type such as Discovery, all three values are included. For
        // EVENT_TYPE_STATUS_VISIBILITY, only Alexa enabled and down channel ready remain, in that
        // order.
        JSONArray statuses = new JSONArray();

        if (!AlexaClientManager.EventType.EVENT_TYPE_STATUS_VISIBILITY.equals(eventType)) {
            statuses.put(properties.get(PROPERTY_VISIBILITY).toJson());
        }
        if (!AlexaClientManager.EventType.EVENT_TYPE_STATUS_ALEXA_ENABLED.equals(eventType)) {
            statuses.put(properties.get(PROPERTY_ALEXA_ENABLED).toJson());
        }
        if (!AlexaClientManager.EventType.EVENT_TYPE_STATUS_DOWN_CHANNEL_READY.equals(eventType)) {
            statuses.put(properties.get(PROPERTY_DOWN_CHANNEL_READY).toJson());
        }

        return statuses;
    }

    public static class DelayedEventPostJob implements Runnable {
        public final AlexaClientEventPostJob job;

        public DelayedEventPostJob(AlexaClientEventPostJob job) {
            this.job = job;
        }

        @Override
        public void run() {
            // Re-queues the same object, so its cancel state and the identity check against
            // pendingDiscoveryJob still apply.
            AlexaClientEventManager.getEventQueue().offer(job);
        }
    }

    public static boolean scheduleDelayedPost(AlexaClientEventPostJob job, long delay) {
        // Drops the retry when a newer status value has replaced this one, and returns false.
        if (job.hasPendingStatusChange()) {
            Log.i(TAG, new StringBuilder(
                    "Associated status value was changed. Ignoring Event:")
                    .append(job.getEventType()).append(",StatusValue:")
                    .append(job.isRetryable()).toString());
            return false;
        }

        postDelayed(new DelayedEventPostJob(job), delay);
        return true;
    }

    public static String sanitizeForHeader(String original) {
        StringBuilder sanitized = new StringBuilder();
        // A null input throws NullPointerException and an empty input gives "". Each char maps to
        // one char: ASCII letters and any Character.isDigit digit are kept, and everything else
        // becomes '-'. For example, "com.a_b" gives "com-a-b".
        for (char c : original.toCharArray()) {
            if (Character.isDigit(c) || ('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z')) {
                sanitized.append(c);
            } else {
                sanitized.append("-");
            }
        }
        return sanitized.toString();
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean isPropertyReady(int index) {
        // The index must be 0 to 2, or IndexOutOfBoundsException is thrown.
        return properties.get(index).getValue();
    }

    public static void onPropertyChanged(AlexaClientEventProperty property) {
        // Check conditions again. Only report change if conditions allow for posting
        if (!canPostEvent(property.eventType)) {
            return;
        }

        // Send All status change when states are first resolved.
        if (!statusReported.get()) {
            // Once every status value is available, send Statuses.
            if (isPropertyReady(PROPERTY_DOWN_CHANNEL_READY) &&
                    isPropertyReady(PROPERTY_ALEXA_ENABLED) &&
                    isPropertyReady(PROPERTY_VISIBILITY)) {
                statusReported.set(true);
                AlexaClientStatusChangedEvent.postEvent(property);
            }
        } else {
            // If any status change happens
            AlexaClientStatusChangedEvent.postEvent(property);
        }
    }

    public static AlexaClientEventProperty getProperty(int index) {
        return properties.get(index);
    }

    public static AlexaClientEventProperty getPropertyForType(AlexaClientManager.EventType eventType) {
        if (AlexaClientManager.EventType.EVENT_TYPE_STATUS_DOWN_CHANNEL_READY.equals(eventType)) {
            return properties.get(PROPERTY_DOWN_CHANNEL_READY);
        } else if (AlexaClientManager.EventType.EVENT_TYPE_STATUS_ALEXA_ENABLED.equals(eventType)) {
            return properties.get(PROPERTY_ALEXA_ENABLED);
        } else if (AlexaClientManager.EventType.EVENT_TYPE_STATUS_VISIBILITY.equals(eventType)) {
            return properties.get(PROPERTY_VISIBILITY);
        }
        // Returned for any event type that is not one of the three statuses.
        return null;
    }
}
