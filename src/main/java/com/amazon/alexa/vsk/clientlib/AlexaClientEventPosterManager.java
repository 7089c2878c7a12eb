package com.amazon.alexa.vsk.clientlib;

/**
 * Source of event posters, one per event sent through AlexaClientEventPostJob.
 */
public interface AlexaClientEventPosterManager {
    AlexaClientEventPoster newEventPoster();

    interface AlexaClientEventPoster {
        /** Posts the payload to the URL; true when the server accepted it. */
        boolean sendEvent(String targetUrl, String payload, boolean isDiscoveryEvent);

        int getResponseCode();

        String getResponseMessage();
    }
}
