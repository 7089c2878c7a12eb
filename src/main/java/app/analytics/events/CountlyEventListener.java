/*
 * Logs each log event verbosely and then records it in the Countly SDK as an event named after the
 * log event, with its payload map as segmentation. Event recording runs through the inherited
 * executor. The three user-data methods run on the caller's thread, and each one stages a single
 * custom property and then saves it.
 */
package app.analytics.events;

import androidx.annotation.NonNull;

import app.logging.AppLogger;
import app.logging.LogEvent;
import app.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;
import ly.count.android.sdk.UserData;

public class CountlyEventListener extends AsyncEventListener {

    public static final String TAG = "e";

    @Override
    public void handleEvent(@NonNull LogEvent event) {
        // Log the shared event
        Map eventMap = event.getPayload().getPayloadContainer();
        AppLogger.getLog().v(TAG, event.mEventName + " : " + eventMap);
        // The count of 1 records one occurrence per log event, so each repeated event adds to the
        // total rather than replacing it.
        Countly.sharedInstance().recordEvent(event.mEventName, eventMap, 1);
    }

    @Override
    public void onError(Throwable throwable) {
        AppLogger.getLog().e(TAG, "Countly logging error", throwable.getMessage());
    }

    @Override
    public void onCompleted() {
        // No-op for Countly logging
    }

    public void updateExternalUserId(final String externalUserId) {
        // An external ID that StringUtils.isValid rejects sends nothing.
        if (StringUtils.isValid(externalUserId)) {
            Map<String, String> userExternalID = new HashMap<>();
            userExternalID.put(EventAttributeKeys.EXTERNAL_USER_ID, externalUserId);
            UserData.setCustomData(userExternalID);
            // setCustomData only stages the property, and save is the call that sends it, so the
            // two calls must stay in this order.
            Countly.userData.save();
        }
    }

    /**
     * Unlike updateExternalUserId, this method sends the value without a validity check, so the
     * caller supplies the flag already formatted as a string.
     */
    public void updateGlobalDNSEnabled(@NonNull final String globalDnsEnable) {
        Map<String, String> userExternalID = new HashMap<>();
        userExternalID.put(EventAttributeKeys.GLOBAL_DNS, globalDnsEnable);
        UserData.setCustomData(userExternalID);
        Countly.userData.save();
    }

    public void updateLocalDNSEnabled(@NonNull final String localDnsEnable) {
        Map<String, String> userExternalID = new HashMap<>();
        userExternalID.put(EventAttributeKeys.LOCAL_DNS, localDnsEnable);
        UserData.setCustomData(userExternalID);
        Countly.userData.save();
    }
}
