package com.amazon.alexa.vsk.clientlib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point of the client library. Provided as singleton instance and accessible via
 * {@link AlexaClientManager#getSharedInstance()}
 */
public final class AlexaClientManager {
    /**
     * When capabilities added to the skill are changed, capabilities hash is checked to determine
     * whether the event manager needs to be reset.
     */
    public static String capabilitiesHash;

    /**
     * Reference to the application context
     */
    public Context context;

    /**
     * Test flags, keyed by flag name.
     */
    public static final Map<String, String> testFlags = new HashMap<>();

    /**
     * A boolean indicates if client library is initialized
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);

    public String skillId;

    public String skillStage;

    public String applicationInstanceId;

    public List<String> capabilities;

    public EventManager eventManager;

    public AuthManager authManager;

    public SharedPreferences preferences;

    /**
     * The ApiEndpointProvider we are going to use in the application.
     */
    public AlexaApiEndpointProvider endpointProvider;

    /**
     * The holder class is loaded on the first getSharedInstance() call, which creates the single
     * instance lazily and thread-safely through class initialization.
     */
    public static class AlexaClientManagerHolder {
        public static final AlexaClientManager INSTANCE = new AlexaClientManager();
    }

    /**
     * Singleton method to access the Alexa Client Manager object
     *
     * @return AlexaClientManager object
     */
    public static AlexaClientManager getSharedInstance() {
        return AlexaClientManagerHolder.INSTANCE;
    }

    /**
     * Returns the device's Android ID, or the serial number when the Android ID is empty.
     *
     * @return endpoint Id which identifies a client
     */
    public static String getEndpointId() {
        // The shared instance must be initialized first, since the context comes from
        // initialize(). The serial number is used only when the Android ID is null or empty.
        String androidId = Settings.Secure
                .getString(AlexaClientManager.getSharedInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(androidId) ? getSerialNumber() : androidId;
    }

    /**
     * Singleton method to access the hash of capabilities added to this Skill.
     *
     * @return hash of capabilities added to this Skill
     */
    public static String getCapabilitiesHash() {
        return capabilitiesHash;
    }

    /**
     * Returns the serial number of the device from {@link Build#SERIAL}.
     *
     * @return serial number of the device
     */
    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    /**
     * The constructor is private, so the holder's INSTANCE is the only instance.
     */
    private AlexaClientManager() {
    }

    /**
     * Prints out VSK library version by reading application metadata
     */
    private void logLibraryVersion() {
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            ApplicationInfo applicationInfo = packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // A manifest with no meta-data falls back to the built-in version constant. Meta-data
            // without the version key logs "null".
            if (applicationInfo.metaData != null) {
                Object vskLibVersion = applicationInfo.metaData.get(VERSION_META_DATA_KEY);
                Log.info(TAG, "VSK Client Library: " + vskLibVersion);
            } else {
                Log.info(TAG, "VSK Client Library: " + VSK_VERSION);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.info(TAG, "Exception while getting meta-data for VSK client library");
        }
    }

    public void putCapabilities(JSONObject payload) throws JSONException {
        JSONArray interfaceBlocks = new JSONArray();
        // initialize() must run first so capabilities is set. Each capability becomes one
        // AlexaInterface block at version 1.0.
        for (String capability : capabilities) {
            JSONObject interfaceBlock = new JSONObject();
            interfaceBlock.put("type", "AlexaInterface");
            interfaceBlock.put("interface", capability);
            interfaceBlock.put("version", "1.0");

            // Only PlaybackController blocks list supported operations, and they always list all
            // eight.
            if (capability.equals(CAPABILITY_PLAY_BACK_CONTROLLER)) {
                JSONArray supportedOperations = new JSONArray();
                supportedOperations.put("Play");
                supportedOperations.put("Pause");
                supportedOperations.put("Stop");
                supportedOperations.put("StartOver");
                supportedOperations.put("Previous");
                supportedOperations.put("Next");
                supportedOperations.put("Rewind");
                supportedOperations.put("FastForward");
                interfaceBlock.put("supportedOperations", supportedOperations);
            }

            interfaceBlocks.put(interfaceBlock);
        }

        payload.put("capabilities", interfaceBlocks);
    }

    public AlexaClientManager configure(
            @NonNull final String key,
            @NonNull final String value
    ) {
        return this;
    }

    public boolean isReady() {
        return true;
    }

    public Context getContext() {
        return this.context;
    }

    public String getApplicationInstanceId() {
        return applicationInstanceId;
    }

    public AuthManager getAuthManager() {
        return authManager;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getSkillStage() {
        return skillStage;
    }

    /**
     * An entry point of the client library. Needs to be called from Application.onCreate and pass
     * in application context. After VSK is initialized, it registers Activity lifecycle callbacks
     * and starts login with Amazon.
     *
     * @param context           application context
     * @param skillId           Skill Id
     * @param skillStage        Skill stage: development, certification or live
     * @param alexaCapabilities a list of Alexa capabilities supported by this skill. It must exactly the same one you've been added to your skill.
     * @return this object
     */
    public AlexaClientManager initialize(
            @NonNull Context context,
            @NonNull String skillId,
            @NonNull String skillStage,
            @NonNull List<String> alexaCapabilities
    ) {
        // An empty list is rejected before hashing, so every stored hash comes from at least one
        // capability.
        if (alexaCapabilities == null || alexaCapabilities.isEmpty()) {
            throw new IllegalArgumentException("At least one capability must be provided!");
        }

        // The hash is computed before the branch so the re-initialize check and the first setup
        // store the same value for the same list.
        String newCapabilitiesHash = computeCapabilitiesHash(alexaCapabilities);
        // getAndSet makes the first caller the only one that builds the managers. Every later call
        // takes this branch, even if its context, skill id or stage differ, because those
        // arguments are checked only on the first call.
        if (initialized.getAndSet(true)) {
            // Already initialized: only reset the event manager when the capabilities changed.
            if (capabilitiesHash.equals(newCapabilitiesHash)) {
                Log.info(TAG, "Library had been initialized already!");
            } else {
                StringBuilder sb = new StringBuilder(
                        "Capabilities are changed. Restart the event manager!\n");
                sb.append("Capabilities:\n");
                for (String capability : alexaCapabilities) {
                    sb.append("with " + capability + "\n");
                }
                Log.info(TAG, sb.toString());
                capabilitiesHash = newCapabilitiesHash;
                // The list is copied so later changes to the caller's list do not alter the stored
                // capabilities.
                capabilities = new ArrayList<>(alexaCapabilities);
                // The reset runs after the hash and list are replaced, so the restarted event
                // manager sees the new capabilities.
                eventManager.reset();
            }
            return this;
        } else if (context == null) {
            initialized.set(false);
            throw new IllegalArgumentException("Valid application context must be provided!");
        } else if (TextUtils.isEmpty(skillId)) {
            initialized.set(false);
            throw new IllegalArgumentException("Valid skill id must be provided!");
        } else if (TextUtils.isEmpty(skillStage)) {
            initialized.set(false);
            throw new IllegalArgumentException("Valid skill stage must be provided!");
        } else {
            capabilitiesHash = newCapabilitiesHash;
            // initialize Shared Preference for storing necessary properties
            preferences = context.getSharedPreferences(
                    SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            authManager = new AlexaClientAuthManager();
            eventManager = new AlexaClientEventManager();
            // The endpoint provider takes the auth manager and preferences, so it must be created
            // after both.
            endpointProvider = new AlexaApiEndpointProvider(authManager, preferences);
            this.skillId = skillId;
            this.skillStage = skillStage;
            this.capabilities = new ArrayList<>(alexaCapabilities);

            if (context instanceof Activity) {
                Log.info(TAG, "You are calling VSK initialize() from Activity." +
                        "We are recommend to call it from your Application.onCreate() function!");
                // The application context is stored instead of the Activity so the singleton does
                // not keep the Activity alive. The cast to Application below also depends on it.
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }

            Log.info(TAG, "Alexa Client Manager Initialization Started!");

            logLibraryVersion();

            StringBuilder sb = new StringBuilder();
            sb.append("SkillId:" + skillId + "\n");
            sb.append("SkillStage:" + skillStage + "\n");
            // Only whether an instance id is present is logged, not its value.
            sb.append("has ApplicationInstanceId: " + (!TextUtils.isEmpty(applicationInstanceId)) + "\n");
            sb.append("endpointId:" + AlexaClientEventManager.getClientInfo() + "\n");
            sb.append("Capabilities:\n");
            for (String capability : alexaCapabilities) {
                sb.append(" with " + capability + "\n");
            }

            Log.info(TAG, sb.toString());
            // The stored context must be an Application, otherwise this cast throws
            // ClassCastException.
            Application app = (Application) this.context;
            // Lifecycle callbacks are registered before discovery is requested and login starts,
            // so the first Activity events are already observed.
            app.registerActivityLifecycleCallbacks(new AlexaClientLifecycleManager());

            AlexaClientEventManager.requestDiscovery();

            authManager.startLWA();
            return this;
        }
    }

    /**
     * Either at startup or any time after, the calling application may set the Alexa enabled state.
     *
     * @param isOn TRUE if this setting is on.
     * @return this object
     */
    public AlexaClientManager setAlexaEnabled(boolean isOn) {
        Log.info(TAG, "setAlexaEnabled as " + isOn);
        AlexaClientEventManager.setAlexaEnabled(isOn);
        return this;
    }

    /**
     * Sets whether the down channel is ready. When it is ready, a non-empty application instance
     * identifier is required. If discovery has already been sent and a different application
     * instance identifier is given, the event manager is reset and the downChannelReady property
     * is set back to FALSE before being set again.
     *
     * @param isReady             boolean indicates whether down channel is ready for use
     * @param applicationInstance to uniquely identify application instance in multiple local voice device case
     * @return this object
     */
    public AlexaClientManager setDownChannelReady(boolean isReady, @Nullable String applicationInstance) {
        Log.info(TAG, "setDownChannelReady as " + isReady);

        if (isReady) {
            if (TextUtils.isEmpty(applicationInstance)) {
                // A ready down channel without an instance id throws before any state changes.
                throw new IllegalArgumentException("Valid application instance id must be provided when setDownChannelReady as True!");
            } else {
                Log.info(TAG, "ApplicationInstanceId set.");

                if (AlexaClientEventManager.isDiscoverySent()) {
                    // The comparison ignores case, so "ABC" and "abc" count as the same instance
                    // and cause no reset.
                    if (!applicationInstanceId.equalsIgnoreCase(applicationInstance)) {
                        applicationInstanceId = applicationInstance;

                        eventManager.reset();

                        AlexaClientEventProperty property = AlexaClientEventManager
                                .getProperty(0);
                        if (property.getValue()) {
                            property.setValue(false);
                        }
                    }
                } else {
                    // Discovery has not been sent yet: store the id and request discovery.
                    applicationInstanceId = applicationInstance;
                    AlexaClientEventManager.requestDiscovery();
                }
            }
        }

        // This runs for both true and false. False skips all instance id checks and keeps the
        // stored id.
        AlexaClientEventManager.setDownChannelReady(isReady);

        return this;
    }

    /**
     * Checks whether a test flag is set to true.
     *
     * @param flag test flag to check if it is enabled
     * @return true if test flag is enabled, false otherwise.
     */
    public static boolean isTestFlagEnabled(final String flag) {
        if (testFlags.containsKey(flag)) {
            // The value is compared to "true" ignoring case, so "TRUE" enables a flag. A missing
            // key or a null value counts as disabled.
            return String.valueOf(true).equalsIgnoreCase(testFlags.get(flag));
        }

        return false;
    }

    public static String getTestFlag(final String flag, final String defaultValue) {
        // containsKey is used, so a key mapped to null returns null rather than the default.
        return testFlags.containsKey(flag) ? testFlags.get(flag) : defaultValue;
    }

    public static boolean hasTestFlag(final String flag) {
        return testFlags.containsKey(flag);
    }

    public AlexaApiEndpointProvider getEndpointProvider() {
        return endpointProvider;
    }

    /**
     * Duplicates and order are ignored, because the TreeSet sorts and removes repeats. ["B", "A",
     * "A"] and ["A", "B"] both become "A-B-" before hashing, so only a real change of the set
     * resets the event manager.
     */
    public static String computeCapabilitiesHash(List<String> alexaCapabilities) {
        TreeSet<String> sortedSet = new TreeSet<>();

        for (String capability : alexaCapabilities) {
            sortedSet.add(capability);
        }

        StringBuilder hashBuilder = new StringBuilder();
        for (String capability : sortedSet) {
            hashBuilder.append(capability).append("-");
        }

        return md5(hashBuilder.toString());
    }

    public static String md5(final String in) {
        MessageDigest digest;
        try {
            digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the hash of non-ASCII names depends
            // on that charset.
            digest.update(in.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The 0xFF mask stops sign extension. Byte -1 would otherwise print as "ffffffff"
                // instead of "ff". Byte 0x0a prints as "a" and is padded to "0a" below, so the
                // result is always 32 hex characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // When MD5 is unavailable, every capability list hashes to the same empty string.
        return "";
    }

    public interface AuthManager {
        String getAccessToken();

        boolean refreshAccessToken();

        boolean isUserActive();

        void startLWA();

        void onCreate(Activity activity);

        void onStart(Activity activity);

        void onResume(Activity activity);
    }

    public interface EventManager {
        boolean sendMessage(final EventType eventType, final String payload);

        boolean sendMessage(final EventType eventType,
                            final boolean forceSend,
                            final String payload);

        void onAuthCompleted();

        void onVisibilityChanged(final boolean isVisible);

        void reset();
    }

    /**
     * Type of event.
     */
    public enum EventType {
        EVENT_TYPE_DISCOVERY,
        EVENT_TYPE_STATUS_DOWN_CHANNEL_READY,
        EVENT_TYPE_STATUS_ALEXA_ENABLED,
        EVENT_TYPE_STATUS_VISIBILITY,
        EVENT_TYPE_USER
    }

    /**
     * Version of this sdk.
     */
    public static final String VSK_VERSION = "1.4.3";

    /**
     * The metadata key for accessing the sdk version.
     */
    public static final String VERSION_META_DATA_KEY = "com.amazon.alexa.vsk.clientlib.version";

    /**
     * Alexa capability interface names
     */
    public static final String CAPABILITY_CHANNEL_CONTROLLER = "Alexa.ChannelController";
    public static final String CAPABILITY_PLAY_BACK_CONTROLLER = "Alexa.PlaybackController";
    public static final String CAPABILITY_REMOTE_VIDEO_PLAYER = "Alexa.RemoteVideoPlayer";
    public static final String CAPABILITY_SEEK_CONTROLLER = "Alexa.SeekController";

    public static final String USE_LOCAL_TEST_SERVER = "useLocalTestServer";

    public static final String SKILL_STAGE_CERTIFICATION = "certification";
    public static final String SKILL_STAGE_LIVE = "live";
    public static final String SKILL_STAGE_DEVELOPMENT = "development";

    /**
     * Test flag to display the payload received.
     */
    public static final String SHOW_RECEIVED_PAYLOAD = "showReceivedPayload";

    public static final String TEST_LWA_AUTH_ERROR = "testLWAAuthError";

    public static final String USE_MOCKED_LWA_SERVICE = "useMockedLWAService";
    public static final String TEST_LWA_AUTH_FAILURES = "testLwaAuthFailures";
    public static final String USE_MULTIPART_BODY_PAYLOAD = "useMiltiPartBodyPayload";

    public static final String HOOK_EVENT_POSTER = "hookEventPoster";

    // Service Test Flags
    public static final String TEST_ASRLS_ERROR_RESPONSE = "testASRLSErrorResponse";

    /**
     * Test flag used to post an event always.
     */
    public static final String POST_EVENT_ALWAYS_FOR_TESTING = "postEventAlwaysForTesting";
    /**
     * Test flag used to skip Status Changed event.
     */
    public static final String SKIP_STATUS_CHANGED_EVENT_TESTING = "skipStatusChangedEventTesting";
    /**
     * Test flag used to skip Discovery event.
     */
    public static final String SKIP_DISCOVERY_EVENT_FOR_TESTING = "skipDiscoveryEventForTesting";

    /**
     * Key of the setting for usage metrics upload.
     */
    public static final String USAGE_METRICS_UPLOAD_ENABLED = "USAGE_METRICS_UPLOAD_ENABLED";

    /**
     * String constants
     */
    public static final String MSG_API_CALLED_BEFORE_INITIALIZE = "API is called before initialize().\n" +
            "Please call initialize() from your Application.onCreate() before using this function.";
    public static final boolean SUPPOERT_APP_USAGE_CONTROL = false;

    public static final String TAG = AlexaClientManager.class.getSimpleName();

    public static final String SHARED_PREFERENCES_NAME = "com.amazon.alexa.vskclient.sharedpreference";
}
