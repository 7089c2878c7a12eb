package com.symerex.client.connect.core.log.event.applifecycle;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;

/**
 * "App Upgrade Finished" event: the app started on a new version.
 */
public class AppUpgradeFinishedEvent extends LogEvent {

    public AppUpgradeFinishedEvent() {
        super("App Upgrade Finished");
        setPayload(new EventPayload.Builder("App Upgrade Finished")
                .deviceInfo()
                .appInfo()
                .upgradeInfo()
                .build());
    }
}
