package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (a service; not served for the support library): hands out trackers
 * that log their hits instead of sending them.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The configuration resource (res/xml) holds no settings that this stand-in reads.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }

    /**
     * Trackers log each hit as it is sent, so no hits wait here.
     */
    public void dispatchLocalHits() {
    }
}
