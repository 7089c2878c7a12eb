/*
 * Builds the "Search" log event: the payload chains builder calls for the user, device and app
 * sections and stores the searched text, unchanged, under the search-value key.
 */
package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.analytics.events.EventAttributeKeys;
import app.logging.LogEvent;

/**
 * "Search" event: the user searched for the given text.
 */
public class SearchEvent extends LogEvent {

    public SearchEvent(String searchValue) {
        super("Search");
        setPayload(new EventPayload.Builder("Search")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .value(EventAttributeKeys.SEARCH_VALUE, searchValue)
                .build());
    }
}
