/*
 * Builds an Alexa ChangeReport event for one AlexaClientEventProperty as indented JSON and hands
 * it to the shared manager's event manager. buildEventMessage joins buildContext, which holds the
 * status values for the property's event type, with buildEvent. buildEvent nests buildHeader,
 * buildEndpoint (a bearer-token scope plus the endpoint id) and buildChangeReport (the property
 * with an APP_INTERACTION cause). postEvent and buildScope read the event and auth managers from
 * the shared AlexaClientManager instance, so AlexaClientManager.initialize must have run first,
 * because those managers are only set there.
 */
package com.amazon.alexa.vsk.clientlib;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Builds and posts the Alexa ChangeReport (StatusChanged) event for an AlexaClientEventProperty,
 * using buildHeader, buildContext, buildEndpoint and buildChangeReport.
 */
public final class AlexaClientStatusChangedEvent {
    public static final String TAG = AlexaClientStatusChangedEvent.class.getSimpleName();

    public static final String BEARER_TOKEN_TYPE = "BearerToken";

    public static final String CAUSE_APP_INTERACTION = "APP_INTERACTION";

    public static JSONObject buildContext(
            AlexaClientEventProperty property
    ) throws JSONException {
        JSONObject context = new JSONObject();
        context.put("properties", AlexaClientEventManager.getStatusValues(property.eventType));
        return context;
    }

    public static JSONObject buildHeader() throws JSONException {
        JSONObject header = new JSONObject();
        // A new UUID on each call gives every report its own messageId.
        header.put("messageId", AlexaClientEventManager.generateUuid());
        header.put("namespace", "Alexa");
        header.put("name", "ChangeReport");
        header.put("payloadVersion", "3");
        return header;
    }

    public static String buildEventMessage(
            AlexaClientEventProperty property
    ) {
        JSONObject jsonRoot = new JSONObject();
        String payload;
        try {
            jsonRoot.put("context", buildContext(property));
            jsonRoot.put("event", buildEvent(property));
            // toString(2) indents with two spaces. If any builder throws JSONException, the
            // payload becomes null and postEvent passes that null on to sendMessage.
            payload = jsonRoot.toString(2);
        } catch (JSONException exception) {
            Log.info(TAG, "JSONException while creating Enabled event.", exception);
            payload = null;
        }

        return payload;
    }

    public static JSONObject buildChangeReport(
            AlexaClientEventProperty property
    ) throws JSONException {
        JSONObject payload = new JSONObject();
        JSONObject change = new JSONObject();
        JSONObject report = new JSONObject();
        report.put("type", CAUSE_APP_INTERACTION);
        change.put("cause", report);

        JSONArray properties = new JSONArray();
        // addToArray appends this property's entry, so the change lists just the one property
        // being reported.
        property.addToArray(properties);
        change.put("properties", properties);

        payload.put("change", change);

        return payload;
    }

    public static boolean postEvent(
            AlexaClientEventProperty property
    ) {
        // When the flag's value equals "true", ignoring case, nothing is built or sent and the
        // call reports success.
        if (AlexaClientManager.isTestFlagEnabled(AlexaClientManager.SKIP_STATUS_CHANGED_EVENT_TESTING)) {
            Log.info(TAG, "Skipping StatusChanged event for testing. Event:" + property.eventType);
            return true;
        }

        Log.info(TAG, "Posting StatusChanged event.");

        String payload = AlexaClientStatusChangedEvent.buildEventMessage(property);
        AlexaClientManager alexaClientManager = AlexaClientManager
                .getSharedInstance();
        // The property's current boolean value is passed as the forceSend argument of sendMessage.
        return alexaClientManager.getEventManager().sendMessage(property.eventType, property.getValue(), payload);
    }

    public static JSONObject buildEndpoint() throws JSONException {
        JSONObject endpoint = new JSONObject();
        endpoint.put("scope", buildScope());
        endpoint.put("endpointId", AlexaClientEventManager.getClientInfo());

        return endpoint;
    }

    public static JSONObject buildEvent(
            AlexaClientEventProperty property
    ) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("header", buildHeader());
        event.put("endpoint", buildEndpoint());
        event.put("payload", buildChangeReport(property));
        return event;
    }

    public static JSONObject buildScope() throws JSONException {
        AlexaClientManager clientManager = AlexaClientManager
                .getSharedInstance();

        JSONObject scope = new JSONObject();
        scope.put("type", BEARER_TOKEN_TYPE);
        // The token is read each time a scope is built, so every event carries the auth manager's
        // current access token.
        scope.put("token", clientManager.getAuthManager().getAccessToken());
        return scope;
    }
}
