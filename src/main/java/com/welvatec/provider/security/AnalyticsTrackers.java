/*
 * Caches one Google Analytics Tracker per TrackerTarget inside a singleton that must be created
 * with initialize before getInstance is used. Both static methods lock the class and getTracker
 * locks the instance, so concurrent callers share a single tracker per target.
 */
package com.welvatec.provider.security;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.welvatec.provider.R;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTrackers {

    public enum TrackerTarget {

        APP
    }

    private static AnalyticsTrackers instance;

    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    private final Map<TrackerTarget, Tracker> trackers = new HashMap<>();

    private final Context context;

    private AnalyticsTrackers(Context context) {
        // Keeps the application context so that no activity is held for the life of the process.
        this.context = context.getApplicationContext();
    }

    public synchronized Tracker getTracker(TrackerTarget trackerId) {
        // The first request for a target builds the tracker from its XML configuration and caches
        // it. Later requests return the cached object.
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            Tracker tracker;

            switch (trackerId) {
                case APP:
                    tracker = analytics.newTracker(R.xml.app_tracker);
                    break;
                default:
                    // Not reachable with APP as the only constant; a constant added without a case
                    // here throws on its first request.
                    throw new IllegalArgumentException("Unhandled analytics target " + trackerId);
            }

            trackers.put(trackerId, tracker);
        }

        return trackers.get(trackerId);
    }
}
