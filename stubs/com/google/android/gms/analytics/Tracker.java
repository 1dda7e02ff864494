package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' tracker (a service; not served for the support library): logs each
 * hit with the current screen name instead of sending it.
 */
public class Tracker {

    private static final String TAG = "Analytics";

    private String screenName;

    Tracker() {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&cd", screenName);
        Log.i(TAG, "Hit " + hit);
    }
}
