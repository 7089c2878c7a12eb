package com.symerex.client.connect.core.log.event.applifecycle;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "App Upgrade Started" event: the user went to upgrade the app.
 */
public class AppUpgradeStartedEvent extends LogEvent {

    public AppUpgradeStartedEvent() {
        super("App Upgrade Started");
        setPayload(new EventPayload.Builder("App Upgrade Started")
                .deviceInfo()
                .appInfo()
                .upgradeInfo()
                .build());
    }
}
