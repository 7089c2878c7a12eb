package com.amazon.alexa.vsk.clientlib;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AlexaClient's status consists of series of properties (enabled, visibility etc.). Each property holds
 * a value and also timestamp of the time when the value was changed last.
 */
public final class AlexaClientEventProperty {

    public static final String LOG_TAG = AlexaClientEventProperty.class.getSimpleName();
    public static final String NAMESPACE = "Alexa.Application";

    public boolean value;
    public String timeOfSample;

    public final String propertyName;
    public final AlexaClientManager.EventType eventType;

    /**
     * Creates instance of the property in given initial-state (value)
     * @param propertyName
     * @param initialValue
     * @param eventType
     */
    public AlexaClientEventProperty(String propertyName, boolean initialValue, AlexaClientManager.EventType eventType) {
        this.propertyName = propertyName;
        this.value = initialValue;
        // The timestamp is taken at construction, so an unchanged property reports its creation
        // time.
        this.timeOfSample = formatCurrentTime();
        this.eventType = eventType;
    }

    public static String formatCurrentTime() {

        // Convert to UTC time, ISO format
        TimeZone tz = TimeZone.getTimeZone("UTC");
        // A new formatter per call, since SimpleDateFormat instances are not safe to share across
        // threads. 'Z' is a literal suffix; the UTC zone set below makes it accurate.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S'Z'");
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    /**
     * Sets value of the property to the new value provided. Time-stamp of the property is updated if its value changes.
     * @param newValue
     * @return true when the value is changed, false otherwise.
     */
    public boolean setValue(boolean newValue) {

        // Change value only when its new one
        if (this.value != newValue) {
            Log.info(LOG_TAG, propertyName + " property is changed from " +  value + " to " + newValue);
            value = newValue;
            // The timestamp moves only on an actual change, so repeated identical values keep the
            // original sample time.
            timeOfSample = formatCurrentTime();
            return true;
        }

        return false;
    }

    public boolean getValue() { return this.value; }

    /**
     * Creates JSON representation of the propert
     * @return JSON representation of the property
     * @throws JSONException
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("namespace", NAMESPACE);
        obj.put("name", propertyName);
        // The value is serialized as the strings "True"/"False", not as JSON booleans.
        obj.put("value", value ? "True" : "False");
        return obj;
    }

    /**
     * Adds a JSON representation of this property with its name, value and timestamp to a given array.
     * @param array
     * @throws JSONException
     */
    public void addToArray(JSONArray array) throws JSONException {
        // Unlike toJson, this form includes timeOfSample and a zero uncertainty.
        JSONObject obj = new JSONObject();
        obj.put("namespace", NAMESPACE);
        obj.put("name", propertyName);
        obj.put("value", value ? "True" : "False");
        obj.put("timeOfSample", timeOfSample);
        obj.put("uncertaintyInMilliseconds", 0);
        array.put(obj);
    }
}
