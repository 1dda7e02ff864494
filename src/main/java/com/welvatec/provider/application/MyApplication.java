/*
 * Sets up analytics and crash reporting when the process starts, and tracks whether an activity is
 * currently resumed. onCreate stores the static instance, initializes AnalyticsTrackers exactly
 * once, creates the APP tracker eagerly, starts Fabric with Crashlytics, and then registers itself
 * for activity lifecycle callbacks.
 */
package com.welvatec.provider.application;

import io.fabric.sdk.android.Fabric;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welvatec.provider.security.AnalyticsTrackers;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreate; getInstance returns null before that.
     */
    private static MyApplication instance;
    /**
     * True between an activity's resume and its pause. During a switch the old activity pauses
     * before the new one resumes, so it is briefly false.
     */
    private boolean resumed;
    public static synchronized MyApplication getInstance(){
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=this;
        // Must run before any getInstance call, and only once, since a second initialize throws.
        AnalyticsTrackers.initialize(this);
        AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
        Fabric.with(this, new Crashlytics());
        registerActivityLifecycleCallbacks(this);
    }

    public synchronized Tracker getDefaultTracker() {
        return AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.TrackerTarget.APP);
    }

    public void trackScreen(String screenName) {
        Tracker tracker = getDefaultTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Sends queued hits right away instead of waiting for the periodic dispatch.
        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) { }
    @Override
    public void onActivityStarted(Activity activity) { }
    @Override
    public void onActivityResumed(Activity activity) { resumed = true; }
    @Override
    public void onActivityPaused(Activity activity) { resumed = false; }
    @Override
    public void onActivityStopped(Activity activity) { }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) { }
    @Override
    public void onActivityDestroyed(Activity activity) { }
    public boolean isInForeground() {
        return resumed;
    }
}
