package com.symerex.client.connect.core.log.event.screen;

import com.symerex.client.connect.core.log.event.EventPayload;

import app.logging.LogEvent;
import app.logging.AppLogger;

/**
 * Viewed Screen event definition.
 */
public class ViewedScreenEvent extends LogEvent {

    /**
     * Class of screen being viewed.
     */
    public enum ScreenViewClass {
        /**
         * Each constant passes its own identifier as its name, so getName() matches name().
         */
        FULL_SCREEN("FULL_SCREEN"),
        SPLASH_SCREEN("SPLASH_SCREEN"),
        AD_OVERLAY("AD_OVERLAY");

        /**
         * Gets the name associated with the enum.
         * @return the name associated with the enum
         */
        public String getName() {
            return this.name;
        }

        ScreenViewClass(String name) {
            this.name = name;
        }

        /**
         * Public and non-final, so any caller can change the stored name.
         */
        public String name;
    }

    /**
     * Viewed Screen event constructor.
     * Update the screen name associated with the event and set payload with contentInfo and userInfo.
     *
     * @param screenName the view being displayed
     */
    public ViewedScreenEvent(String screenName) {

        // The event name and the payload builder both use "Viewed Screen"; keep them identical.
        super("Viewed Screen");
        // Updates the shared screen-view info before the payload is built.
        AppLogger.getLog().getScreenViewInfo().updateScreenName(screenName);
        setPayload(new EventPayload.Builder("Viewed Screen")
                .userInfo()
                .contentInfo()
                .build());
    }


}
