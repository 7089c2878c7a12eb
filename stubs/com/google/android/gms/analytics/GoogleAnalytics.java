/* Stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics holds no
   classes here): a plain analytics stand-in that hands out trackers and sends nothing. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private boolean appOptOut;
    private boolean dryRun;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker configured by an XML resource; its id is the resource's. */
    public Tracker newTracker(int configResId) {
        return new Tracker(String.valueOf(configResId));
    }

    public void setAppOptOut(boolean optOut) {
        this.appOptOut = optOut;
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }
}
