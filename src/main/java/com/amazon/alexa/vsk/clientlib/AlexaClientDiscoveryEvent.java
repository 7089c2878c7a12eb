/*
 * Assembles the Alexa.Discovery Discover.Response event that announces this app on this device as
 * an endpoint, and sends it through the event manager. buildDiscoveryEvent nests header and
 * payload under event. The payload holds a one-element endpoints array and a scope carrying the
 * current LWA access token, skill id and stage. Every builder except buildDiscoveryEvent passes
 * JSONException outward, so a failure anywhere yields a null event string.
 */
package com.amazon.alexa.vsk.clientlib;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlexaClientDiscoveryEvent {
    public static final String LOG_TAG = AlexaClientDiscoveryEvent.class.getSimpleName();
    public static final String FRIENDLY_NAME_PREFIX = "Alexa VSK at ";
    public static final String DESCRIPTION = "Auto paired by Alexa VSK client library on Fire TV";
    public static final String DISPLAY_CATEGORY = "APPLICATION";
    public static final String TOKEN_TYPE = "BearerTokenWithSkillInformation";

    /**
     * Maps Build.DEVICE to a DeviceType name; when fromDeviceName returns null the raw device code
     * is reported instead.
     */
    public static String getDeviceTypeName() {
        String deviceModel = Build.DEVICE;
        DeviceType deviceType = DeviceType.fromDeviceName(deviceModel);
        return ((deviceType != null) ? deviceType.getTypeName() : deviceModel);
    }
    
    public static JSONObject buildEndpoint() throws JSONException {
        JSONObject endpoint = new JSONObject();

        // The client info string serves as the endpoint id.
        String cookie = AlexaClientEventManager.getClientInfo();
        endpoint.put("endpointId", cookie);
        
        endpoint.put("manufacturerName",  Build.MANUFACTURER);
        endpoint.put("friendlyName", FRIENDLY_NAME_PREFIX + AlexaClientManager.getSerialNumber());
        endpoint.put("description", DESCRIPTION);

        JSONArray category = new JSONArray();
        category.put(DISPLAY_CATEGORY);
        endpoint.put("displayCategories", category);

        JSONObject cookieObject = new JSONObject();
        cookieObject.put("appName", AlexaClientEventManager.getAppName());
        cookieObject.put("appPackageName",  AlexaClientEventManager.getPackageNameOrDefault());
        cookieObject.put("deviceId", AlexaClientManager.getSerialNumber());
        cookieObject.put("deviceType", getDeviceTypeName());
        cookieObject.put("applicationInstanceId",  AlexaClientManager.getSharedInstance().getApplicationInstanceId());
        cookieObject.put("VSKClientVersion", "1.4.3");
        // The cookie carries app and device identity, including the applicationInstanceId that
        // AlexaClientDiscoveryEventManager saves and compares.
        endpoint.put("cookie", cookieObject);

        // Capabilities are added last, onto the otherwise finished endpoint object.
        AlexaClientManager.getSharedInstance().putCapabilities(endpoint);

    	return endpoint;
    }

	public static JSONObject buildDiscoveryHeader() throws JSONException {
		JSONObject header = new JSONObject();
		final String discoveryNamespace = "Alexa.Discovery";
		final String discoveryHeaderName = "Discover.Response";
		final String discoveryPayloadVersion = "3";
		header.put("namespace", discoveryNamespace);
		header.put("name", discoveryHeaderName);
		header.put("payloadVersion", discoveryPayloadVersion);
		header.put("messageId", AlexaClientEventManager.generateUuid());
		return header;
	}

	public static String buildDiscoveryEvent() {
		JSONObject topLevelEventObject = new JSONObject();
		JSONObject discoveryEvent = new JSONObject();
		try {
			discoveryEvent.put("header", buildDiscoveryHeader());
			discoveryEvent.put("payload", buildDiscoveryPayload());
			topLevelEventObject.put("event", discoveryEvent);
			// Indents the JSON by two spaces per level.
			return topLevelEventObject.toString(2);
		} catch (JSONException e) {
			Log.info(LOG_TAG, "JSONException while creating Discovery event.", e);
		}
    	// Reached only after a JSONException; callers get null rather than a partial event.
    	return null;
    }

	public static JSONObject buildDiscoveryPayload() throws JSONException {
		JSONObject payload = new JSONObject();

		JSONArray endpoints = new JSONArray();
        endpoints.put(buildEndpoint());
		payload.put("endpoints", endpoints);
		payload.put("scope", buildScope());
		return payload;
	}

	public static JSONObject buildScope() throws JSONException {
		AlexaClientManager client = AlexaClientManager.getSharedInstance();
		JSONObject scopeObject = new JSONObject();
		scopeObject.put("type", TOKEN_TYPE);
		// Before authorization the token is null, and org.json drops a key put with a null value,
		// so the scope then has no token field.
		scopeObject.put("token", client.getAuthManager().getAccessToken());
		scopeObject.put("skillId", client.getSkillId());
		scopeObject.put("skillStage", client.getSkillStage());
		return scopeObject;
	}

	public static boolean postDiscoveryEvent() {
        // With the skip test flag set, the check also marks Discovery as posted, so this reports
        // success without sending anything.
        if (AlexaClientDiscoveryEventManager.shouldSkipDiscoveryForTesting()) {
            return true;
        }
        Log.info(LOG_TAG, "Posting Discovery event.");
        return AlexaClientManager.getSharedInstance().getEventManager().sendMessage(
            AlexaClientManager.EventType.EVENT_TYPE_DISCOVERY,
            AlexaClientDiscoveryEvent.buildDiscoveryEvent()
        );
	}
	
	
}
