package com.symerex.client.connect.core.log.event.browse;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "Detail Page Selected" event: the user picked a content item to see its details.
 */
public class DetailPageSelectionEvent extends LogEvent {

    public DetailPageSelectionEvent() {
        super("Detail Page Selected");
        setPayload(new EventPayload.Builder("Detail Page Selected")
                .userInfo()
                .deviceInfo()
                .appInfo()
                .contentInfo()
                .navigationInfo()
                .build());
    }
}
