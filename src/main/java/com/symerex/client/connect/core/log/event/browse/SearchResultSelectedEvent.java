/*
 * Builds the "Search Result Selected" log event. It takes no arguments, and its payload adds
 * content and navigation sections to the user, device and app sections.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Search Result Selected" event: the user picked a search result.
 */
public class SearchResultSelectedEvent extends LogEvent {

    public SearchResultSelectedEvent() {
        super("Search Result Selected");
        setPayload(new EventPayload.Builder("Search Result Selected")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .contentInfo()
                .navigationInfo()
                .build());
    }
}
