/*
 * Decides whether a Discovery event sent in an earlier run can be reused, and records each post.
 * saveDiscoveryState stores the post time, capabilities hash and application instance id in shared
 * preferences and sets the in-memory discoveryPosted flag. isDiscoveryEventValid later compares
 * all three with current values. clearDiscoveryState zeroes the stored time, so the next validity
 * check fails.
 */
package com.amazon.alexa.vsk.clientlib;

import android.content.SharedPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

public class AlexaClientDiscoveryEventManager {
    public static final String LOG_TAG = AlexaClientDiscoveryEventManager.class.getSimpleName();
    public static final String POST_TIME_KEY = "DiscoveryEventPostTime";
    public static final String CAPABILITIES_HASH_KEY = "DiscoveryEventCapabilitiesHash";
    public static final String LAST_APPLICATION_INSTANCE_ID_KEY = "LastApplicationInstanceId";
    /**
     * 604,800,000 ms, which fits in int arithmetic before widening to long.
     */
    public static final long MAX_DISCOVERY_HOLD_TIME = 7 * 24 * 60 * 60 * 1000; //7 days
    /**
     * Per-process flag, false at each start; only the preferences survive a restart.
     */
    public static AtomicBoolean discoveryPosted = new AtomicBoolean(false);

    public static void clearDiscoveryState() {
        discoveryPosted.set(false);
        final SharedPreferences.Editor preferencesEditor = AlexaClientManager.getSharedInstance().getPreferences().edit();
        preferencesEditor.putLong(POST_TIME_KEY, 0);
        preferencesEditor.putString(CAPABILITIES_HASH_KEY, "");
        preferencesEditor.putString(LAST_APPLICATION_INSTANCE_ID_KEY, "");
        // commit writes synchronously, so a following validity check sees the cleared values.
        preferencesEditor.commit();
    }

    public static boolean isDiscoveryEventValid() {
        final long currentTime = System.currentTimeMillis();
        final SharedPreferences preferences = AlexaClientManager.getSharedInstance().getPreferences();
        final long cachedLastDiscoveryPostedTime = preferences.getLong(POST_TIME_KEY, 0);
        final long timeSincePostedDiscoveryEvent = currentTime - cachedLastDiscoveryPostedTime;
        Log.info(LOG_TAG, "CachedLastDiscoveryPostedTime:" + cachedLastDiscoveryPostedTime + " diff: " + timeSincePostedDiscoveryEvent);
        //Don't repost discovery if >0 && < discovery hold time
        if (cachedLastDiscoveryPostedTime == 0 || currentTime < cachedLastDiscoveryPostedTime || timeSincePostedDiscoveryEvent > MAX_DISCOVERY_HOLD_TIME) {
            return false;
        }

        final String cachedDiscoveryHash = preferences.getString(CAPABILITIES_HASH_KEY, "");
        Log.info(LOG_TAG, "CachedLastDiscoveryCapabilitiesHash:" + cachedDiscoveryHash + " vs " + AlexaClientManager.getCapabilitiesHash());
        // Any change in capabilities since the last post changes the hash and forces a new
        // Discovery.
        if (!cachedDiscoveryHash.equals(AlexaClientManager.getCapabilitiesHash())) {
            return false;
        }

        final String lastApplicationInstanceID = preferences.getString(LAST_APPLICATION_INSTANCE_ID_KEY, "");
        // Finally, the current application instance id must equal the one saved at the last post.
        return AlexaClientManager.getSharedInstance().getApplicationInstanceId().equals(lastApplicationInstanceID);
    }

    /** A saved, still-valid Discovery counts as posted for this run. */
    public static void onDiscoveryAlreadyPosted() {
        discoveryPosted.set(true);
    }

    public static boolean isDiscoveryPosted() {
        return discoveryPosted.get();
    }

    public static boolean shouldSkipDiscoveryForTesting() {
        if (AlexaClientManager.isTestFlagEnabled("skipDiscoveryEventForTesting")) {
            Log.info(LOG_TAG, "Skipping Discovery event for testing.");
            discoveryPosted.set(true);
            return true; 
        }
        return false;
    }

    public static void saveDiscoveryState() {
        discoveryPosted.set(true);

        final SharedPreferences.Editor preferencesEditor = AlexaClientManager.getSharedInstance().getPreferences().edit();
        //reset timer
        preferencesEditor.putLong(POST_TIME_KEY, System.currentTimeMillis());

        //keep track of hash of capabilities
        preferencesEditor.putString(CAPABILITIES_HASH_KEY, AlexaClientManager.getCapabilitiesHash());

        //keep track of last applicationInstanceId
        preferencesEditor.putString(LAST_APPLICATION_INSTANCE_ID_KEY, AlexaClientManager.getSharedInstance().getApplicationInstanceId());

        preferencesEditor.commit();
    }
}
