package com.symerex.client.connect.core.eas.rest;

/**
 * One emergency alert for a FIPS code. An alert with an empty event code marks the end of an
 * emergency action notification.
 */
public class Alert {

    public String alert_id;
    public String event_code;
    public String alert_message;
    public String audio_url;
    public long origination_time_in_millis;
    public long expiration_time_in_millis;
}
